/*
 * An OpenGL ES 2.0 view that draws a textured background and a foreground picture, lets a drag
 * rotate the picture, and can record a run of rendered frames as bitmaps. settp, setbjtp,
 * sethuizhi and huoqujt store values or flags that the SceneRenderer acts on in onDrawFrame, on
 * the GL thread, where texture uploads and pixel reads must happen. onSurfaceCreated builds the
 * TextureRect, the default textures and the two MatrixState objects, and onSurfaceChanged sets the
 * projection, the camera and the capture size, so both run before a frame is drawn. While capture
 * is on, each frame is read back, converted and appended to Qjbl.bit, and the Sdzgif owner is told
 * through its handler when capture ends or memory runs out.
 */
package com.dorvitix.gifzzq.Sdzgif.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.milalia.recorder.impl.SrecGLSurfaceView;

import com.dorvitix.gifzzq.Qjbl;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.Sdzgif.Constant;
import com.dorvitix.gifzzq.Sdzgif.Sddonghua.TextureRect;
import com.dorvitix.gifzzq.Sdzgif.Sdzgif;
import com.dorvitix.gifzzq.Sdzgif.util.MatrixState;
import com.dorvitix.gifzzq.gongju.GetBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//自定义的GLSurfaceView
public class MySurfaceView extends SrecGLSurfaceView {
    /**
     * Its texRect stays null until onSurfaceCreated, which is why the setters check it first.
     */
    public SceneRenderer mRenderer;//场景渲染器
    /**
     * Last touch position, updated on every event so each move is measured from the previous one.
     */
    private float mPreviousX;
    private float mPreviousY;

    /**
     * Created in onSurfaceCreated and null before that, so setxiangjiy checks it.
     */
    public MatrixState ms;
    public  MatrixState msbj;
    /**
     * GL texture ids of the foreground and background pictures: set from drawables when the
     * surface is created and swapped for loaded files in onDrawFrame.
     */
    int textureFlagId ;
    int textureFlagIdBj ;

    /**
     * Degrees of rotation per pixel dragged: 180/320 = 0.5625, so a 320-pixel horizontal drag
     * turns the picture 180 degrees about the y axis.
     */
    private final float TOUCH_SCALE_FACTOR = 180.0f / 320;

    /**
     * Rotation angles in degrees, added to by onTouchEvent and read each frame; they are never
     * wrapped, so they can grow past 360.
     */
    float xAngle;
    float yAngle;

    private int svid = 0;
    private Sdzgif sdzgif;

    /**
     * When true, onDrawFrame reads back and stores each frame; huoqujt sets it and the renderer
     * clears it after 51 frames.
     */
    private boolean printOptionEnable = false;

    public void setco(Sdzgif sdzgif) {
        this.sdzgif=sdzgif;
    }

    /**
     * An index at or above Constant.SV_SIZE is stored in svid but not passed to texRect; index 3
     * or 4 makes each frame add the rotation texRect.yjd about the y axis.
     */
    public void sethuizhi(int svid) {
            this.svid=svid;
            if(this.svid < Constant.SV_SIZE){
                if(mRenderer.texRect != null)
                    mRenderer.texRect.currIndex=this.svid;
            }
    }
    /**
     * Changes the camera of ms on the calling thread; the next onSurfaceChanged puts it back at z
     * = 9.
     */
    public void setxiangjiy(float z) {
        if(ms != null)
            this.ms.setCamera(0,  0f, z, 0f, 0f, 0f, 0f, 1f, 0f);
    }
    /**
     * Surface size from onSurfaceChanged, used to size the capture buffers and the glReadPixels
     * call.
     */
    int width_surface,height_surface;
    /**
     * Starts (true) or stops (false) capture; with a texture rectangle present it also sets the
     * shared TextureRect.yjdhq to 4, which the renderer sets to 2 when capture ends.
     */
    public void huoqujt(boolean flag) {
        // Each capture counts its frames from 0.
        frameCount = 0;
        printOptionEnable = flag;
        if(mRenderer.texRect != null) {
            TextureRect.yjdhq = 4;
        }
    }

