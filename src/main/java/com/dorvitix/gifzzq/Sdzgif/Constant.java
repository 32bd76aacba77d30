/*
 * Shared static values; SV_SIZE sets how many effects the gallery and dhid hold.
 */
package com.dorvitix.gifzzq.Sdzgif;

public class Constant {

    public static boolean threadFlag=true;
    public static final float UNIT_SIZE = 1.0f;
    public static final int SV_SIZE = 5;
    public static float UNIT_SIZE_BJ=1.0f;
}
