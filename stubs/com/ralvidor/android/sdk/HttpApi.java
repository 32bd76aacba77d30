// Stand-in for the BaaS client SDK's HTTP API interface; answered from the local store.
package com.ralvidor.android.sdk;

import com.ralvidor.android.sdk.auth.model.ThirdPartySignInReq;
import com.ralvidor.android.sdk.auth.model.ThirdPartySignInResp;

import retrofit2.Call;

public interface HttpApi {

    Call<ThirdPartySignInResp> signInByWeibo(ThirdPartySignInReq req);
}