    /**
     * Both constructors request ES 2.0 before setRenderer, since GLSurfaceView does not accept a
     * context version change once a renderer is set.
     */
    public MySurfaceView(Context context) {
        super(context);
        this.svid = android.R.attr.id;
        this.setEGLContextClientVersion(2); //设置使用OPENGL ES2.0
        mRenderer = new SceneRenderer();	//设置渲染器
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);	//设置渲染模式为主动渲染
        setKeepScreenOn(true);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {	//xml中声明view,要使用super(context,attrs)构造方法来构件,不能调用默认的构造方法
        super(context, attrs);
        this.svid = android.R.attr.id;
        this.setEGLContextClientVersion(2); //设置使用OPENGL ES2.0
        mRenderer = new SceneRenderer();	//设置渲染器
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);	//设置渲染模式为主动渲染
        setKeepScreenOn(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {	//重写触控事件
        float x = e.getX();
        float y = e.getY();
        // Only moves change the angles; any other event just records the position, so a new drag
        // starts from where the finger lands.
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
            float dx = x - mPreviousX;
            float dy = y - mPreviousY;
            yAngle += dx * TOUCH_SCALE_FACTOR;
            xAngle += dy * TOUCH_SCALE_FACTOR;
            requestRender();	//请求渲染
        }
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }

/**
 * Its callbacks run on the GL thread and use the enclosing view's ms, msbj, texture ids and
 * capture state.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {
    public TextureRect texRect;   //片绘图形
    public void onDrawFrame(GL10 gl) {
        //新的底片，先清除了颜色缓冲与深度缓冲
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        ms.pushMatrix();	//保护现场
        // Applied after pushMatrix and undone by popMatrix, so the drag angles are applied fresh
        // each frame instead of compounding.
        matrixTranslateAndRotate();
        if(texRect != null){
            if(texRect.currIndex == 3 || texRect.currIndex == 4)
                ms.rotate(texRect.yjd, 0, 1, 0);
        }
        // Textures are loaded here because uploading needs the GL context; if the file can't be
        // turned into a bitmap, the request is dropped and the old texture stays. Several settp
        // calls between frames load only the last path.
        if(pendingTexture == true){
            Bitmap bitmap = GetBitmap.strgetbit(texturePath,600f);
            if(bitmap != null){
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                int textureId = textures[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                // Use Android GLUtils to specify a two-dimensional texture image from our bitmap
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // Recycle the bitmap, since its data has been loaded into OpenGL.
                bitmap.recycle();
                // The replaced picture's texture is freed.
                GLES20.glDeleteTextures(1, new int[]{textureFlagId}, 0);
                textureFlagId = textureId;
            }
            pendingTexture = false;
        }
        // The background gets the same swap: the old background texture is deleted only after the
        // new one is uploaded.
        if(pendingBjTexture == true){
            Bitmap bitmap = GetBitmap.strgetbit(bjTexturePath,600f);
            if(bitmap != null){
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                int textureId = textures[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                // Use Android GLUtils to specify a two-dimensional texture image from our bitmap
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // Recycle the bitmap, since its data has been loaded into OpenGL.
                bitmap.recycle();
                GLES20.glDeleteTextures(1, new int[]{textureFlagIdBj}, 0);
                textureFlagIdBj = textureId;
            }
            pendingBjTexture = false;
        }
        // The background is drawn before the foreground, with the depth test enabled in
        // onSurfaceCreated.
        this.texRect.drawBjSelf(textureFlagIdBj);
        this.texRect.drawSelf(textureFlagId);
        //恢复现场
        ms.popMatrix();
        if(printOptionEnable) {
            frameCount ++ ;
            // frameCount is counted before this frame is read, so capture still happens on the
            // 51st frame, and only then does it switch off. huoqujt resets frameCount.
            if (frameCount > 50) { //五十帧后
                printOptionEnable = false;
                // Written through the instance, but this is the same static TextureRect.yjdhq that
                // huoqujt set to 4.
                mRenderer.texRect.yjdhq = 2;
                Message msg = new Message();
                // Message 290 goes to the Sdzgif handler when capture finishes; this last frame is
                // still read back below.
                msg.what = 290;
                sdzgif.myHandler.sendMessage(msg);
            }
            try {
                // Two full-frame buffers per frame: at 1080x1920 each holds 2,073,600 ints, about
                // 8 MB, and this is where OutOfMemoryError can arise.
                int[] glPixels = new int[width_surface * height_surface];
                int[] pixelsMirroredArray = new int[width_surface * height_surface];
                IntBuffer ib = IntBuffer.wrap(glPixels);
                ib.position(0);
                // GL fills the buffer with RGBA bytes, bottom row first.
                GLES20.glReadPixels(0, 0, width_surface, height_surface, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
                for (int i = 0; i < height_surface; i++) {
                    for (int j = 0; j < width_surface; j++) {   //将rgba的顺序变换为argb,同时倒序反转
                        // The masks keep alpha and green in place and swap the low byte with bits
                        // 16 to 23; for example 0xFF3366CC becomes 0xFF006600 | 0x00CC0000 |
                        // 0x00000033 = 0xFFCC6633.
                        int pixel = glPixels[i * width_surface + j];
                        int pa = pixel & 0xff00ff00;
                        int pr = (pixel << 16) & 0x00ff0000;
                        int pb = (pixel >> 16) & 0x000000ff;
                        pixel = pa | pr | pb;
                        // Row i goes to row height-1-i because GL rows start at the bottom and
                        // Bitmap rows at the top.
                        pixelsMirroredArray[((height_surface - 1 - i) * width_surface + j)] = pixel;
                    }
                }
                Bitmap bitgl = Bitmap.createBitmap(width_surface, height_surface, Bitmap.Config.ARGB_8888);
                bitgl.copyPixelsFromBuffer(ib);
                Qjbl.bit.add(Bitmap.createBitmap(pixelsMirroredArray, width_surface, height_surface, Bitmap.Config.ARGB_8888));//将刷新的图片复制
            } catch (OutOfMemoryError e) {
                // Five passes each drop the newest frame if any remain, so up to five frames are
                // freed; message 292 then tells the handler.
                for(int i = 0 ; i <= 4 ; i++){ //每次去掉五帧
                    if(Qjbl.bit.size() >= 1) {
                        Qjbl.bit.remove(Qjbl.bit.size() - 1);
                    }
                }
                Message msg = new Message();
                msg.what = 292;
                sdzgif.myHandler.sendMessage(msg);
            }
            // Counted for every frame while capture is on, including one whose capture ran out of
            // memory.
            sdzgif.ztsize ++ ;
        }
    }

    //平移并按触摸角度旋转
    private void matrixTranslateAndRotate() {
        ms.translate(0, 0, -1);
        // 获得旋转矩阵
        ms.rotate(yAngle, 0, 1, 0);
        ms.rotate(xAngle, 1, 0, 0);
    }

    private void addbit(final IntBuffer ib_finall) {
        final Runnable runnables = new Runnable() {
            @Override
            public void run() {
            }
        };
        new Thread(runnables).start();
    }

    /**
     * Runs after onSurfaceCreated, so texRect, ms and msbj already exist when it rebuilds
     * everything that depends on the surface size.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            float ratio = width/(float)height;// 比例
            // Portrait scales by the inverse aspect: at 1080x1920 the ratio is 0.5625, so
            // UNIT_SIZE_BJ = 1/0.5625*23/5 ≈ 8.18; landscape always uses 4.6.
            if (width < height) { // 比例
                Constant.UNIT_SIZE_BJ = 1.00f/ratio*23/5;
            } else {//横屏 1
                Constant.UNIT_SIZE_BJ = 1.0f*23/5;
            }
            // The background vertices are rebuilt from the new UNIT_SIZE_BJ.
            if(this.texRect != null)
            this.texRect.initBjVertexData();

            width_surface=width;
            height_surface=height;
            // The frustum's width follows the aspect ratio so the picture isn't stretched; the
            // camera at z = 9 looks at the origin from within the 4 to 100 depth range.
            ms.setProjectFrustum(-ratio, ratio, -1, 1, 4, 100);	//4-100远近缩放范围
            ms.setCamera(0,  0f, 9f, 0f, 0f, 0f, 0f, 1f, 0.0f);
            msbj.setProjectFrustum(-ratio, ratio, -1, 1, 4, 100);	//4-100远近缩放范围
            msbj.setCamera(0,  0f, 9f, 0f, 0f, 0f, 0f, 1f, 0.0f);
    }

    /**
     * Runs each time a new GL context is made, so the textures and the TextureRect are rebuilt,
     * while the touch angles, held in the view, carry over.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(1.0f,1.0f,1.0f, 1.0f);
            texRect=new TextureRect(MySurfaceView.this);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Default pictures from drawables, replaced later by settp and setbjtp.
        textureFlagId = initTexture(R.drawable.sdys);//纹理图片填充
        textureFlagIdBj = initTexture(R.drawable.sdysbj);//纹理图片填充
            //背面剔除
            GLES20.glDisable(GLES20.GL_CULL_FACE);	//关闭背面剪裁
            ms=new MatrixState();
            ms.setInitStack();
            msbj=new MatrixState();
            msbj.setInitStack();
    }
}

//加载纹理，返回纹理id
public int initTexture(int drawableId)//textureId
{
    //生成纹理ID
    int[] textures = new int[1];
    // Called from onSurfaceCreated, on the GL thread with a current context, which glGenTextures
    // and texImage2D need.
    GLES20.glGenTextures
            (
                    1,          //产生的纹理id的数量
                    textures,   //纹理id的数组
                    0           //偏移量
            );
    int textureId = textures[0];
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);

    //通过输入流加载图片===============begin===================
    InputStream is = this.getResources().openRawResource(drawableId);
    Bitmap bitmapTmp;
    try
    {
        // The finally block closes the stream even if decoding throws.
        bitmapTmp = BitmapFactory.decodeStream(is);
    }
    finally
    {
        try
        {
            is.close();//关闭输入流
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    //通过输入流加载图片===============end=====================

    //实际加载纹理
    GLUtils.texImage2D
            (
                    GLES20.GL_TEXTURE_2D, 	//纹理类型，在OpenGL ES中必须为GL10.GL_TEXTURE_2D
                    0, 		  				//纹理的层次，0表示基本图像层，可以理解为直接贴图
                    bitmapTmp, 				//纹理图像
                    0						//纹理边框尺寸
            );
    // The pixels now live in GL memory, so the bitmap can be freed.
    bitmapTmp.recycle(); 		  			//纹理加载成功后释放图片

    return textureId;
}
    // Volatile, and set after the path, so the render thread that sees a flag also sees its path.
    private volatile boolean pendingTexture;
    private volatile boolean pendingBjTexture;

    String texturePath,bjTexturePath ;

    /**
     * The file is loaded on the next drawn frame through GetBitmap.strgetbit with 600f; until then
     * the current texture keeps showing.
     */
    public void settp(String path) {
        texturePath = path;
        pendingTexture = true;
    }
    /**
     * Queues a background picture file, handled the same way as settp.
     */
    public void setbjtp(String path) {
        bjTexturePath = path;
        pendingBjTexture = true;
    }

    /**
     * Frames drawn with capture on since huoqujt last reset it.
     */
    int frameCount;

    /**
     * A void method, not a constructor: it stores hid as svid and the owner, then repeats the
     * constructors' setup.
     */
    public void  MySurfaceViewm(Sdzgif sis,Context context, int hid) {
        this.svid = hid;
        this.sdzgif=sis;
        this.setEGLContextClientVersion(2); //设置使用OPENGL ES2.0
        mRenderer = new SceneRenderer();	//设置渲染器
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);	//设置渲染模式为主动渲染
        setKeepScreenOn(true);
    }

}
