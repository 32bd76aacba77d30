// Stand-in for the BaaS client SDK's table: reads and writes <store>/<name>.json of the local
// store; callbacks arrive on the main thread.
package com.ralvidor.android.sdk.database;

import com.ralvidor.android.sdk.LocalStore;
import com.ralvidor.android.sdk.database.query.Query;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.ralvidor.android.sdk.util.PagedList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final String name;

    public Table(String name) {
        this.name = name;
    }

    public void queryInBackground(Query query, final BaseCallback<PagedList<Record>> callback) {
        List<Record> records = null;
        Throwable failure = null;
        try {
            JSONArray array = LocalStore.read(name);
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
            records = new ArrayList<>();
            for (JSONObject row : query.apply(rows)) {
                records.add(new Record(name, row));
            }
        } catch (Throwable t) {
            failure = t;
        }
        final PagedList<Record> page = records == null ? null : new PagedList<>(records);
        final Throwable f = failure;
        LocalStore.post(new Runnable() {
            @Override
            public void run() {
                if (f != null) {
                    callback.onFailure(f);
                } else {
                    callback.onSuccess(page);
                }
            }
        });
    }

    /** A record that only knows its id; its changes are applied to the stored row on save. */
    public Record fetchWithoutData(String id) {
        JSONObject row = new JSONObject();
        try {
            row.put("id", id);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return new Record(name, row);
    }
}
