/*
 * Dagger module for the Gifzz screen's injection graph: it keeps the Context it was built with and
 * supplies one singleton-scoped FFmpeg per graph.
 */
package com.dorvitix.gifzzq.gongju;

import android.content.Context;

import com.dorvitix.gifzzq.Gifzz;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * GIF制作界面的依赖：FFmpeg
 */
@Module(injects = Gifzz.class)
public class DaggerDependencyModulegifzz {

    private final Context context;

    public DaggerDependencyModulegifzz(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    FFmpeg provideFFmpeg() {
        // Hands the library the application context, whatever Context the module was built with.
        return FFmpeg.getInstance(context.getApplicationContext());
    }
}
