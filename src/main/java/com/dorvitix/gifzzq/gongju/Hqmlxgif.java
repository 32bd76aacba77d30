/*
 * Each getter joins the external storage root with a fixed relative path under Gifzzq/ and creates
 * the folders through mkdirs, so callers can append a file name directly to the returned string.
 */
package com.dorvitix.gifzzq.gongju;

import android.os.Environment;

import java.io.File;

/**
 * 获取目录：作品放在 手机内存/Gifzzq/，预览图、音乐和各缓存放在其中的隐藏子目录里。
 * 目录路径都以"/"结尾，取得时目录已存在。
 */
public class Hqmlxgif {

    /** 手机内存根目录（结尾没有"/"） */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** 作品目录：<毫秒>mz<名称>.mp4/.gif */
    public static String getapplj() {
        return mkdirs("Gifzzq/");
    }

    /** 作品视频的预览图 */
    public static String getScYLlj() {
        return mkdirs("Gifzzq/.sc/yl/");
    }

    /** 音乐库（下载的和自选的） */
    public static String getScMusiclj() {
        return mkdirs("Gifzzq/.sc/music/");
    }

    /** 拍摄、编辑视频的缓存（含子目录zhizuo/） */
    public static String getapphcpslj() {
        return mkdirs("Gifzzq/.hc/ps/");
    }

    /** GIF制作的帧图 */
    public static String getapphcgifzzzt() {
        return mkdirs("Gifzzq/.hc/gifzz/zt/");
    }

    /** GIF制作合成用的编号图片 */
    public static String getapphcgifzzsc() {
        return mkdirs("Gifzzq/.hc/gifzz/sc/");
    }

    /** GIF制作合成用的视频和调色板 */
    public static String getapphcgifzzsp() {
        return mkdirs("Gifzzq/.hc/gifzz/sp/");
    }

    /** GIF剪辑分解出的帧图 */
    public static String getapphcgifzzfj() {
        return mkdirs("Gifzzq/.hc/gifzz/fj/");
    }

    /** 3D GIF录制的缓存 */
    public static String getapphcsdzgiflj() {
        return mkdirs("Gifzzq/.hc/sdzgif/");
    }

    /** 图片模板视频录制的缓存 */
    public static String getapphctplj() {
        return mkdirs("Gifzzq/.hc/tp/");
    }

    private static String mkdirs(String sub) {
        // The root has no trailing slash and each sub ends with "/", so getScYLlj gives
        // "<root>/Gifzzq/.sc/yl/".
        String path = getSDCardPath() + "/" + sub;
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also makes missing parents, so asking first for a deep cache folder creates
            // Gifzzq/ and .hc/ as well.
            dir.mkdirs();
        }
        return path;
    }
}
