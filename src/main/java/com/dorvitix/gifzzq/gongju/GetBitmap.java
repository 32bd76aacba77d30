/*
 * Static helpers that scale bitmaps so the longer side fits a limit while keeping the aspect
 * ratio, and in some cases crop a centered square or a sub-rectangle. The file-based methods
 * decode at full size, compute a target width x and height y, build a scale matrix from x/width
 * and y/height, and redraw through Bitmap.createBitmap. strgetbitF and strgetbit then rebuild the
 * result from PNG bytes. No state is kept between calls.
 */
package com.dorvitix.gifzzq.gongju;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dorvitix.gifzzq.Constant;

import java.io.ByteArrayOutputStream;

public class GetBitmap {
    /**
     * Decodes the file at full size, then shrinks it so its longer side is at most
     * Constant.tpckmax, keeping the aspect ratio; smaller images keep their size. With a cap of
     * 800, a 1600x1200 image becomes 800x600. A file that does not decode gives null.
     */
    public static Bitmap strgetbitb(String fileName) {
        Bitmap bitmap = null;
        if (fileName != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(fileName, options);
                // Returning here keeps getWidth from being called on a file that failed to decode.
                if (bitmap == null) {
                    return null;
                }
                //创建操作图片是用的matrix对象
                Matrix matrix = new Matrix();
                //缩放图片动作
                int kdo = bitmap.getWidth();
                int gade = bitmap.getHeight();
                float y = 0, x = 0;
                // Only an image with a side over the cap is shrunk, so that its longer side
                // becomes exactly the cap. When the sides are equal, the else branch is taken and
                // the width is fitted.
                if (gade > Constant.tpckmax || kdo > Constant.tpckmax) {
                    if (gade > kdo) {
                        y = Constant.tpckmax;
                        x = ((float) kdo / gade) * Constant.tpckmax;
                    } else {
                        y = ((float) gade / kdo) * Constant.tpckmax;
                        x = Constant.tpckmax;
                    }
                } else {
                    x = kdo;
                    y = gade;
                }
                float scalewidth = (x / kdo);
                float scaleheight = (y / gade);
                matrix.postScale(scalewidth, scaleheight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, kdo, gade, matrix, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Scales like strgetbitb with the cap passed in, then crops the centered square whose side is
     * the shorter scaled edge. With a cap of 400, an 800x600 image scales to 400x300; x > y, so
     * the crop is 300x300 starting at ((400-300)/2, 0) = (50, 0).
     */
    public static Bitmap strgetbitF(String fileName,float tpckmax) {
        Bitmap bitmap = null;
        if (fileName != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // A file that fails to decode makes getWidth throw, and the catch below turns that
                // into a null result.
                bitmap = BitmapFactory.decodeFile(fileName, options);
                //创建操作图片是用的matrix对象
                Matrix matrix = new Matrix();
                //缩放图片动作
                int kdo = bitmap.getWidth();
                int gade = bitmap.getHeight();
                float y = 0, x = 0;
                if (gade > tpckmax || kdo > tpckmax) {
                    if (gade > kdo) {
                        y = tpckmax;
                        x = ((float) kdo / gade) * tpckmax;
                    } else {
                        y = ((float) gade / kdo) * tpckmax;
                        x = tpckmax;
                    }
                } else {
                    x = kdo;
                    y = gade;
                }
                float scalewidth = (x / kdo);
                float scaleheight = (y / gade);
                matrix.postScale(scalewidth, scaleheight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, kdo, gade, matrix, false);
                // A taller image loses equal strips from top and bottom. Otherwise, square images
                // included, equal strips come off left and right, and for a square that offset is
                // 0.
                if(y>x){
                    bitmap=Bitmap.createBitmap(bitmap,0,(int)(y-x)/2,(int)x,(int)x);
                }else{
                    bitmap=Bitmap.createBitmap(bitmap,(int)(x-y)/2,0,(int)y,(int)y);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();// 新建byte数组输出流
                bitmap.compress(Bitmap.CompressFormat.PNG, Constant.tpzl, baos);// 写入byte数组输出流
                byte[] byteArray = baos.toByteArray();// 转换为byte数组
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);// 转为图片bitmap

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns the kd by gd region whose top-left corner is (x, y). A region running past the right
     * or bottom edge returns the input unchanged: for a 100x80 bitmap, x=50 and kd=60 give 110 >
     * 100. Arguments that createBitmap rejects, such as a negative x or a zero size, give null.
     */
    public static Bitmap caijianBit(Bitmap bitmap, int x, int y, int kd, int gd) {
        int k=bitmap.getWidth();
        int g=bitmap.getHeight();
        if(x+kd>k)
            return bitmap;
        if(y+gd>g)
            return bitmap;
        try{
            return Bitmap.createBitmap(bitmap, x, y, kd, gd);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Scales so the shorter side equals edgeLength, then cuts the centered square, but only when
     * both sides exceed edgeLength. Otherwise the input is returned unchanged and may not be
     * square. For 1000x500 with an edge of 200, the longer edge is 200*1000/500 = 400, giving
     * 400x200 and a crop at (100, 0).
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength)
    {
        if(null == bitmap || edgeLength <= 0)
        {
            return  null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if(widthOrg > edgeLength && heightOrg > edgeLength)
        {
            //压缩到一个最小长度是EDGE_LENGTH的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try{
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
            catch(Exception e){
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try{
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            }
            catch(Exception e){
                return null;
            }
        }

        return result;
    }
    /**
     * Fits the decoded file inside a dedge-by-dedge box without cropping and returns a copy
     * decoded from PNG bytes. With dedge 500, a 400x1000 image becomes 200x500.
     */
    public static Bitmap strgetbit(String fileName,float dedge) {
        Bitmap bitmap = null;
        if (fileName != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(fileName, options);
                //创建操作图片是用的matrix对象
                Matrix matrix = new Matrix();
                //缩放图片动作
                int kdo=bitmap.getWidth();
                int gade=bitmap.getHeight();
                float y = 0, x = 0;
                if (gade>dedge||kdo>dedge) {
                    if (gade > kdo) {
                        y=dedge;
                        x = ((float) kdo / gade) * dedge;
                    } else {
                        y =((float) gade / kdo) * dedge;
                        x=dedge;
                    }
                } else {
                    x = kdo;
                    y = gade;
                }
                float scalewidth = (x / kdo);
                float scaleheight = (y / gade);
                matrix.postScale(scalewidth,scaleheight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, kdo, gade, matrix, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();// 新建byte数组输出流
                bitmap.compress(Bitmap.CompressFormat.PNG, Constant.tpzl, baos);// 写入byte数组输出流
                byte[] byteArray = baos.toByteArray();// 转换为byte数组
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);// 转为图片bitmap
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;}
    /**
     * Applies the same fit to a bitmap already in memory. Null gives null, and an image within the
     * limit is redrawn at its own size. For dedge 600, 300x900 becomes 200x600.
     */
    public static Bitmap setSizebitmap(Bitmap bitmap,int dedge) {
        if (bitmap != null) {
            //创建操作图片是用的matrix对象
            //缩放图片动作
            int kdo=bitmap.getWidth();
            int gade=bitmap.getHeight();
            float y = 0, x = 0;
            if (gade>dedge||kdo>dedge) {
                if (gade > kdo) {
                    y=dedge;
                    x = ((float) kdo / gade) * dedge;
                } else {
                    y =((float) gade / kdo) * dedge;
                    x=dedge;
                }
            }
            else{
                x=kdo;
                y=gade;
            }
            float scalewidth = (x / kdo);
            float scaleheight = (y / gade);
            Matrix matrix = new Matrix();
            matrix.postScale(scalewidth,scaleheight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, kdo, gade, matrix, false);
        }
        return bitmap;
    }
    /**
     * Drops the last column when the width is odd and the last row when the height is odd, keeping
     * the top-left region so both sides are even. For example, 101x80 becomes 100x80.
     */
    public static Bitmap tpsxa(Bitmap bm){
        float y,x;
        int width=bm.getWidth();
        int height=bm.getHeight();
        x = (float) width;
        y= (float) height;
        if(width%2!=0)
            width=width-1;
        if(height%2!=0)
            height=height-1;
        y=height;
        x=width;
        Matrix matrix = new Matrix();
        float scalewidth = (x / bm.getWidth());
        float scaleheight = (y / bm.getHeight());
        matrix.postScale(scalewidth,scaleheight);
        return Bitmap.createBitmap(bm, 0, 0, width, height);
    }
}
