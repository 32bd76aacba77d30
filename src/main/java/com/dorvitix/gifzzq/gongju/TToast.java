/*
 * Shows messages through a Toast held by a soft reference, which the system may clear under memory
 * pressure. Each call with a context builds a new Toast from the application context. A call
 * without a context reuses the last Toast if it still exists; otherwise the message is only
 * logged.
 */
package com.dorvitix.gifzzq.gongju;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public final class TToast {
    private static SoftReference<Toast> sToast;

    /**
     * 显示一个Toast.
     *
     * @param msg the msg to show.
     */
    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast.
     *
     * @param msg      the msg to show.
     * @param duration the show time.
     */
    public static void show(Context context, String msg, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    /**
     * 获得Toast.
     *
     * @return Toast.
     */
    private static Toast getToast(Context context) {
        if(context == null){
            // Null results when no Toast was made yet, reset was called, or the reference was
            // cleared.
            return sToast != null ? sToast.get() : null;
        }else{
            sToast = new SoftReference<Toast>(Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT));
            return sToast.get();
        }
    }

    /**
     * 重置Toast.
     */
    public static void reset() {
        sToast = null;
    }
}
