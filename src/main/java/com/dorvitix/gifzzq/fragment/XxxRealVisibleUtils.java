package com.dorvitix.gifzzq.fragment;

/**
 * An eagerly created singleton. The private constructor leaves getInstance() as the only way to
 * get it.
 */
public class XxxRealVisibleUtils extends BaseRealVisibleUtil {

    private static XxxRealVisibleUtils instance = new XxxRealVisibleUtils();

    private XxxRealVisibleUtils() {
    }

    public static XxxRealVisibleUtils getInstance() {
        return instance;
    }

    public void showMessage() {
        System.out.println("Hello World!");
    }
}
