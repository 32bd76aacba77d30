package com.dorvitix.gifzzq.tpmb;

/**
 * Shared static settings for the image template screen. The non-final fields are overwritten at
 * runtime, for example by Tpmbview.onSurfaceChanged.
 */
public class Constant
{
    public static final float UNIT_SIZE=1f;//不动
	public static float UNIT_SIZE_SPH=1f;//聚焦图片高度
	public static float UNIT_SIZE_SPW=1f;//聚焦图片宽度
	public static float UNIT_SIZE_LOGOBJ=0.80f;//水印图片大小
	public static float UNIT_SIZE_BJ=1f;//背景如果是长宽不一样
	public static float UNIT_SIZE_GSBJ=1f;//高斯背景图
	public static float UNIT_SIZE_BKBJ=2.25f;//边框
	public static boolean isSY=true;//水印开始
	public static boolean threadFlag=true;
	public static float tpckmax= 650f;
	/**
	 * Used as the compression quality for PNG. PNG is lossless, so Android ignores this value.
	 */
	public static int tpzl = 60;

	/**
	 * How many border textures Tpmbview loads. TpmbActivity.bkid 1 to BK_SIZE picks one, 0 none.
	 */
	public final static int BK_SIZE = 23;
	public final static int SV_SIZE = 5;
	public final static int TP_SIZE = 6;
}
