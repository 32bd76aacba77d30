/*
 * Copies an asset file or directory tree out of the APK and reports once per copy. copyAssetsToSD
 * resets the shared isFinish and errorStr fields and starts a worker thread. The worker posts the
 * outcome back to the main looper. huidiao then fires the callback, whether the result arrives
 * before or after setFileOperateCallback is called.
 */
package com.dorvitix.gifzzq.gongju;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把assets里的目录复制到应用外部文件目录（getExternalFilesDir(null)）下，复制在子线程进行，
 * 结果在主线程回调。
 */
public class FileUtilsAsset {

    /**
     * A single instance is shared by every caller, so overlapping copies share one callback and
     * one result slot.
     */
    private static FileUtilsAsset instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;
    private boolean isFinish;
    private String errorStr;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private FileUtilsAsset(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileUtilsAsset getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtilsAsset(context);
        }
        return instance;
    }

    /**
     * 复制assets下的srcPath（文件或目录）到 外部文件目录/sdPath
     */
    public FileUtilsAsset copyAssetsToSD(final String srcPath, final String sdPath) {
        // Cleared before the thread starts, so a result from an earlier run is not delivered to a
        // callback set now.
        isFinish = false;
        errorStr = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    copyAssets(srcPath, new File(context.getExternalFilesDir(null), sdPath));
                } catch (IOException e) {
                    // String.valueOf turns a null message into "null", which keeps errorStr
                    // non-null so huidiao still reports a failure.
                    error = String.valueOf(e.getMessage());
                }
                final String e = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Written inside the posted task, so these fields change on the main
                        // thread just before the callback is tried.
                        isFinish = true;
                        errorStr = e;
                        huidiao();
                    }
                });
            }
        }).start();
        return this;
    }

    /**
     * 设置回调；复制已完成时立即回调
     */
    public FileUtilsAsset setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
        if (isFinish) {
            huidiao();
        }
        return this;
    }

    private void huidiao() {
        if (callback == null) {
            return;
        }
        FileOperateCallback cb = callback;
        // Cleared before invoking, so each registered callback fires at most once even if both the
        // result and setFileOperateCallback reach this method.
        callback = null;
        if (errorStr == null) {
            cb.onSuccess();
        } else {
            cb.onFailed(errorStr);
        }
    }

    private void copyAssets(String srcPath, File dest) throws IOException {
        // list returns an empty array for a plain file, so a non-empty result means a directory. A
        // missing path falls through to open, which throws.
        String[] names = context.getAssets().list(srcPath);
        if (names != null && names.length > 0) {
            // A failed mkdirs is turned into an IOException so the error reaches onFailed.
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("mkdirs " + dest);
            }
            for (String name : names) {
                copyAssets(srcPath + "/" + name, new File(dest, name));
            }
            return;
        }
        InputStream in = context.getAssets().open(srcPath);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
