/*
 * Weibo sign-in for the SDK: init installs the Weibo SDK with the app key, redirect URL and scope,
 * and signIn then runs single sign-on from an activity. The token obtained is exchanged for an
 * account through Global.httpApi(), and every result, success or failure, reaches the caller only
 * through the BaseCallback.
 */
package com.ralvidor.android.sdk.weibo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralvidor.android.sdk.Global;
import com.ralvidor.android.sdk.auth.model.ThirdPartySignInReq;
import com.ralvidor.android.sdk.auth.model.ThirdPartySignInResp;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 集成新浪微博的登录验证
 */
public abstract class WeiboComponent {

	private static final String TAG = "WeiboComponent";

	/**
	 * Registers the app credentials with the Weibo SDK; the SsoHandler in signIn relies on that
	 * installed configuration.
	 */
	public static void init(Context context,
			String appKey, String redirectUrl, String scope) {
		WbSdk.install(context, new AuthInfo(context, appKey, redirectUrl, scope));
	}

	/**
	 * Starts Weibo SSO from the given activity and sends only the access token string to the
	 * sign-in API. The response goes to callback.onSuccess; a cancel and both failures go to
	 * callback.onFailure.
	 */
	public static void signIn(Activity activity, final BaseCallback<ThirdPartySignInResp> callback) {
		new SsoHandler(activity).authorize(new WbAuthListener() {
			@Override
			public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
				Call<ThirdPartySignInResp> req = Global.httpApi()
						.signInByWeibo(new ThirdPartySignInReq(oauth2AccessToken.getToken()));

				// Runs the request asynchronously; onResponse is called for any HTTP response the
				// server returns, and onFailure only for network or conversion errors.
				req.enqueue(new Callback<ThirdPartySignInResp>() {
					@Override
					public void onResponse(Call<ThirdPartySignInResp> call, Response<ThirdPartySignInResp> response) {
						Log.d(TAG, String.valueOf(response.body().userId));
						callback.onSuccess(response.body());
					}

					@Override
					public void onFailure(Call<ThirdPartySignInResp> call, Throwable t) {
						callback.onFailure(t);
					}
				});
			}

			@Override
			public void cancel() {
				// The message "cancel" lets a caller tell a user cancel apart from other failures.
				callback.onFailure(new Exception("cancel"));
			}

			@Override
			public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
				// String.valueOf turns a null error into the text "null" rather than throwing.
				callback.onFailure(new Exception(String.valueOf(wbConnectErrorMessage)));
			}
		});
	}

}
