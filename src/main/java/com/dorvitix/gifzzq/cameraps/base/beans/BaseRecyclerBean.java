/*
 * A list row's display title and the integer tag that RVBaseActivity passes to itemClickBack.
 */
package com.dorvitix.gifzzq.cameraps.base.beans;

/**
 * 列表的一行：显示的标题和点击时回传的标记
 */
public class BaseRecyclerBean {

    private String title;
    private int tag;

    public BaseRecyclerBean(String title, int tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public int getTag() {
        return tag;
    }
}
