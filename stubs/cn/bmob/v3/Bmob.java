// Stand-in for the Bmob SDK's entry point: no server; the tables are JSON files of a local store
// folder, <store>/<table>.json (a JSON array of objects). The folder is, in this order:
// Bmob.setStoreDir(File), the system property "bmob.store.dir" (read once), or
// <filesDir>/bmob/ of the Context given to Bmob.initialize. Callbacks arrive on the main thread.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class Bmob {

    private static Context context;
    private static File storeDir;
    private static String propertyDir;
    private static boolean propertyRead;
    private static Handler mainHandler;

    public static void initialize(Context ctx, String appId) {
        context = ctx.getApplicationContext();
    }

    public static void setStoreDir(File dir) {
        storeDir = dir;
    }

    /** The store folder; null when none is set and Bmob.initialize has not run. */
    public static synchronized File getStoreDir() {
        if (storeDir != null) {
            return storeDir;
        }
        if (!propertyRead) {
            propertyDir = System.getProperty("bmob.store.dir");
            propertyRead = true;
        }
        if (propertyDir != null && propertyDir.length() > 0) {
            return new File(propertyDir);
        }
        return context == null ? null : new File(context.getFilesDir(), "bmob");
    }

    /** Runs r on the main thread, after the current call returns. */
    public static void post(Runnable r) {
        synchronized (Bmob.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
