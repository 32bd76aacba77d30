/*
 * Compiles and links a GLSL ES 2.0 program from vertex and fragment source text, and reads that
 * text from the app's assets. loadFromAssetsFile supplies the strings, createProgram runs
 * loadShader once per stage and then links, and checkGlError drains GL errors after each attach.
 * Every failure comes back as 0, so callers must test the handle before use.
 */
package com.dorvitix.gifzzq.Sdzgif.util;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

//加载顶点Shader与片元Shader的工具类
public class ShaderUtil {

    //加载制定shader的方法
    private static int loadShader(int shaderType, String source) {
        // glCreateShader gives 0 when no shader object can be made; that 0 falls through to the
        // return, the same value as a compile failure.
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // Compile errors do not throw, so the status has to be queried; the failed object is
            // deleted and only a 0 handle leaves.
            if (compiled[0] == 0) {
                Log.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    //创建shader程序的方法，失败时返回0
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, pixelShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link deletes the program, so callers never receive a half-built handle.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("ES20_ERROR", "Could not link program: ");
                Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    //检查每一步操作是否有错误的方法
    private static void checkGlError(String op) {
        int error;
        // glGetError reports one flag per call, so looping until GL_NO_ERROR logs and clears every
        // pending error, not just the first.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ES20_ERROR", op + ": glError " + error);
        }
    }

    //从assets中加载shader内容的方法
    public static String loadFromAssetsFile(String fname, Resources r) {
        // Stays null when opening or reading fails, so callers get null rather than an exception.
        String result = null;
        try {
            InputStream in = r.getAssets().open(fname);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
            in.close();
            // Windows line endings become "\n", so a file saved with CRLF yields the same source
            // string as one saved with LF.
            result = new String(baos.toByteArray(), "UTF-8").replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
