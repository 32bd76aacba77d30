/*
 * Draws textured square quads with one shader program: a full backdrop, a far quad at depth -90, a
 * corner logo and a main picture that animates between two textures. The constructor fills direct
 * float buffers for four quads and one shared texture-coordinate buffer, then links the program
 * and looks up its attribute and uniform handles, so it must run on a thread where a GL context is
 * current. Every draw reads the shared matrix stack, aspect ratio and animation mode from the
 * Tpmbview passed in. drawSelf keeps state across frames: a zoom factor, a variant index cycling 0
 * to 9, an arming flag and the last latched texture pair.
 */
package com.dorvitix.gifzzq.tpmb;

import android.opengl.GLES20;

import com.dorvitix.gifzzq.Sdzgif.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class TpTextureRect
{
    /**
     * Supplies the matrix stack ms, the aspect ratio, the animation mode DongHuaID and the
     * resources the shaders are loaded from; drawSelf both reads and writes DongHuaID.
     */
    private Tpmbview mv;
    private FloatBuffer mVertexGSBuffer;
    private FloatBuffer mVertexBkBuffer;
    private int mProgram;
    /**
     * Handles are looked up once in initShader and reused by every draw; a name the linked program
     * lacks yields -1.
     */
    int maPositionHandle;
    int muMVPMatrixHandle;
    int maTexCoorHandle; 
    int musTexture1Handle;
    int musTexture2Handle;
    int muTHandle;
    private FloatBuffer   mVertexBuffer;
    private FloatBuffer  mTexCoorBuffer;
    private FloatBuffer   mVertexLogoBuffer;
    int[] maStartAngleHandle = new int[5];
    int[] muWidthSpanHandle = new int[5];
    /**
     * Zoom factor of the main picture, kept between calls; each mode maps it into 0..1 and then
     * squares it, so the offset grows slowly at first and faster near 1.
     */
    float jtbh_z = 0.0f;
    /**
     * Variant index 0..9 choosing the direction of the sideways offset; it goes up by one,
     * wrapping to 0 after 9, each time the arming flag is consumed.
     */
    int jtbh_dh = 0;
    /**
     * Texture pair latched while progress is below -1; the main picture is drawn only once both
     * ids are nonzero.
     */
    int texId1b = 0;
    int texId2b = 0;
    /**
     * Set during one stretch of progress and cleared when the variant advances, so the variant
     * moves once per cycle rather than on every frame.
     */
    boolean jtbh_isdh;
    public TpTextureRect(Tpmbview mv)
    { 
    	this.mv=mv;
    	initVertexcoData();
    	initShader(mv);
    }
    
    public void initVertexcoData()
    {
        initVertexData();
        initGSVertexData();
        
        // Twelve floats of four bytes: one (s,t) pair for each of the six vertices, shared by all
        // four quads because they list their vertices in the same order.
        ByteBuffer mtbb = ByteBuffer.allocateDirect(12*4);
        mtbb.order(ByteOrder.nativeOrder());
        mTexCoorBuffer = mtbb.asFloatBuffer();
        // t grows downward, so the top-left vertex samples (0,0) and the bottom-left (0,1); the
        // pairs follow the vertex order top-left, bottom-left, bottom-right, then top-left,
        // bottom-right, top-right.
        mTexCoorBuffer.put(new float[]{0,0, 0,1, 1,1, 0,0, 1,1, 1,0});
        mTexCoorBuffer.position(0);
    }
    
    public void initVertexData()
    {
    	// Two triangles covering a square of half-size UNIT_SIZE_BJ at z 0, used for the main
    	// picture.
    	float vertices[]=new float[]
		 {
        		-Constant.UNIT_SIZE_BJ, Constant.UNIT_SIZE_BJ, 0,
        		-Constant.UNIT_SIZE_BJ, -Constant.UNIT_SIZE_BJ, 0,
        		Constant.UNIT_SIZE_BJ, -Constant.UNIT_SIZE_BJ, 0,
        		
        		-Constant.UNIT_SIZE_BJ, Constant.UNIT_SIZE_BJ, 0,
        		Constant.UNIT_SIZE_BJ, -Constant.UNIT_SIZE_BJ, 0,
        		Constant.UNIT_SIZE_BJ, Constant.UNIT_SIZE_BJ, 0,
		 };
			//顶点坐标数据的初始化
        	ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4); 
        	// Native byte order lets GL read the direct buffer's floats correctly, and position is
        	// reset to 0 so reading starts at the first vertex.
        	vbb.order(ByteOrder.nativeOrder());
        	mVertexBuffer = vbb.asFloatBuffer();
        	mVertexBuffer.put(vertices);
        	mVertexBuffer.position(0);
          
        	// Same square layout with half-size UNIT_SIZE_LOGOBJ, drawn by drawLogoSelf.
        	float logoVertices[]=new float[]
        			 {
        	        		-Constant.UNIT_SIZE_LOGOBJ, Constant.UNIT_SIZE_LOGOBJ, 0,
        	        		-Constant.UNIT_SIZE_LOGOBJ, -Constant.UNIT_SIZE_LOGOBJ, 0,
        	        		Constant.UNIT_SIZE_LOGOBJ, -Constant.UNIT_SIZE_LOGOBJ, 0,
        	        		
        	        		-Constant.UNIT_SIZE_LOGOBJ, Constant.UNIT_SIZE_LOGOBJ, 0,
        	        		Constant.UNIT_SIZE_LOGOBJ, -Constant.UNIT_SIZE_LOGOBJ
        	        		, 0,
        	        		Constant.UNIT_SIZE_LOGOBJ, Constant.UNIT_SIZE_LOGOBJ, 0
        			 }; 
        			//顶点坐标数据的初始化
                	ByteBuffer logoVbb = ByteBuffer.allocateDirect(logoVertices.length*4); 
                	logoVbb.order(ByteOrder.nativeOrder());
                	mVertexLogoBuffer = logoVbb.asFloatBuffer();
                	mVertexLogoBuffer.put(logoVertices);
                	mVertexLogoBuffer.position(0);
    }
    
    public void initGSVertexData()
    {
    	// Quad of half-size UNIT_SIZE_GSBJ placed at z -90, far behind the other quads.
    	float vertices[]=new float[]
		 {
    		-Constant.UNIT_SIZE_GSBJ, Constant.UNIT_SIZE_GSBJ, -90,
    		-Constant.UNIT_SIZE_GSBJ, -Constant.UNIT_SIZE_GSBJ, -90,
    		Constant.UNIT_SIZE_GSBJ, -Constant.UNIT_SIZE_GSBJ, -90,
    		
    		-Constant.UNIT_SIZE_GSBJ, Constant.UNIT_SIZE_GSBJ, -90,
    		Constant.UNIT_SIZE_GSBJ, -Constant.UNIT_SIZE_GSBJ, -90,
    		Constant.UNIT_SIZE_GSBJ, Constant.UNIT_SIZE_GSBJ, -90
		 };
			//顶点坐标数据的初始化
    	ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4); 
    	vbb.order(ByteOrder.nativeOrder());
    	mVertexGSBuffer = vbb.asFloatBuffer();
    	mVertexGSBuffer.put(vertices);
    	mVertexGSBuffer.position(0);
    	
    	// Quad of half-size UNIT_SIZE_BKBJ at z -0.01, just behind the z 0 plane of the main
    	// picture.
    	float bkVertices[]=new float[]
    			 {
    	        		-Constant.UNIT_SIZE_BKBJ, Constant.UNIT_SIZE_BKBJ, -0.01f,
    	        		-Constant.UNIT_SIZE_BKBJ, -Constant.UNIT_SIZE_BKBJ, -0.01f,
    	        		Constant.UNIT_SIZE_BKBJ, -Constant.UNIT_SIZE_BKBJ, -0.01f,
    	        		
    	        		-Constant.UNIT_SIZE_BKBJ, Constant.UNIT_SIZE_BKBJ, -0.01f,
    	        		Constant.UNIT_SIZE_BKBJ, -Constant.UNIT_SIZE_BKBJ, -0.01f,
    	        		Constant.UNIT_SIZE_BKBJ, Constant.UNIT_SIZE_BKBJ, -0.01f
    			 };
    			//顶点坐标数据的初始化
            	ByteBuffer bkVbb = ByteBuffer.allocateDirect(bkVertices.length*4); 
            	bkVbb.order(ByteOrder.nativeOrder());
            	mVertexBkBuffer = bkVbb.asFloatBuffer();
            	mVertexBkBuffer.put(bkVertices);
            	mVertexBkBuffer.position(0);
    }
    
    public void initShader(Tpmbview mv)
    {
        // Both shader sources come from the app assets; the program is then queried for the
        // position and texture-coordinate attributes, the matrix, two samplers and the mix value
        // uT.
        String mVertexShader=ShaderUtil.loadFromAssetsFile("vertex.sh", mv.getResources());
        String mFragmentShader=ShaderUtil.loadFromAssetsFile("frag_texjb.sh", mv.getResources());  
        mProgram = ShaderUtil.createProgram(mVertexShader, mFragmentShader);
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition"); 
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix"); 
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTexCoor");
        musTexture1Handle=GLES20.glGetUniformLocation(mProgram, "sTexture1"); 
        musTexture2Handle=GLES20.glGetUniformLocation(mProgram, "sTexture2"); 
        muTHandle=GLES20.glGetUniformLocation(mProgram, "uT");
    }
    /**
     * Draws the backdrop quad with texture unit 0 and uT at 0; blending is switched on only for
     * this draw and turned off before returning so later draws are not blended.
     */
    public void drawBkSelf(int texture1Id) 
    {     
    	GLES20.glEnable(GLES20.GL_BLEND);  
    	// The source is weighted by its own color and the destination by one minus the source
    	// alpha.
    	GLES20.glBlendFunc(GLES20.GL_SRC_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA);  
    	mv.ms.pushMatrix();
    	GLES20.glUseProgram(mProgram);
        // The matrix is whatever the caller left on the stack, since nothing is transformed after
        // the push.
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mv.ms.getFinalMatrix(), 0);
        GLES20.glUniform1f(muTHandle, 0.0f);        
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mVertexBkBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);  
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);  
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id);  
        

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        GLES20.glDisable(GLES20.GL_BLEND);  
        mv.ms.popMatrix();
    }
    
    /**
     * Same steps as the backdrop draw, but with the logo quad moved by a translation inside the
     * push/pop pair.
     */
    public void drawLogoSelf(int texture1Id) 
    {     
    	GLES20.glEnable(GLES20.GL_BLEND);  
    	GLES20.glBlendFunc(GLES20.GL_SRC_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA);  
    	mv.ms.pushMatrix();
    	// Moves the logo toward the upper right; x scales with the aspect ratio, e.g. ratio 1.5
    	// gives 2.25*1.5-0.8 = 2.575, while y stays at 1.45.
    	mv.ms.translate(2.25f*mv.ratio-0.8f, 1.45f, 0);
    	GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mv.ms.getFinalMatrix(), 0);
        GLES20.glUniform1f(muTHandle, 0.0f);        
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mVertexLogoBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);  
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);  
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id);  
        

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        GLES20.glDisable(GLES20.GL_BLEND);  
        mv.ms.popMatrix();
    }
    
    /**
     * Draws the far quad without blending and without push/pop, so it uses the caller's current
     * matrix unchanged.
     */
    public void drawGSSelf(int texture1Id) 
    {     

    	GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mv.ms.getFinalMatrix(), 0);
        GLES20.glUniform1f(muTHandle, 0.0f);        
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mVertexGSBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);  
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);		
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);  
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }
    
 
 
    /**
     * progress drives one transition cycle: from -2 to -1 the zoom factor falls from 1 to 0, from
     * 0 to 1 it rises again in most modes, and from 0.5 to 1 the two textures are mixed. Texture
     * ids passed outside the latch window are ignored.
     */
    public void drawSelf(int texture1Id,int texture2Id,float progress) 
    {     
    	
    	mv.ms.pushMatrix();
    	// Base distance for the main picture; every mode's transform is added on top of it, and
    	// the popMatrix at the end undoes all of it.
    	mv.ms.translate(0f, 0f, -14f);
    	
    	// a random animation is picked for mode 5 or an already random (negative) mode
    	if((mv.DongHuaID==5 || mv.DongHuaID<0) && progress<0& progress>-0.5) {
    		// nextInt(5) gives 0..4, stored as -1..-5, and -2 to -5 share the branches of modes 1
    		// to 4. Because negative modes also pass the test, a new pick is made on every frame
    		// while progress lies in (-0.5, 0).
    		int xz=new Random().nextInt(5);
    		mv.DongHuaID=-(xz+1);
    	}
    	// modes 0 and -1 draw without animation
    	if(mv.DongHuaID==1 || mv.DongHuaID==-2) {
        	// The flag set during the -2..-1 stretch is consumed once progress reaches -1,
        	// advancing the variant.
        	if(jtbh_isdh && progress>=-1)
        	{
        		this.jtbh_dh++;
        		if(this.jtbh_dh>9)
        		{
        			this.jtbh_dh=0;
        		}
        		jtbh_isdh=false;
        	}
        	if(-2<=progress && progress<=-1)
        	{
        		// Maps -2..-1 to 1..0, e.g. progress -1.75 gives 1-0.25 = 0.75.
        		this.jtbh_z=1-(progress+2);
        		if(!jtbh_isdh)
        		{
        			jtbh_isdh=true;
        		}
        	}
        	else if(0<=progress && progress<=1)
        	{
        		// Between -1 and 0 neither branch runs, so the zoom keeps its last value.
        		this.jtbh_z=progress;
        	}
        
        	// Each variant moves the picture toward the viewer by z²*13 and sideways by z²*18/8 in
        	// its own direction; e.g. z 0.5 gives 3.25 in z and 0.5625 sideways.
        	if(this.jtbh_dh==0)
        	{
        		mv.ms.translate(0, 0, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==1)
        	{
        		mv.ms.translate(0, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==2)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/8, -this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==3)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f/8, -this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==4)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==5)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==6)
        	{
        		mv.ms.translate(0, 0, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==7)
        	{
        		mv.ms.translate(0, -this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==8)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/16, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*13.0f);
        	}
        	else if(this.jtbh_dh==9)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*18.0f/16, this.jtbh_z*this.jtbh_z*13.0f);
        	}	
    		
    	}else if(mv.DongHuaID==2 || mv.DongHuaID==-3) {
        	// This mode advances the variant only once progress reaches 0, and arms it only while
        	// progress is within -1..0.
        	if(jtbh_isdh && progress>=0)
        	{
        		this.jtbh_dh++;
        		if(this.jtbh_dh>9)
        		{
        			this.jtbh_dh=0;
        		}
        		jtbh_isdh=false;
        	}
        	if(progress>=0.5)
        	{
        		// Maps 0.5..1 to 0..1, e.g. 0.75 gives 0.5; between -1.5 and 0.5 the zoom keeps
        		// its last value.
        		this.jtbh_z=(progress-0.5f)/0.5f;
        	}
        	else if(progress<=-1.5)
        	{
        		// Maps -2..-1.5 to 1..0, e.g. -1.75 gives 1-0.25/0.5 = 0.5.
        		this.jtbh_z=1-(progress+2)/0.5f;
        	}
        	else if(progress>=-1 && progress<=0 && !jtbh_isdh)
        	{
        		jtbh_isdh=true;
        	}
        
        	// Here the picture moves away by z²*20 and sideways by z²*18, e.g. z 0.5 gives 5 away
        	// and 4.5 sideways.
        	if(this.jtbh_dh==0)
        	{
        		mv.ms.translate(0, -this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==1)
        	{
        		mv.ms.translate(0, -this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==2)
        	{
        		mv.ms.translate(0, this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==3)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f, 0, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==4)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f, 0, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==5)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==6)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f, this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==7)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==8)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f, this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}
        	else if(this.jtbh_dh==9)
        	{
        		mv.ms.translate(0, this.jtbh_z*this.jtbh_z*18.0f, -this.jtbh_z*this.jtbh_z*20.0f);
        	}	
    		
    	}else if(mv.DongHuaID==3 || mv.DongHuaID==-4) {
        	if(jtbh_isdh && progress>=-1)
        	{
        		this.jtbh_dh++;
        		if(this.jtbh_dh>9)
        		{
        			this.jtbh_dh=0;
        		}
        		jtbh_isdh=false;
        	}
        	// Zoom mapping and flag handling match mode 1: 0..1 passes through, and -2..-1 maps to
        	// 1..0.
        	if(0<=progress && progress<=1)
        	{
        		this.jtbh_z=progress;
        	}
        	if(-2<=progress && progress<=-1)
        	{
        		this.jtbh_z=1-(progress+2);
        		if(!jtbh_isdh)
        		{
        			jtbh_isdh=true;
        		}
        	}
        
        	// Spins about the z axis once over 0..1, e.g. progress 0.25 gives 90 degrees; the spin
        	// goes on the stack before the offset below.
        	if(0<=progress && progress<=1) {
            	mv.ms.rotate(360*progress, 0, 0, 1);
        	}
        	// Offsets move the picture away by z²*50, e.g. z 0.5 gives 12.5, with sideways steps
        	// of z²*18/8.
        	if(this.jtbh_dh==0)
        	{
        		mv.ms.translate(0, 0, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==1)
        	{
        		mv.ms.translate(0, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==2)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/8, -this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==3)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f/8, -this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==4)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==5)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==6)
        	{
        		mv.ms.translate(0, 0, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==7)
        	{
        		mv.ms.translate(0, -this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==8)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/16, this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==9)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/8, this.jtbh_z*this.jtbh_z*18.0f/16, this.jtbh_z*this.jtbh_z*-50.0f);
        	}	
    		
    	}else if(mv.DongHuaID==4 || mv.DongHuaID==-5) {
        	if(jtbh_isdh && progress>=-1)
        	{
        		this.jtbh_dh++;
        		if(this.jtbh_dh>9)
        		{
        			this.jtbh_dh=0;
        		}
        		jtbh_isdh=false;
        	}
        	if(0<=progress && progress<=1)
        	{
        		this.jtbh_z=progress;
        	}
        	if(-2<=progress && progress<=-1)
        	{
        		this.jtbh_z=1-(progress+2);
        		if(!jtbh_isdh)
        		{
        			jtbh_isdh=true;
        		}
        	}
        
        	// Sideways steps here are z²*18/6, e.g. 0.75 at z 0.5, with the same z²*50 move away
        	// as mode 3.
        	if(this.jtbh_dh==0)
        	{
        		mv.ms.translate(0, 0, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==1)
        	{
        		mv.ms.translate(0, this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==2)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/6, -this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==3)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f/6, -this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==4)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==5)
        	{
        		mv.ms.translate(-this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==6)
        	{
        		mv.ms.translate(0, 0, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==7)
        	{
        		mv.ms.translate(0, -this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==8)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}
        	else if(this.jtbh_dh==9)
        	{
        		mv.ms.translate(this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*18.0f/6, this.jtbh_z*this.jtbh_z*-50.0f);
        	}	
        	// Spins about the y axis once over 0..1, placed on the stack after the offset instead
        	// of before it.
        	if(0<=progress && progress<=1) {
            	mv.ms.rotate(360*progress, 0, 1, 0);
        	}
    	}

    	// The pair is captured only while progress is below -1; from then on it stays fixed until
    	// progress drops below -1 again.
    	if(progress<-1)
		{
			this.texId1b=texture1Id;
			this.texId2b=texture2Id;
		}
    	// Mix value for uT: 0 below 0.5, linear across 0.5..1 and 1 above 1; e.g. progress 0.75
    	// gives 0.25*2 = 0.5.
    	float t=0;
    	if(0.5f<=progress && progress<=1)
		{
			t=(progress-0.5f)*2;
		}
    	else if(1<progress) {
    		t=1;
    	}
		// Until a pair has been latched both ids are 0 and nothing is drawn, but the matrix is
		// still popped below.
		if(this.texId1b!=0 && this.texId2b!=0)
		{
	    	GLES20.glUseProgram(mProgram);
	        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mv.ms.getFinalMatrix(), 0);
	        GLES20.glUniform1f(muTHandle, t);
	        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mVertexBuffer);
	        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
	        GLES20.glEnableVertexAttribArray(maPositionHandle);  
	        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
	        
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);  
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texId1b);  
	        

	        // The second texture goes on unit 1, and the two sampler uniforms are then pointed at
	        // units 0 and 1 to match.
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);  
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texId2b);  
	        
	        GLES20.glUniform1i(musTexture1Handle, 0);
	        GLES20.glUniform1i(musTexture2Handle, 1);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
		}

        // Balances the push at the start, undoing the base distance and any mode transforms before
        // the next draw.
        mv.ms.popMatrix();
    }

}
