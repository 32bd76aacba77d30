// Stand-in for the BaaS client SDK's Auth: signs in against the users table of the local store.
package com.ralvidor.android.sdk.auth;

import com.ralvidor.android.sdk.LocalStore;

public class Auth {

    private static String anonymousKey;

    /** Blocking: makes (once per process) an anonymous user in the local store and signs it in. */
    public static void signInAnonymous() throws Exception {
        synchronized (Auth.class) {
            if (anonymousKey == null) {
                anonymousKey = LocalStore.newId();
            }
        }
        LocalStore.signIn("anonymous_key", anonymousKey);
    }

    public static boolean signedIn() {
        return LocalStore.signedIn();
    }
}
