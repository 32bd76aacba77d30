/*
 * Holds mutable static drawing and playback state shared across screens: brush colour, style and
 * widths, text defaults, bitmap lists, the current path and canvas, and ad slot ids.
 */
package com.dorvitix.gifzzq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class Qjbl {
    public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";//插屏广告
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";//开屏页ID
    public static final String APPID = "YOUR_GDT_APP_ID";//广点通APPID

    public static ArrayList<Bitmap> bit = new ArrayList<Bitmap>();
    public static double pingmuwch = 0;//手机宽度
    public static float tpxy = 0.80f; //图片的缩放比
    public static int jgtime = 150;//图片或文字间隔时间
    public static int tpdx = 450;//图片或文字基础缩放比例
    public static int hbztdx = 80;//文字基础大小
    public static int paintColor = Color.RED;//画笔颜色-边框
    public static Paint.Style paintStyle = Paint.Style.STROKE;
    public static int paintWidth = 4;//画笔宽度 - 边框
    public static int paintWidthb = 15;//画笔宽度 - 表情包
    public static String painttext = "输入您的文字！";
    public static int tjtpjd = 0;

    /**
     * painttp and cacheCanvas start null, so readers must check or assign them before drawing.
     */
    public static Bitmap painttp = null;
    //设置背景图
    public static Canvas cacheCanvas;
    public static ArrayList<Bitmap> cacheBitmapp= new ArrayList<Bitmap>();

    public static int hbbjcolor = Color.WHITE;//画笔背景颜色
    public static String hbbjbtlj = "lj";//背景图路径
    /**
     * Starts null rather than empty, so callers must assign it before iterating.
     */
    public static ArrayList<String> imagePath = null ;//传入的图片地址集合
    public static int qxzhb = 1;//0为边框，1为表情包,2为文字，3为背景
    public static String setwzzt = "zt";//字体类型 wz-文字(0) zt-字体（1） zd-字典（2）
    public static int isj = 1;//选择的是边框还是表情包（默认）0-边框 1-表情包

    /**
     * These four have no initializer and take Java defaults: false for the booleans and 0.0f for
     * the floats.
     */
    public static boolean isszwhdx;
    public static boolean sfwdy;
    public static float q;
    public static float h;

    /**
     * Null until some drawing code assigns it.
     */
    public static Path path;//画画的路径
    public static int gifhz = 40;
}
