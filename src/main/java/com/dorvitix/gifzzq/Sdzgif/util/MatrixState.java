package com.dorvitix.gifzzq.Sdzgif.util;

import android.opengl.Matrix;

//存储系统矩阵状态的类，每个视图一个实例
public class MatrixState {
    private float[] mProjMatrix = new float[16];//4x4矩阵 投影用
    // Set from the UI thread (zoom) while the GL thread reads it, so it is replaced, not edited.
    private volatile float[] mVMatrix = new float[16];//摄像机位置朝向9参数矩阵
    private float[] currMatrix = new float[16];//当前变换矩阵
    private float[][] mStack = new float[10][16];//保护变换矩阵的栈
    private int stackTop = -1;

    //获取不变换初始矩阵
    public void setInitStack() {
        Matrix.setIdentityM(currMatrix, 0);
        stackTop = -1;
    }

    //保护变换矩阵
    public void pushMatrix() {
        stackTop++;
        System.arraycopy(currMatrix, 0, mStack[stackTop], 0, 16);
    }

    //恢复变换矩阵
    public void popMatrix() {
        System.arraycopy(mStack[stackTop], 0, currMatrix, 0, 16);
        stackTop--;
    }

    //设置沿xyz轴移动
    public void translate(float x, float y, float z) {
        Matrix.translateM(currMatrix, 0, x, y, z);
    }

    //设置绕xyz轴转动，角度为度
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(currMatrix, 0, angle, x, y, z);
    }

    //设置摄像机
    public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
                          float upx, float upy, float upz) {
        float[] v = new float[16];
        Matrix.setLookAtM(v, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
        mVMatrix = v;
    }

    //设置透视投影参数
    public void setProjectFrustum(float left, float right, float bottom, float top,
                                  float near, float far) {
        Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    //获取具体物体的总变换矩阵：投影 x 摄像机 x 变换
    public float[] getFinalMatrix() {
        float[] mv = new float[16];
        float[] mvp = new float[16];
        Matrix.multiplyMM(mv, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(mvp, 0, mProjMatrix, 0, mv, 0);
        return mvp;
    }
}
