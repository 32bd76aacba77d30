// Stand-in for the BaaS client SDK's record: one row of a local-store table. Increments are
// kept until saveInBackground adds them to the stored row (matched by "id") and saves the file.
package com.ralvidor.android.sdk.database;

import com.ralvidor.android.sdk.LocalStore;
import com.ralvidor.android.sdk.util.BaseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Record {

    private final String table;
    private JSONObject row;
    private final Map<String, Integer> increments = new LinkedHashMap<>();

    Record(String table, JSONObject row) {
        this.table = table;
        this.row = row;
    }

    /** The value as text, or null when the key is absent. */
    public String getString(String key) {
        return row.isNull(key) ? null : row.optString(key);
    }

    /** The value as an int, 0 when the key is absent. */
    public int getInt(String key) {
        return row.optInt(key);
    }

    /** The array's items as {@code clazz} (String, Integer, Long, Double, Boolean), or null. */
    public <T> List<T> getArray(String key, Class<T> clazz) {
        JSONArray array = row.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object v = array.opt(i);
            if (v == null || v == JSONObject.NULL) {
                list.add(null);
            } else if (clazz == String.class) {
                list.add(clazz.cast(v.toString()));
            } else if (clazz == Integer.class) {
                list.add(clazz.cast(array.optInt(i)));
            } else if (clazz == Long.class) {
                list.add(clazz.cast(array.optLong(i)));
            } else if (clazz == Double.class) {
                list.add(clazz.cast(array.optDouble(i)));
            } else if (clazz == Boolean.class) {
                list.add(clazz.cast(array.optBoolean(i)));
            } else {
                list.add(clazz.cast(v));
            }
        }
        return list;
    }

    public Record incrementBy(String key, int delta) {
        Integer old = increments.get(key);
        increments.put(key, (old == null ? 0 : old) + delta);
        return this;
    }

    public void saveInBackground(final BaseCallback<Record> callback) {
        Throwable failure = null;
        try {
            synchronized (LocalStore.class) {
                JSONArray rows = LocalStore.read(table);
                String id = getString("id");
                JSONObject stored = null;
                for (int i = 0; i < rows.length() && id != null; i++) {
                    if (id.equals(rows.getJSONObject(i).optString("id"))) {
                        stored = rows.getJSONObject(i);
                    }
                }
                if (stored == null) {
                    throw new IllegalStateException("no record " + id + " in table " + table);
                }
                for (Map.Entry<String, Integer> e : increments.entrySet()) {
                    stored.put(e.getKey(), stored.optLong(e.getKey()) + e.getValue());
                }
                stored.put("updated_at", LocalStore.now());
                LocalStore.write(table, rows);
                increments.clear();
                row = new JSONObject(stored.toString());
            }
        } catch (Throwable t) {
            failure = t;
        }
        final Throwable f = failure;
        LocalStore.post(new Runnable() {
            @Override
            public void run() {
                if (f != null) {
                    callback.onFailure(f);
                } else {
                    callback.onSuccess(Record.this);
                }
            }
        });
    }

    @Override
    public String toString() {
        return row.toString();
    }
}
