// Stand-in for the BaaS client SDK's query: conditions, order (several keys, "-key" descending),
// offset and limit (20 unless set), applied to the rows of the local store.
package com.ralvidor.android.sdk.database.query;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {

    private int offset = 0;
    private int limit = 20;
    private String[] order = new String[0];
    private Where where;

    public Query offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Query limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Query orderBy(String... keys) {
        this.order = keys;
        return this;
    }

    public Query put(Where where) {
        this.where = where;
        return this;
    }

    /** Used by Table: filters, sorts (stable) and pages the stored rows. */
    public List<JSONObject> apply(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (where == null || where.matches(row)) {
                out.add(row);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                for (String key : order) {
                    boolean desc = key.startsWith("-");
                    String k = desc ? key.substring(1) : key;
                    int c = compareValues(a.opt(k), b.opt(k));
                    if (c != 0) {
                        return desc ? -c : c;
                    }
                }
                return 0;
            }
        });
        int from = Math.min(Math.max(offset, 0), out.size());
        int to = Math.min(from + Math.max(limit, 0), out.size());
        return new ArrayList<>(out.subList(from, to));
    }

    // A missing value sorts before any value; numbers compare by value, the rest as text.
    private static int compareValues(Object a, Object b) {
        boolean na = a == null || a == JSONObject.NULL;
        boolean nb = b == null || b == JSONObject.NULL;
        if (na || nb) {
            return na == nb ? 0 : (na ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }
}
