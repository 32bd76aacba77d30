/*
 * Checks for, and requests, the phone state and external storage write permissions through
 * AndPermission. isAllRequestedPermissionGranted only checks; applyPermissions prompts and, once
 * the library reports the permissions granted, calls the listener set by
 * setOnApplyPermissionListener.
 */
package com.dorvitix.gifzzq.guangg;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 开屏广告需要的运行时权限：检查是否都已授予，没有时申请，全部授予后回调。
 */
public class PermissionHelper {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity mActivity;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        mOnApplyPermissionListener = listener;
    }

    public boolean isAllRequestedPermissionGranted() {
        // Returns false at the first permission not granted, so true means every entry of
        // PERMISSIONS is held.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请还没有授予的权限，全部授予后调用监听。
     */
    public void applyPermissions() {
        AndPermission.with(mActivity)
                .permission(PERMISSIONS)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The field is read when the grant arrives, so a listener set after
                        // applyPermissions but before the answer is still called; with none set,
                        // the grant passes without effect.
                        if (mOnApplyPermissionListener != null) {
                            mOnApplyPermissionListener.onAfterApplyAllPermission();
                        }
                    }
                })
                .start();
    }
}
