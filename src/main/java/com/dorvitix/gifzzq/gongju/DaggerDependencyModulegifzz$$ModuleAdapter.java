package com.dorvitix.gifzzq.gongju;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * This is a Dagger module adapter: it registers the module's injectable type and its provides
 * binding, which ObjectGraph.create looks up for DaggerDependencyModulegifzz.
 */
public final class DaggerDependencyModulegifzz$$ModuleAdapter extends ModuleAdapter<DaggerDependencyModulegifzz> {
  private static final String[] INJECTS = { "members/com.dorvitix.gifzzq.Gifzz", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DaggerDependencyModulegifzz$$ModuleAdapter() {
    super(DaggerDependencyModulegifzz.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, DaggerDependencyModulegifzz module) {
    bindings.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(module));
  }

  /**
   * A provides binding for the singleton FFmpeg of provideFFmpeg().
   */
  public static final class ProvideFFmpegProvidesAdapter extends ProvidesBinding<FFmpeg> implements Provider<FFmpeg> {
    private final DaggerDependencyModulegifzz module;

    public ProvideFFmpegProvidesAdapter(DaggerDependencyModulegifzz module) {
      super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", IS_SINGLETON, "com.dorvitix.gifzzq.gongju.DaggerDependencyModulegifzz", "provideFFmpeg");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public FFmpeg get() {
      return module.provideFFmpeg();
    }
  }
}
