/*
 * Builds vertex and texture-coordinate buffers for a 20×20 flag grid, a cube, a latitude-longitude
 * sphere and one background quad. It draws whichever effect currIndex selects, using one of four
 * shader programs. The constructor fills every buffer and then compiles the programs, so it must
 * run while a GL context is current. Each drawSelf call first advances the wave phase and the
 * rotation angle by the elapsed time, then draws with mv.ms. drawBjSelf draws the background with
 * mv.msbj instead.
 */
package com.dorvitix.gifzzq.Sdzgif.Sddonghua;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.dorvitix.gifzzq.Sdzgif.Constant;
import com.dorvitix.gifzzq.Sdzgif.util.ShaderUtil;
import com.dorvitix.gifzzq.Sdzgif.view.MySurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

//3D场景中的图形：0旗帜水平 1旗帜斜角 2旗帜水平垂直 3立方体 4球，以及背景
public class TextureRect {
    /**
     * Values 0–2 pick a flag program, 3 picks the cube, and any other value draws the sphere.
     */
    public int currIndex = 0;//当前效果
    public float yjd = 0;//立方体与球绕Y轴的角度
    /**
     * This is static, so every instance shares the same rotation speed.
     */
    public static int yjdhq = 2;//每50毫秒转过的角度

    private static final int FLAG_CELLS = 20;//旗帜每边的格数
    /**
     * Must divide both 180 and 360 evenly, otherwise the sphere loops and the QuadList capacity
     * would not match.
     */
    private static final int SPHERE_SPAN = 10;//球的经纬度间隔(度)
    //三种旗帜各一个程序，立方体、球与背景共用第4个
    private static final String[] VERTEX_SHADERS =
            {"vertex_qz_sp.sh", "vertex_qz_xj.sh", "vertex_qz_spcz.sh", "vertex_tex.sh"};

    // Its matrices ms and msbj are created after this object, so they are read at each draw.
    private MySurfaceView mv;

    private int[] mProgram = new int[4];
    private int[] maPositionHandle = new int[4];
    private int[] maTexCoorHandle = new int[4];
    private int[] muMVPMatrixHandle = new int[4];
    private int[] musTextureHandle = new int[4];
    /**
     * Only the three flag programs have wave uniforms, so these arrays hold three entries.
     */
    private int[] maStartAngleHandle = new int[3];
    private int[] muWidthSpanHandle = new int[3];

    private FloatBuffer mFlagVertexBuffer, mFlagTexCoorBuffer;
    private FloatBuffer mCubeVertexBuffer, mCubeTexCoorBuffer;
    private FloatBuffer mSphereVertexBuffer, mSphereTexCoorBuffer;
    private FloatBuffer mBjVertexBuffer, mBjTexCoorBuffer;
    private int flagCount, cubeCount, sphereCount;

    private float currStartAngle;//旗帜波动的相位
    private long lastTime;

    public TextureRect(MySurfaceView mv) {
        this.mv = mv;
        initVertexData();
        initBjVertexData();
        initShader();
    }

