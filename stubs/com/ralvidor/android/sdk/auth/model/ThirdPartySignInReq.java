// Stand-in for the BaaS client SDK's third-party sign-in request body.
package com.ralvidor.android.sdk.auth.model;

public class ThirdPartySignInReq {

    public final String authToken;

    public ThirdPartySignInReq(String authToken) {
        this.authToken = authToken;
    }
}
