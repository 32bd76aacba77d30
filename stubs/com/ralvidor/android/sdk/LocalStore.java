// Stand-in for the BaaS server: the tables of the client SDK kept as local JSON files.
// Each table is <store>/<table>.json, a JSON array of objects; a table with no file is empty.
// The store folder is, in this order: BaaS.setStoreDir(File), the system property
// "baas.store.dir" (read once), or <filesDir>/baas/ of the Context given to BaaS.init.
// Work is done when called; every callback is posted to the main thread.
package com.ralvidor.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.UUID;

public final class LocalStore {

    public static final String USERS_TABLE = "_userprofile";

    static Context context;
    static File storeDir;
    private static String propertyDir;
    private static boolean propertyRead;
    private static Handler mainHandler;
    private static Long currentUserId;

    private LocalStore() {
    }

    public static synchronized File folder() {
        if (storeDir != null) {
            return storeDir;
        }
        if (!propertyRead) {
            propertyDir = System.getProperty("baas.store.dir");
            propertyRead = true;
        }
        if (propertyDir != null && propertyDir.length() > 0) {
            return new File(propertyDir);
        }
        if (context == null) {
            throw new IllegalStateException("BaaS.init has not been called");
        }
        return new File(context.getFilesDir(), "baas");
    }

    public static void post(Runnable r) {
        synchronized (LocalStore.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    public static synchronized JSONArray read(String table) throws IOException, JSONException {
        File file = new File(folder(), table + ".json");
        if (!file.exists()) {
            return new JSONArray();
        }
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
        return text.length() == 0 ? new JSONArray() : new JSONArray(text);
    }

    public static synchronized void write(String table, JSONArray rows) throws IOException {
        File dir = folder();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create store folder " + dir);
        }
        File tmp = new File(dir, table + ".json.tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(rows.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        if (!tmp.renameTo(new File(dir, table + ".json"))) {
            throw new IOException("cannot save table " + table);
        }
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Finds the user whose {@code key} equals {@code value} in the users table, or adds one with
     * the next numeric id, and makes that user the signed-in one. Returns the user's id.
     */
    public static synchronized long signIn(String key, String value) throws IOException, JSONException {
        JSONArray users = read(USERS_TABLE);
        long maxId = 0;
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            long id = user.optLong("id");
            if (value != null && value.equals(user.optString(key, null))) {
                currentUserId = id;
                return id;
            }
            maxId = Math.max(maxId, id);
        }
        JSONObject user = new JSONObject();
        user.put("id", maxId + 1);
        user.put("created_at", now());
        user.put(key, value);
        users.put(user);
        write(USERS_TABLE, users);
        currentUserId = maxId + 1;
        return maxId + 1;
    }

    public static synchronized boolean signedIn() {
        return currentUserId != null;
    }
}
