/*
 * Base activity that registers each instance with MyApplication when it is created. It also
 * provides toast and progress-dialog helpers that can be called from any thread, plus a
 * storage-permission check. The helpers share the single zzjzk dialog: kqzzjzk creates and shows
 * it, gxzzjzk changes its text, and gbzzjzk dismisses it. The static translucentStatusBar works on
 * any activity passed to it.
 */
package com.dorvitix.gifzzq;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 所有界面的基类：登记到MyApplication（退出时统一关闭），提示、正在加载框、读写权限判断。
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog zzjzk;//正在加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets MyApplication.exit finish this activity together with the others.
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * 短提示，可在任何线程调用。
     */
    public void toast(final String msg) {
        // runOnUiThread runs the action at once on the UI thread and posts it from any other
        // thread, so toasts are always shown from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 是否已有读写手机储存权限
     */
    public boolean isDXQX() {
        // Returns true only when both the read and the write storage permissions are granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开启正在加载框；已开启时只换标题和内容。
     */
    public void kqzzjzk(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once per activity and reused afterwards. It cannot be
                // cancelled by the back key or by touching outside it, so it stays up until
                // gbzzjzk is called.
                if (zzjzk == null) {
                    zzjzk = new ProgressDialog(BaseActivity.this);
                    zzjzk.setCancelable(false);
                    zzjzk.setCanceledOnTouchOutside(false);
                }
                zzjzk.setTitle(title);
                zzjzk.setMessage(message);
                // Showing a dialog for an activity that is finishing can fail because its window
                // is going away. Checking isShowing avoids showing the same dialog twice.
                if (!zzjzk.isShowing() && !isFinishing()) {
                    zzjzk.show();
                }
            }
        });
    }

    /**
     * 更新正在加载框的内容
     */
    public void gxzzjzk(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the dialog was never opened, this does nothing. If it was dismissed, the new
                // text appears when it is next shown.
                if (zzjzk != null) {
                    zzjzk.setMessage(message);
                }
            }
        });
    }

    /**
     * 关闭正在加载框；没有开启时什么也不做。
     */
    public void gbzzjzk() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (zzjzk != null && zzjzk.isShowing()) {
                    zzjzk.dismiss();
                }
            }
        });
    }

    /**
     * 设置或清除透明状态栏，其它窗口标志不变。
     */
    public static void translucentStatusBar(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Only the translucent-status bit is changed; every other window flag is kept and
            // written back through setAttributes.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
