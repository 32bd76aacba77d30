/*
 * Dagger binding that creates EditVideoActivity and fills its injected fields. attach looks up the
 * FFmpeg binding and the BaseActivity members binding, and getDependencies reports both as
 * member-injection dependencies. injectMembers sets ffmpeg and then hands the same object to the
 * superclass binding. get builds a new activity and runs that injection on it.
 */
package com.dorvitix.gifzzq.paishesp.bianjisp;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.dorvitix.gifzzq.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EditVideoActivity$$InjectAdapter extends Binding<EditVideoActivity> implements Provider<EditVideoActivity>, MembersInjector<EditVideoActivity> {
  private Binding<FFmpeg> ffmpeg;
  private Binding<BaseActivity> supertype;

  public EditVideoActivity$$InjectAdapter() {
    super("com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity", "members/com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity", false, EditVideoActivity.class);
  }

  @Override public void attach(Linker linker) {
    ffmpeg = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", EditVideoActivity.class, getClass().getClassLoader());
    // The members/ key asks for BaseActivity's member injector, not a provider, so the
    // superclass's own injected fields are filled on this same object.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dorvitix.gifzzq.BaseActivity", EditVideoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ffmpeg);
    injectMembersBindings.add(supertype);
  }

  @Override public EditVideoActivity get() {
    EditVideoActivity result = new EditVideoActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EditVideoActivity object) {
    // attach must have run first, or both bindings are still null here.
    object.ffmpeg = ffmpeg.get();
    supertype.injectMembers(object);
  }

}
