/*
 * OpenGL ES 2.0 view that draws a transition from each image in Qjbl.bit to the next over a
 * background texture made from the first image, with an optional border and logo on top.
 * onSurfaceCreated uploads all textures, builds the MatrixState and starts a timer thread. Only
 * that thread and setlz change the transition time and image index, and the continuously running
 * renderer reads them on every frame. onSurfaceChanged runs after creation and sets the viewport,
 * the scene sizes and the projection. setlz and setspan let the activity restart the sequence and
 * change its speed; during a recording run the renderer calls the activity's stopRecorder.
 */
package com.dorvitix.gifzzq.tpmb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import cn.milalia.recorder.impl.SrecGLSurfaceView;

import com.dorvitix.gifzzq.Qjbl;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.Sdzgif.util.MatrixState;
import com.dorvitix.gifzzq.TpmbActivity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Tpmbview extends SrecGLSurfaceView {

	public boolean isVideolz = false;
	private TpmbActivity context;
	private int width_surface;
	private int height_surface;
	public SceneRenderer mRenderer;

	/**
	 * Sized once from Qjbl.bit at construction, so the list must keep that size while this view
	 * draws; a slot whose image is null stays 0.
	 */
	private int[] textureFlagId = new int[Qjbl.bit.size()];
	private int[] bkTextureFlagId = new int[Constant.BK_SIZE];
	private int GstextureFlagId;

	private int LogotextureFlagId;

	/**
	 * Transition clock: it climbs from -2.0 by span about every 50 ms and, once at or above 1,
	 * resets and moves currentIndex on. At the default span of 0.05 that is about 60 ticks,
	 * roughly 3 seconds per image.
	 */
	private float time = -2.0f;
	float ratio;

	public MatrixState ms;
	public boolean isrunxc = true;
	private int currentIndex = 0;
	public int DongHuaID = 0;

	private float span = 0.05f;
	private Thread timerThread;

	public class SceneRenderer implements GLSurfaceView.Renderer {

		      private EGLConfig mEglConfig;
		      public TpTextureRect texRect;

			@Override
			public void onDrawFrame(GL10 gl) {
				GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
				 // 保护现场
				ms.pushMatrix();
				texRect.drawGSSelf(GstextureFlagId);
				// The last image transitions back to the first. While recording, the first frame
				// at this stage with time >= -0.06 calls stopRecorder once and clears the flag.
				if(currentIndex>=Qjbl.bit.size()-1){
					if(isVideolz&&time>=-0.06){
						context.stopRecorder();
						isVideolz=false;
					}
					// With a single image both textures are index 0, so the image transitions into
					// itself.
					texRect.drawSelf(textureFlagId[Qjbl.bit.size()-1], textureFlagId[0], time);
				}
				else
				texRect.drawSelf(textureFlagId[currentIndex], textureFlagId[currentIndex+1], time);
				if(context.bkid>0)
				{
				  texRect.drawBkSelf(bkTextureFlagId[context.bkid-1]);
				}
				if(!Constant.isSY){
				texRect.drawLogoSelf(LogotextureFlagId);}
				// 恢复现场
				ms.popMatrix();
				
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				// Odd sizes are trimmed to even before use, so 1081x1920 becomes 1080x1920 with
				// ratio 0.5625, and the trimmed size also feeds the projection.
				if(width%2!=0)
				{width-=1;}
				if(height%2!=0)
				{height-=1;}
				GLES20.glViewport(0, 0, width, height);
				ratio= (float)width/height;
				// Portrait uses fixed background sizes, while landscape scales them by ratio, so
				// 1920x1080 gives UNIT_SIZE_BJ about 10.22 and UNIT_SIZE_GSBJ about 44.0. These
				// fields are static, so every reader of Constant sees the new values.
				if(width<height)
				{
					Constant.UNIT_SIZE_GSBJ=24.75f;
					Constant.UNIT_SIZE_BJ=5.75f;
				}
				else
				{
				   Constant.UNIT_SIZE_BJ=ratio*5.75f;
				   Constant.UNIT_SIZE_GSBJ=ratio*24.75f;
				}
				// texRect exists once onSurfaceCreated has run; its vertex data is rebuilt so that
				// it uses the sizes just set.
				if(texRect!=null){
				  texRect.initVertexData();
				  texRect.initGSVertexData();
				}
				width_surface=width;
				height_surface=height;
				//设置透视投影
		        ms.setProjectFrustum(-ratio, ratio, -1, 1, 4, 100);
		      //设置相机位置
		        ms.setCamera(0.0f, 0.0f, 9.0f, //设置摄像机位置
		                         						0.0f, 0.0f, 0f,		//设置摄像机目标点
		                         						0f, 1.0f, 0.0f);	//设置摄像机头部方向向量

			}

			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				
				 // 记录Egl配置
		        mEglConfig = config;
				GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
				// ms is only built at the end of this method, and onSurfaceChanged and
				// onDrawFrame, which use it, run after this method.
				texRect = new TpTextureRect(Tpmbview.this);
				// 开启深度检测
				GLES20.glEnable(GLES20.GL_DEPTH_TEST);
				if(Qjbl.bit.size()>0)
				{
					// The background texture is the first image shrunk to fit 100 pixels and
					// passed through gsmhj.doBlur; with an empty list GstextureFlagId stays 0.
					GstextureFlagId=initTexturebit(gsmhj.doBlur(GetBitmao.setSizebitmap(Qjbl.bit.get(0), 100), 10, false));
				}
				LogotextureFlagId =initTexture(R.drawable.logo);
				// The loop bound must equal both the bkTextureFlagId length and the number of
				// resources listed.
				for(int i=0;i<Constant.BK_SIZE;i++){
					bkTextureFlagId[i]=initTexture(new int[]{
							R.drawable.tpbk_a,
							R.drawable.tpbk_c,
							R.drawable.tpbk_d,
							R.drawable.tpbk_e,
							R.drawable.tpbk_f,
							R.drawable.tpbk_g,
							R.drawable.tpbk_h,
							R.drawable.tpbk_i,
							R.drawable.tpbk_j,
							R.drawable.tpbk_k,
							R.drawable.tpbk_l,
							R.drawable.tpbk_m,
							R.drawable.tpbk_n,
							R.drawable.tpbk_o,
							R.drawable.tpbk_p,
							R.drawable.tpbk_q,  
							R.drawable.tpbk_s,
							R.drawable.tpbk_t,
							R.drawable.tpbk_aa,
							R.drawable.tpbk_ag,
							R.drawable.tpbk_ah,
							R.drawable.tpbk_ai,
							R.drawable.tpbk_b,
							  }[i]);
				}
				
				  // initTexturebit returns 10034 for a null bitmap, so that slot keeps 0 instead.
				  for(int i=0;i<Qjbl.bit.size();i++){
					 int id= initTexturebit(Qjbl.bit.get(i));
					 if(id!=10034)
					 textureFlagId[i]=id;
				   }
				  
				    // The timer thread starts on the first surface creation (a later one finds it
				    // still running) and runs until isrunxc is false. It alone advances time and
				    // currentIndex.
				    if(timerThread==null||!timerThread.isAlive())
				    (timerThread=new Thread()
			        {
			        	@Override
			        	public void run() {
							// Runs until isrunxc is false; the GL thread reads time and
							// currentIndex on every frame.
							while(isrunxc){
								 if(time>=1f){
							          time=-2.0f;
							          currentIndex++;
							          // Wrapping at the list size keeps the index within
							          // textureFlagId, and onDrawFrame pairs the last index with
							          // image 0.
							          if(currentIndex>=Qjbl.bit.size())
							          {
							        	  currentIndex=0;
							          }
								 }
							      time+=span;
								try {
									Thread.sleep(50);
								}  catch (InterruptedException e) {
										e.printStackTrace();
								      }
								}
			             	}
			     }).start(); //启动线程
				 // 关闭背面剪切
					GLES20.glDisable(GLES20.GL_CULL_FACE);

					ms = new MatrixState();
					ms.setInitStack();
			}

	}
	public Tpmbview(TpmbActivity activity) {
		super(activity);
		this.context=activity;
        this.setEGLContextClientVersion(2); // 设置使用OPENGL ES2.0
        // 设置渲染器
        mRenderer = new SceneRenderer();
        this.setRenderer(mRenderer);
        //设置渲染模式为主动渲染
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        this.setKeepScreenOn(true);// 设置常亮
       
	}

	/**
	 * The step is num/100 times 0.12: num=50 gives 0.06, about 50 ticks or 2.5 seconds per image,
	 * and num=0 gives 0, which holds the transition in place.
	 */
	public void setspan(int num){
	     span=(num/100.0f)*0.12f;
	}
	
	/**
	 * Restarts at image 0 and the start of its transition; with lz true, onDrawFrame stops the
	 * recorder once the last image's transition reaches time -0.06. With three images at span 0.05
	 * that is after two 60-tick cycles plus about 39 ticks, roughly 8 seconds.
	 */
	public void setlz(boolean lz){
		this.isVideolz=lz;
		time = -2.0f;
        currentIndex = 0;
	}
	
	public void setDonghua(int id){
		this.DongHuaID=id;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// 触控点击事件类型
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		}
		return true;
	}

	  /**
	   * Loads a texture from a file path. Returns 0 if no texture name was generated and 10034 for
	   * a null path. Otherwise it returns the generated name even when decoding or the upload
	   * threw, in which case that texture holds no image.
	   */
	  private int initTextureLjbit(String path){
          if(path!=null){
	       //1.创建纹理对象
	       int[] textures = new int[1];
	       GLES20.glGenTextures(
	               1,
	               textures,
	               0
	       );
	       if (textures[0]==0){
	    	   return textures[0];
	       }
	       try {
	    	   Bitmap tempBitmap = BitmapFactory.decodeFile(path);

		       //3.绑定纹理到OpenGl
		       GLES20.glBindTexture(
		               GLES20.GL_TEXTURE_2D,
		               textures[0]
		       );
		       //4.设置放大、缩小时的过滤方式
		       GLES20.glTexParameteri(
		               GLES20.GL_TEXTURE_2D,
		               GLES20.GL_TEXTURE_MIN_FILTER,
		               GLES20.GL_NEAREST
		       );
		       GLES20.glTexParameteri(
		               GLES20.GL_TEXTURE_2D,
		               GLES20.GL_TEXTURE_MAG_FILTER,
		               GLES20.GL_NEAREST
		       );
		       //5.设置环绕方向
		       GLES20.glTexParameteri(
		               GLES20.GL_TEXTURE_2D,
		               GLES20.GL_TEXTURE_WRAP_S,
		               GLES20.GL_CLAMP_TO_EDGE
		       );
		       GLES20.glTexParameteri(
		               GLES20.GL_TEXTURE_2D,
		               GLES20.GL_TEXTURE_WRAP_T,
		               GLES20.GL_CLAMP_TO_EDGE
		       );
		       //6.加载bitmap到OpenGl中
		       GLUtils.texImage2D(
		               GLES20.GL_TEXTURE_2D,
		               0,
		               tempBitmap,
		               0
		       );
		     //7.释放资源
		       tempBitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
	       //返回纹理Id
	       return textures[0];
          }
          return 10034;
	}
	
	/**
	 * Uploads a bitmap without recycling it, so the Qjbl.bit images stay usable; a null bitmap
	 * returns 10034 and generates no texture.
	 */
	private int initTexturebit(Bitmap tempBitmap){
        if(tempBitmap!=null){
	       //1.创建纹理对象
	       int[] textures = new int[1];
	       GLES20.glGenTextures(
	               1,
	               textures,
	               0
	       );
	       //3.绑定纹理到OpenGl
	       GLES20.glBindTexture(
	               GLES20.GL_TEXTURE_2D,
	               textures[0]
	       );
	       //4.设置放大、缩小时的过滤方式
	       GLES20.glTexParameterf(
	               GLES20.GL_TEXTURE_2D,
	               GLES20.GL_TEXTURE_MIN_FILTER,
	               GLES20.GL_NEAREST
	       );
	       GLES20.glTexParameterf(
	               GLES20.GL_TEXTURE_2D,
	               GLES20.GL_TEXTURE_MAG_FILTER,
	               GLES20.GL_LINEAR
	       );
	       //5.设置环绕方向
	       GLES20.glTexParameterf(
	               GLES20.GL_TEXTURE_2D,
	               GLES20.GL_TEXTURE_WRAP_S,
	               GLES20.GL_CLAMP_TO_EDGE
	       );
	       GLES20.glTexParameterf(
	               GLES20.GL_TEXTURE_2D,
	               GLES20.GL_TEXTURE_WRAP_T,
	               GLES20.GL_CLAMP_TO_EDGE
	       );
	       //6.加载bitmap到OpenGl中
	       GLUtils.texImage2D(
	               GLES20.GL_TEXTURE_2D,
	               0,
	               tempBitmap,
	               0
	       );
	       //返回纹理Id
	       return textures[0];
        }
        return 10034;
}
	/**
	 * Reads a drawable resource as a raw stream and closes the stream in finally, then uploads the
	 * decoded bitmap and recycles it.
	 */
	private int initTexture(int id){
        //1.创建纹理对象
        int[] textures = new int[1];
        GLES20.glGenTextures(
                1,
                textures,
                0
        );
        //3.绑定纹理到OpenGl
        GLES20.glBindTexture(
                GLES20.GL_TEXTURE_2D,
                textures[0]
        );
        //4.设置放大、缩小时的过滤方式
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST
        );
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR
        );
        //5.设置环绕方向
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
        );
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
        );
        //2.通过输入流加载图片===============begin===================
        InputStream is=this.getResources().openRawResource(id);
        Bitmap tempBitmap=null;
        try{
            tempBitmap= BitmapFactory.decodeStream(is);
        }
        finally{
            try {
                is.close();
            } catch(IOException e){
                e.printStackTrace();
            }
        }
        //2.通过输入流加载图片===============end=====================

        //6.加载bitmap到OpenGl中
        GLUtils.texImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                tempBitmap,
                0
        );
      //7.释放资源
        tempBitmap.recycle();
        //返回纹理Id
        return textures[0];
}

}
