package com.dorvitix.gifzzq.Sdzgif.util;

import static org.junit.Assert.assertArrayEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixStateTest {

    /** Clip coordinates of a model point under the final matrix. */
    private static float[] clip(MatrixState ms, float x, float y, float z) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, ms.getFinalMatrix(), 0, new float[]{x, y, z, 1}, 0);
        return out;
    }

    @Test
    public void finalMatrixIsProjectionTimesCameraTimesModel() {
        // Set up as MySurfaceView does for a 0.5 aspect view.
        MatrixState ms = new MatrixState();
        ms.setInitStack();
        ms.setProjectFrustum(-0.5f, 0.5f, -1, 1, 4, 100);
        ms.setCamera(0, 0f, 9f, 0f, 0f, 0f, 0f, 1f, 0f);
        ms.pushMatrix();
        ms.translate(0, 0, -1);
        ms.rotate(90, 0, 1, 0);
        // The rotation turns model x=1 into -z: 11 units in front of the camera, on the axis.
        assertArrayEquals(new float[]{0, 0, 3.5833f, 11}, clip(ms, 1, 0, 0), 1e-3f);
        // Model y=1 at 10 units: near plane 4 and top 1 put it at 4/10 of the half height.
        float[] p = clip(ms, 0, 1, 0);
        assertArrayEquals(new float[]{0.4f}, new float[]{p[1] / p[3]}, 1e-4f);
        ms.popMatrix();
        // The zoom moves only the camera; the pop has undone the model transforms.
        ms.setCamera(0, 0f, 5f, 0f, 0f, 0f, 0f, 1f, 0f);
        float[] q = clip(ms, 0.5f, 0, 0);
        assertArrayEquals(new float[]{0.8f, 5}, new float[]{q[0] / q[3], q[3]}, 1e-4f);
    }
}
