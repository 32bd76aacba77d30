/*
 * Checks that the splash screen first sends the user to the permission library's own screen when
 * phone-state and storage permissions are missing, and stays open meanwhile. Once both are
 * granted, a fresh instance skips the request, tries the ad, then starts MainActivity and finishes
 * after the looper idles.
 */
package com.dorvitix.gifzzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GDT splash screen: permissions first, then the splash ad, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void asksForPermissionsThenLeavesForMainWhenNoAdComes() {
        SplashScreenActivity asking = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // AndPermission asks in its own screen; the splash screen waits.
        assertEquals("com.yanzhenjie.permission.PermissionActivity",
                shadowOf(asking).getNextStartedActivity().getComponent().getClassName());
        assertFalse(asking.isFinishing());

        // Granted on the application shadow, so the second instance sees both permissions from the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreenActivity a = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
