/*
 * Holds process-wide static settings that other code reads and changes: image quality and size
 * limits, scale factors, COS key fields, output paths and ad slot settings. Only the fields marked
 * final are fixed.
 */
package com.dorvitix.gifzzq;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Constant {
    public static boolean threadFlag = true;
    public static float tpckmax = 650;
    /**
     * One list instance is shared by every user of this class, so adding or clearing here is seen
     * by all readers.
     */
    public static ArrayList<Bitmap> bit = new ArrayList<Bitmap>();
    public static int tpzl =60;//图片质量，默认60
    public static boolean isSY = false;//是否上移navigationbar

    //COS临时密钥
    public static String COS_SECRETID = "";
    public static String COS_SECRETKEY = "";
    public static String COS_SESSIONTOKEN = "";
    /**
     * Set alongside the temporary key fields above; both are zero until assigned.
     */
    public static long startTime = 0;
    public static long expiredTime=0;//临时密钥有效时长

    //COS密钥
    public static String COS_secretId = "";
    public static String COS_secretKey = "";
    public static String COS_REGION = "";
    public static String bucketName = "";


    /**
     * These sizes are final, unlike the scale factors below.
     */
    public static final int  SV_SIZE = 5;
    public static final int  TP_SIZE = 6;
    public static final int  BK_SIZE = 23;

    /**
     * UNIT_SIZE is fixed at 1.0, while the UNIT_SIZE_* factors below start at their shown values
     * and can be reassigned at runtime.
     */
    public static final float UNIT_SIZE = (float) 1.0;

    public static float UNIT_SIZE_BJ = (float) 1.0;
    public static float UNIT_SIZE_SPW = (float) 1.0;
    public static float UNIT_SIZE_SPH = (float) 1.0;
    public static float UNIT_SIZE_BKBJ = (float)(2.25);//背景放大倍数（手机宽度）
    public static float UNIT_SIZE_GSBJ = (float)1.0;//模板放大倍数（手机宽度）
    public static float UNIT_SIZE_LOGOBJ = (float)0.8;//logo放大倍数（手机宽度）

    public static String SC_GIF_Path = "";
    public static String SC_Video_Path = "";

    public static final String APPID = "YOUR_GDT_APP_ID";//广点通APPID
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";//开屏页ID
    public static final String BannerID = "YOUR_BANNER_ID";//广点通banner
    public static final String ChaPingID = "YOUR_INTERSTITIAL_ID";//广点通插屏
    public static boolean GuangGao_JZ = false;//是否正在加载广告
    public static final String GuangGao_Type = "baidu";//广告类型
    public static int GuangGao_Type_i = 12;//奇数表示广点通，偶数表示百度

    //用户协议_隐私政策
    public static String gifzzq_yszc = "http://www.app-docs.example/yszc.html";
    public static String gifzzq_fwxy = "http://www.app-docs.example/fwxy.html";

}