    private void initVertexData() {
        float u = Constant.UNIT_SIZE;
        //旗帜：从左上角起的网格
        QuadList flag = new QuadList(FLAG_CELLS * FLAG_CELLS);
        // The grid spans −u to u on both axes. With u = 1, each cell is 0.1, and cell (0,0) starts
        // at the top-left corner (−1, 1).
        float cell = 2 * u / FLAG_CELLS;
        for (int row = 0; row < FLAG_CELLS; row++) {
            for (int col = 0; col < FLAG_CELLS; col++) {
                float x = -u + col * cell;
                float y = u - row * cell;
                float s = col / (float) FLAG_CELLS;
                // t grows with the row, so the top of the grid maps to t = 0.
                float t = row / (float) FLAG_CELLS;
                float d = 1f / FLAG_CELLS;
                // Corners go in the order top-left, bottom-left, bottom-right, top-right, which is
                // the order QuadList.add expects.
                flag.add(x, y, 0, x, y - cell, 0, x + cell, y - cell, 0, x + cell, y, 0, s, t, s + d, t + d);
            }
        }
        mFlagVertexBuffer = flag.vertices();
        mFlagTexCoorBuffer = flag.texCoors();
        flagCount = flag.count();

        //立方体：六个面各贴整张图
        QuadList cube = new QuadList(6);
        cube.add(-u, u, u, -u, -u, u, u, -u, u, u, u, u, 0, 0, 1, 1);//前
        cube.add(u, u, -u, u, -u, -u, -u, -u, -u, -u, u, -u, 0, 0, 1, 1);//后
        cube.add(-u, u, -u, -u, -u, -u, -u, -u, u, -u, u, u, 0, 0, 1, 1);//左
        cube.add(u, u, u, u, -u, u, u, -u, -u, u, u, -u, 0, 0, 1, 1);//右
        cube.add(-u, u, -u, -u, u, u, u, u, u, u, u, -u, 0, 0, 1, 1);//上
        cube.add(-u, -u, u, -u, -u, -u, u, -u, -u, u, -u, u, 0, 0, 1, 1);//下
        mCubeVertexBuffer = cube.vertices();
        mCubeTexCoorBuffer = cube.texCoors();
        cubeCount = cube.count();

        //球：按经纬度切分，经度0朝向摄像机
        QuadList sphere = new QuadList((180 / SPHERE_SPAN) * (360 / SPHERE_SPAN));
        // Bands run from the north pole down; the last band is lat −80 to −90.
        for (int lat = 90; lat > -90; lat -= SPHERE_SPAN) {
            for (int lon = 0; lon < 360; lon += SPHERE_SPAN) {
                float[] tl = spherePoint(u, lat, lon);
                float[] bl = spherePoint(u, lat - SPHERE_SPAN, lon);
                float[] br = spherePoint(u, lat - SPHERE_SPAN, lon + SPHERE_SPAN);
                float[] tr = spherePoint(u, lat, lon + SPHERE_SPAN);
                sphere.add(tl[0], tl[1], tl[2], bl[0], bl[1], bl[2], br[0], br[1], br[2], tr[0], tr[1], tr[2],
                        lon / 360f, (90 - lat) / 180f, (lon + SPHERE_SPAN) / 360f, (90 - lat + SPHERE_SPAN) / 180f);
            }
        }
        mSphereVertexBuffer = sphere.vertices();
        mSphereTexCoorBuffer = sphere.texCoors();
        sphereCount = sphere.count();
    }

    private static float[] spherePoint(float r, int lat, int lon) {
        double latRad = Math.toRadians(lat);
        double lonRad = Math.toRadians(lon);
        // At longitude 0, x = 0 and z = r·cos(lat), which is positive and faces the camera on the
        // +z side.
        return new float[]{(float) (r * Math.cos(latRad) * Math.sin(lonRad)), (float) (r * Math.sin(latRad)),
                (float) (r * Math.cos(latRad) * Math.cos(lonRad))};
    }

    //背景：边长为2*UNIT_SIZE_BJ的正方形，放在z=-9.4处，竖屏时正好铺满(近平面4，摄像机z=9)
    public void initBjVertexData() {
        float s = Constant.UNIT_SIZE_BJ;
        QuadList bj = new QuadList(1);
        // The background quad is fixed at z = −9.4, behind the models.
        bj.add(-s, s, -9.4f, -s, -s, -9.4f, s, -s, -9.4f, s, s, -9.4f, 0, 0, 1, 1);
        mBjVertexBuffer = bj.vertices();
        mBjTexCoorBuffer = bj.texCoors();
    }

    private void initShader() {
        // All four programs share a single fragment shader; only the vertex shaders differ.
        String fragment = ShaderUtil.loadFromAssetsFile("frag_tex.sh", mv.getResources());
        for (int i = 0; i < 4; i++) {
            String vertex = ShaderUtil.loadFromAssetsFile(VERTEX_SHADERS[i], mv.getResources());
            mProgram[i] = ShaderUtil.createProgram(vertex, fragment);
            maPositionHandle[i] = GLES20.glGetAttribLocation(mProgram[i], "aPosition");
            maTexCoorHandle[i] = GLES20.glGetAttribLocation(mProgram[i], "aTexCoor");
            muMVPMatrixHandle[i] = GLES20.glGetUniformLocation(mProgram[i], "uMVPMatrix");
            musTextureHandle[i] = GLES20.glGetUniformLocation(mProgram[i], "sTexture");
            // The cube, sphere and background program has no wave uniforms, so these lookups are
            // skipped for index 3.
            if (i < 3) {
                maStartAngleHandle[i] = GLES20.glGetUniformLocation(mProgram[i], "uStartAngle");
                muWidthSpanHandle[i] = GLES20.glGetUniformLocation(mProgram[i], "uWidthSpan");
            }
        }
    }

