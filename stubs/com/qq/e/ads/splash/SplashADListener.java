// Stand-in for the GDT ad SDK's splash listener (a type only; the app never implements it).
package com.qq.e.ads.splash;

public interface SplashADListener {
}
