package com.dorvitix.gifzzq.gongju;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * 视频编辑界面的依赖：FFmpeg
 */
@Module(injects = EditVideoActivity.class)
public class DaggerDependencyModule {

    private final Context context;

    public DaggerDependencyModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context.getApplicationContext());
    }
}
