/*
 * Shows WeiboComponent sign-in from inside an Activity. onCreate puts up a TextView, initialises
 * BaaS and then WeiboComponent, and starts signIn. The callback writes the outcome into that
 * TextView: the success text with the userId, or the failure text with the exception message. The
 * test starts the activity, drains the main looper so the callback runs, prints the text and
 * asserts that it starts with the success prefix.
 */
package com.ralvidor.android.sdk.weibo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ralvidor.android.sdk.BaaS;
import com.ralvidor.android.sdk.auth.model.ThirdPartySignInResp;
import com.ralvidor.android.sdk.util.BaseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: signing in with Weibo from an Activity through the BaaS client.
 * Run: mvn -B test -Dtest=WeiboSignInExample
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboSignInExample {

    public static class SignInActivity extends Activity {
        TextView text;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            text = new TextView(this);
            setContentView(text);
            BaaS.init("YOUR_BAAS_CLIENT_ID", getApplication());
            WeiboComponent.init(this, "YOUR_WEIBO_APP_KEY", "YOUR_REDIRECT_URL", "all");
            WeiboComponent.signIn(this, new BaseCallback<ThirdPartySignInResp>() {
                @Override
                public void onSuccess(ThirdPartySignInResp resp) {
                    // The test checks only the start of this text, so the userId value itself is
                    // not asserted.
                    text.setText("登录成功 userId=" + resp.userId);
                }

                @Override
                public void onFailure(Throwable t) {
                    // On failure the message ends up in the printed line, which is where a failed
                    // run shows why.
                    text.setText("登录失败 " + t.getMessage());
                }
            });
        }
    }

    @Test
    public void signInFromActivity() {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        // signIn's callback is queued on the main looper rather than run inside onCreate, so the
        // looper is drained before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.text.getText());
        assertTrue(activity.text.getText().toString().startsWith("登录成功"));
    }
}
