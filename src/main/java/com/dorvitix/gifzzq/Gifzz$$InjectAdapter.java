/*
 * Dagger binding that creates Gifzz instances and fills their ffmpeg field and BaseActivity
 * members. attach must run first to resolve both dependency bindings; get then builds an instance
 * with the no-argument constructor and calls injectMembers on it.
 */
package com.dorvitix.gifzzq;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Gifzz$$InjectAdapter extends Binding<Gifzz> implements Provider<Gifzz>, MembersInjector<Gifzz> {
  private Binding<FFmpeg> ffmpeg;
  private Binding<BaseActivity> supertype;

  public Gifzz$$InjectAdapter() {
    super("com.dorvitix.gifzzq.Gifzz", "members/com.dorvitix.gifzzq.Gifzz", false, Gifzz.class);
  }

  @Override
  public void attach(Linker linker) {
    ffmpeg = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", Gifzz.class, getClass().getClassLoader());
    // Requests the supertype members binding, so BaseActivity's own injected fields are filled
    // after Gifzz's ffmpeg field.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dorvitix.gifzzq.BaseActivity", Gifzz.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set and none into getBindings, because the instance is built by a
    // constructor with no arguments.
    injectMembersBindings.add(ffmpeg);
    injectMembersBindings.add(supertype);
  }

  @Override
  public Gifzz get() {
    Gifzz result = new Gifzz();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Gifzz object) {
    object.ffmpeg = ffmpeg.get();
    supertype.injectMembers(object);
  }

}
