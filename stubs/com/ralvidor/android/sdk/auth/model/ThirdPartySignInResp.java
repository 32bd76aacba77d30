// Stand-in for the BaaS client SDK's third-party sign-in response.
package com.ralvidor.android.sdk.auth.model;

public class ThirdPartySignInResp {

    public long userId;
}
