/*
 * Runs Robolectric tests of WeiboComponent.signIn with the BaaS store kept in a temporary folder,
 * and steers the Weibo outcome through SsoHandler's static answer and uid fields. Before each
 * test, the store is pointed at a fresh folder and the component is initialised. After each test,
 * the SsoHandler fields and the store folder are reset, so no state carries into the next test.
 * The signIn helper collects the result into resp or failure and drains the main looper, and the
 * tests assert on those fields once it returns.
 */
package com.ralvidor.android.sdk.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralvidor.android.sdk.BaaS;
import com.ralvidor.android.sdk.auth.model.ThirdPartySignInResp;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WeiboComponentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private ThirdPartySignInResp resp;
    private Throwable failure;

    @Before
    public void setUp() throws Exception {
        // A new folder per test means no users from an earlier test are found.
        BaaS.setStoreDir(tmp.newFolder("baas"));
        activity = Robolectric.setupActivity(Activity.class);
        WeiboComponent.init(activity, "appkey", "redirect", "all");
    }

    @After
    public void tearDown() {
        // These static fields are changed by the tests, so resetting them keeps a later test from
        // inheriting CANCEL, FAILURE or uid "2".
        SsoHandler.answer = SsoHandler.SUCCESS;
        SsoHandler.uid = "1";
        BaaS.setStoreDir(null);
    }

    private void signIn() {
        // Clearing both fields first stops a value left by the previous call from satisfying the
        // next assertions.
        resp = null;
        failure = null;
        WeiboComponent.signIn(activity, new BaseCallback<ThirdPartySignInResp>() {
            @Override
            public void onSuccess(ThirdPartySignInResp r) {
                resp = r;
            }

            @Override
            public void onFailure(Throwable t) {
                failure = t;
            }
        });
        // Drains the main looper so that callbacks queued on it have run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInMakesUserOnceThenSignsInTheSameUser() {
        signIn();
        assertNull(failure);
        long first = resp.userId;
        signIn();
        assertEquals(first, resp.userId);
        SsoHandler.uid = "2";
        signIn();
        assertEquals(first + 1, resp.userId);
    }

    @Test
    public void cancelFailureAndBaasErrorReachFailureCallback() throws Exception {
        // Each of the three cases must call onFailure and never onSuccess: a cancelled SSO, a
        // failed SSO, and a successful SSO whose store cannot be written.
        SsoHandler.answer = SsoHandler.CANCEL;
        signIn();
        assertNotNull(failure);
        assertNull(resp);

        SsoHandler.answer = SsoHandler.FAILURE;
        signIn();
        assertNotNull(failure);
        assertNull(resp);

        // The store folder is a plain file, so the BaaS call cannot save the new user.
        SsoHandler.answer = SsoHandler.SUCCESS;
        File notADir = tmp.newFile("store");
        BaaS.setStoreDir(notADir);
        signIn();
        assertNotNull(failure);
        assertNull(resp);
    }
}
