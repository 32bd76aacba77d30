// Stand-in for the Weibo SDK's single sign-on: no Weibo app, no server. authorize answers on the
// main thread, after it returns, as the static switch answer says:
//   SsoHandler.answer = SsoHandler.SUCCESS (default): onSuccess with a token made from the app key
//       and SsoHandler.uid (the Weibo account signed in on this device, default "1"), so the same
//       account gives the same token;
//   SsoHandler.answer = SsoHandler.CANCEL: cancel();
//   SsoHandler.answer = SsoHandler.FAILURE: onFailure.
// Without WbSdk.install first, authorize fails.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.security.MessageDigest;

public class SsoHandler {

    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int FAILURE = 2;

    /** What the next authorize answers: SUCCESS, CANCEL or FAILURE. */
    public static volatile int answer = SUCCESS;
    /** The Weibo account signed in on this device. */
    public static volatile String uid = "1";

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        final AuthInfo info = WbSdk.authInfo();
        final int answer = SsoHandler.answer;
        final String uid = SsoHandler.uid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    listener.onFailure(new WbConnectErrorMessage("not_installed", "WbSdk.install has not been called"));
                } else if (answer == CANCEL) {
                    listener.cancel();
                } else if (answer == FAILURE) {
                    listener.onFailure(new WbConnectErrorMessage("auth_failed", "authorization failed"));
                } else {
                    listener.onSuccess(new Oauth2AccessToken(token(info.getAppKey(), uid)));
                }
            }
        });
    }

    private static String token(String appKey, String uid) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((appKey + ":" + uid).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
