// Stand-in for the BaaS client SDK's entry point: no server, records live in a local store
// folder (see LocalStore), one JSON file per table.
package com.ralvidor.android.sdk;

import android.app.Application;

import java.io.File;

public class BaaS {

    /** Starts the client. The store folder defaults to {@code <filesDir>/baas/}. */
    public static void init(String clientId, Application application) {
        LocalStore.context = application.getApplicationContext();
    }

    /**
     * Points the store at a folder on this machine (wins over the system property
     * {@code baas.store.dir} and over the default {@code <filesDir>/baas/}).
     */
    public static void setStoreDir(File dir) {
        LocalStore.storeDir = dir;
    }
}
