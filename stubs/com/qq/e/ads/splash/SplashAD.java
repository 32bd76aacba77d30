// Stand-in for the GDT ad SDK's splash ad (a type only; the app never makes one).
package com.qq.e.ads.splash;

public class SplashAD {
}
