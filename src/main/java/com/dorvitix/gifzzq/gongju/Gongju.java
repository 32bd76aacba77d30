/*
 * Static helpers for the package manager, files and content Uris: read this package's channel
 * meta-data and versionCode, turn a path into a file Uri or a Uri back into a path, and pass
 * bitmap saves on to FileScan. No method keeps state, and a failed lookup ends in a fallback value
 * ("", 0 or null) rather than an exception.
 */
package com.dorvitix.gifzzq.gongju;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 杂项工具
 */
public class Gongju {

    /**
     * 本安装包的渠道名，读清单里application的meta-data "UMENG_CHANNEL"；没有时返回""。
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest's application element declares no meta-data at
            // all, so it is checked before the key is read.
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    // Android parses an all-digit meta-data value into an Integer, so a value like
                    // 1001 arrives as a number and toString gives back "1001".
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 已安装的versionCode
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 保存图片，见FileScan.bcphoto（.jpg存为JPEG）。
     */
    public static String bcphoto(Bitmap bmp, String dirPath, String fileName) {
        return FileScan.bcphoto(bmp, dirPath, fileName);
    }

    /**
     * 本地图片的Uri，给ImageView.setImageURI用；文件不存在时返回null。
     */
    public static Uri getImageStreamFromExternal(Context context, String imagePath) {
        if (imagePath == null) {
            return null;
        }
        File file = new File(imagePath);
        // Only an existing file yields a Uri; a path to a missing file returns null, the same as a
        // null path.
        return file.exists() ? Uri.fromFile(file) : null;
    }

    /**
     * file://或content://的Uri对应的文件路径；查不到时返回null。
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                // Only the first row's DATA value is used; an empty result, a missing column
                // (index -1) or a scheme other than file and content leaves data null.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
