/*
 * Rationale callback for the yanzhenjie permission library. It lists the requested permissions by
 * readable name in a dialog and lets the user resume or abandon the pending request through the
 * executor.
 */
package com.dorvitix.gifzzq.gongju;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 再次申请被拒绝过的权限前，先说明为什么需要，用户同意后继续申请，否则取消。
 */
public final class DefaultRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Converts raw permission strings into display names, which are then joined one per line
        // under the heading.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "需要以下权限才能继续：\n" + TextUtils.join("\n", permissionNames);

        // The dialog is not cancelable, so back and outside taps cannot close it. The request
        // stays pending until one of the two buttons calls execute or cancel on the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