    //画当前效果，矩阵为mv.ms(已含平移与旋转)
    public void drawSelf(int texId) {
        advance();
        int index = currIndex;
        // mv.ms is read at draw time because it does not exist yet when this object is
        // constructed.
        float[] mvp = mv.ms.getFinalMatrix();
        if (index < 3) {
            // glUniform1f applies to the program currently in use, so the flag program must be
            // bound before its wave uniforms are set.
            GLES20.glUseProgram(mProgram[index]);
            GLES20.glUniform1f(maStartAngleHandle[index], currStartAngle);
            // The width span is the full flag width, 2·UNIT_SIZE.
            GLES20.glUniform1f(muWidthSpanHandle[index], 2 * Constant.UNIT_SIZE);
            draw(index, mvp, mFlagVertexBuffer, mFlagTexCoorBuffer, flagCount, texId);
        } else if (index == 3) {
            draw(3, mvp, mCubeVertexBuffer, mCubeTexCoorBuffer, cubeCount, texId);
        } else {
            draw(3, mvp, mSphereVertexBuffer, mSphereTexCoorBuffer, sphereCount, texId);
        }
    }

    //画背景，矩阵为mv.msbj(不随模型转动)
    public void drawBjSelf(int texId) {
        // A count of 6 means one quad, i.e. two triangles.
        draw(3, mv.msbj.getFinalMatrix(), mBjVertexBuffer, mBjTexCoorBuffer, 6, texId);
    }

    private void draw(int program, float[] mvp, FloatBuffer vertices, FloatBuffer texCoors, int count, int texId) {
        GLES20.glUseProgram(mProgram[program]);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle[program], 1, false, mvp, 0);
        // The vertex data comes from client-side buffers with a stride of 12 bytes (three floats)
        // for positions and 8 bytes for texture coordinates. The data is read from each buffer's
        // current position, which is 0.
        GLES20.glVertexAttribPointer(maPositionHandle[program], 3, GLES20.GL_FLOAT, false, 3 * 4, vertices);
        GLES20.glVertexAttribPointer(maTexCoorHandle[program], 2, GLES20.GL_FLOAT, false, 2 * 4, texCoors);
        GLES20.glEnableVertexAttribArray(maPositionHandle[program]);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle[program]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Sampler unit 0 matches the GL_TEXTURE0 unit activated above.
        GLES20.glUniform1i(musTextureHandle[program], 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    //按时间推进：每50毫秒波动相位加π/10，角度加yjdhq
    private void advance() {
        long now = SystemClock.uptimeMillis();
        // The first call only records the time, so the animation starts without a jump.
        if (lastTime != 0) {
            // The tick count is fractional. For example, 100 ms gives 2 ticks: the phase grows by
            // π/5 and, with yjdhq = 2, the angle grows by 4 degrees.
            float ticks = (now - lastTime) / 50f;
            // Taking the remainder keeps both values bounded, so float precision does not degrade
            // over long runs.
            currStartAngle = (float) ((currStartAngle + ticks * Math.PI / 10) % (2 * Math.PI));
            yjd = (yjd + ticks * yjdhq) % 360;
        }
        lastTime = now;
    }

    //两个三角形组成的四边形列表：左上、左下、右下，左上、右下、右上
    private static class QuadList {
        private final float[] v;
        private final float[] t;
        private int quads;

        QuadList(int capacity) {
            // Each quad uses 18 floats for positions (6 vertices × 3) and 12 floats for texture
            // coordinates (6 × 2).
            v = new float[capacity * 18];
            t = new float[capacity * 12];
        }

        void add(float x1, float y1, float z1, float x2, float y2, float z2,
                 float x3, float y3, float z3, float x4, float y4, float z4,
                 float s1, float t1, float s2, float t2) {
            // The two triangles share the top-left and bottom-right corners. Adding more quads
            // than the capacity allows makes arraycopy throw an index exception.
            System.arraycopy(new float[]{x1, y1, z1, x2, y2, z2, x3, y3, z3, x1, y1, z1, x3, y3, z3, x4, y4, z4},
                    0, v, quads * 18, 18);
            // The coordinate pairs follow the vertex order: (s1,t1), (s1,t2), (s2,t2), (s1,t1),
            // (s2,t2), (s2,t1).
            System.arraycopy(new float[]{s1, t1, s1, t2, s2, t2, s1, t1, s2, t2, s2, t1}, 0, t, quads * 12, 12);
            quads++;
        }

        int count() {
            // This is a vertex count for glDrawArrays, six per quad.
            return quads * 6;
        }

        FloatBuffer vertices() {
            return buffer(v);
        }

        FloatBuffer texCoors() {
            return buffer(t);
        }

        private static FloatBuffer buffer(float[] data) {
            // GL client arrays require a direct buffer in native byte order.
            FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            fb.put(data);
            // The position is rewound to 0 so GL reads from the first float.
            fb.position(0);
            return fb;
        }
    }
}
