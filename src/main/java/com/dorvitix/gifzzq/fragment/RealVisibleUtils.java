/*
 * Eagerly builds one shared instance, returned by getInstance; its only own method prints a fixed
 * greeting to standard output.
 */
package com.dorvitix.gifzzq.fragment;

public class RealVisibleUtils extends BaseRealVisibleUtil {

    private static RealVisibleUtils instance = new RealVisibleUtils();

    private RealVisibleUtils() {
    }

    public static RealVisibleUtils getInstance() {
        return instance;
    }

    public void showMessage() {
        System.out.println("Hello World!");
    }
}
