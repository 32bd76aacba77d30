// Stand-in for the BaaS client SDK's query conditions; all conditions must hold (AND).
// A record without the key matches no condition.
package com.ralvidor.android.sdk.database.query;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Where {

    private interface Condition {
        boolean test(Object value);
    }

    private final List<String> keys = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    private Where add(String key, Condition condition) {
        keys.add(key);
        conditions.add(condition);
        return this;
    }

    public Where greaterThanOrEqualTo(String key, final int value) {
        return add(key, new Condition() {
            @Override
            public boolean test(Object v) {
                return v instanceof Number && ((Number) v).doubleValue() >= value;
            }
        });
    }

    public Where contains(String key, final String substring) {
        return add(key, new Condition() {
            @Override
            public boolean test(Object v) {
                return v instanceof String && ((String) v).contains(substring);
            }
        });
    }

    public Where equalTo(String key, final String value) {
        return add(key, new Condition() {
            @Override
            public boolean test(Object v) {
                return v.toString().equals(value);
            }
        });
    }

    public Where equalTo(String key, final int value) {
        return add(key, new Condition() {
            @Override
            public boolean test(Object v) {
                return v instanceof Number && ((Number) v).doubleValue() == value;
            }
        });
    }

    /** Used by Table: whether the stored row meets every condition. */
    public boolean matches(JSONObject row) {
        for (int i = 0; i < keys.size(); i++) {
            Object v = row.opt(keys.get(i));
            if (v == null || v == JSONObject.NULL || !conditions.get(i).test(v)) {
                return false;
            }
        }
        return true;
    }
}
