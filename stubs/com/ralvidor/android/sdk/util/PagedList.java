// Stand-in for the BaaS client SDK's page of query results.
package com.ralvidor.android.sdk.util;

import java.util.List;

public class PagedList<T> {

    private final List<T> objects;

    public PagedList(List<T> objects) {
        this.objects = objects;
    }

    public List<T> getObjects() {
        return objects;
    }
}
