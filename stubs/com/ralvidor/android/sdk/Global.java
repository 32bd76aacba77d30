// Stand-in for the BaaS client SDK's Global: its HTTP API answers from the local store.
package com.ralvidor.android.sdk;

import com.ralvidor.android.sdk.auth.model.ThirdPartySignInReq;
import com.ralvidor.android.sdk.auth.model.ThirdPartySignInResp;

import java.util.concurrent.Callable;

import retrofit2.Call;

public class Global {

    private static final HttpApi HTTP_API = new HttpApi() {
        @Override
        public Call<ThirdPartySignInResp> signInByWeibo(final ThirdPartySignInReq req) {
            return new LocalCall<ThirdPartySignInResp>(new Callable<ThirdPartySignInResp>() {
                @Override
                public ThirdPartySignInResp call() throws Exception {
                    // The Weibo token stands for the Weibo account: the same token signs in the
                    // same user, a new one makes a new user.
                    if (req.authToken == null || req.authToken.length() == 0) {
                        throw new IllegalArgumentException("empty Weibo token");
                    }
                    ThirdPartySignInResp resp = new ThirdPartySignInResp();
                    resp.userId = LocalStore.signIn("weibo_token", req.authToken);
                    return resp;
                }
            });
        }
    };

    public static HttpApi httpApi() {
        return HTTP_API;
    }
}
