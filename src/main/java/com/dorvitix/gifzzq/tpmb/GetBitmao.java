/*
 * Static helpers that shrink bitmaps so neither side is over a limit while keeping the aspect
 * ratio, with variants that crop the centered square. The file loaders decode the whole file and
 * scale it through a Matrix. strgetbit and strgetbitF then re-encode the result as PNG and decode
 * it again, so the caller gets that decoded copy. setSizebitmap applies the same fit to an
 * in-memory bitmap. centerSquareScaleBitmap instead scales the shorter side to an exact edge
 * before cropping.
 */
package com.dorvitix.gifzzq.tpmb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class GetBitmao
{
	/**
	 * Fits the image inside an f by f box: for 1300x650 and f=650 the wider side becomes 650, so
	 * scaleH=650/1300*650=325, both factors are 0.5 and the result is 650x325; an image already
	 * within f keeps factor 1. A file that fails to decode makes getWidth throw, and the catch
	 * then returns null.
	 */
	public static Bitmap strgetbit(String path, float f)    //缩小 按比例压缩 标准 1. 横屏 2. 竖屏
	{
		Bitmap bitmap = null;
		if (path != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, opts);
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				float scaleW = w;
				float scaleH = h;
				if (h > f || w > f) {
					if (h > w) {
						scaleH = f;
						scaleW = ((float)w / h) * f;
					} else {
						scaleW = f;
						scaleH = ((float)h / w) * f;
					}
				}
				float sw = scaleW / w;
				float sh = scaleH / h;
				Matrix matrix = new Matrix();
				matrix.postScale(sw, sh);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 bitmap.compress(Bitmap.CompressFormat.PNG, Constant.tpzl, baos);
				 
				 byte[] bytes = baos.toByteArray();
				 bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		}
		return bitmap;
	}
	
	/**
	 * Same fit as strgetbit, then keeps the centered square whose side is the shorter scaled edge.
	 */
	public static Bitmap strgetbitF(String path, float f)    //缩小 按比例压缩 标准 1. 横屏 2. 竖屏
	{
		Bitmap bitmap = null;
		if (path != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, opts);
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				float scaleW = w;
				float scaleH = h;
				if (h > f || w > f) {
					if (h > w) {
						scaleH = f;
						scaleW = ((float)w / h) * f;
					} else {
						scaleW = f;
						scaleH = ((float)h / w) * f;
					}
				}
				float sw = scaleW / w;
				float sh = scaleH / h;
				Matrix matrix = new Matrix();
				matrix.postScale(sw, sh);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
				
				// 截取正中间的正方形部分
				if (scaleH > scaleW) {
					bitmap=Bitmap.createBitmap(bitmap, 0, (int)(scaleH-scaleW)/2, (int)scaleW, (int)scaleW);
		        } else {
		        	bitmap=Bitmap.createBitmap(bitmap, (int)(scaleW-scaleH)/2, 0, (int)scaleH, (int)scaleH);
		        }
				
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 bitmap.compress(Bitmap.CompressFormat.PNG, Constant.tpzl, baos);
				 
				 byte[] bytes = baos.toByteArray();
				 bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		}
		return bitmap;
	}
	
	/**
	 * Returns null for a null bitmap or an edgeLength of 0 or less, and returns the input itself
	 * when either side is at most edgeLength. Otherwise the shorter side is scaled to edgeLength:
	 * 400x200 with edgeLength 100 gives longerEdge=100*400/200=200, a 200x100 bitmap, and a
	 * 100x100 crop at (50,0). The intermediate scaled bitmap is recycled; the input is not.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // 压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength: longerEdge;
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
            catch (Exception e) {
                return null;
            }
            
            // 从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            }
            catch (Exception e) {
                return null;
            }
        }
        return result;
    }
	/**
	 * Same fit as strgetbit for an in-memory bitmap, without the PNG round-trip; a null bitmap
	 * comes back as null, and with f=100 a 1000x800 bitmap becomes 100x80.
	 */
	public static Bitmap setSizebitmap(Bitmap bitmap,int f) {
	        if (null != bitmap) {
	            int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				float scaleW = w;
				float scaleH = h;
				if (h > f || w > f) {
					if (h > w) {
						scaleH = f;
						scaleW = ((float)w / h) * f;
					} else {
						scaleW = f;
						scaleH = ((float)h / w) * f;
					}
				}
				float sw = scaleW / w;
				float sh = scaleH / h;
				Matrix matrix = new Matrix();
				matrix.postScale(sw, sh);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
	        }
	        return bitmap;
	    }
	/**
	 * Fits the file within Constant.tpckmax. Only OutOfMemoryError is caught, so a file that fails
	 * to decode throws from getWidth; after that error the method returns the bitmap assigned
	 * last.
	 */
	public static Bitmap strgetbitb(String path)    //缩小 按比例压缩 标准 1. 横屏 2. 竖屏
	{
		Bitmap bitmap = null;
		if (path != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, opts);
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				float f= Constant.tpckmax;
				float scaleW = w;
				float scaleH = h;
				if (h > f || w > f) {
					if (h > w) {
						scaleH = f;
						scaleW = ((float)w / h) * f;
					} else {
						scaleW = f;
						scaleH = ((float)h / w) * f;
					}
				}
				float sw = scaleW / w;
				float sh = scaleH / h;
				Matrix matrix = new Matrix();
				matrix.postScale(sw, sh);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			
		 
		}
		    return bitmap;
	}
}
