/*
 * Binding that finds the required VideoView by id in the activity's decor view, or in a given root
 * view, and assigns it to mVideoPlayerVv; unbind clears both the target and that field.
 */
package com.dorvitix.gifzzq.cameraps.whole.videoPlayer;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvitix.gifzzq.R;

public class VideoViewPlayerActivity_ViewBinding implements Unbinder {
  private VideoViewPlayerActivity target;

  public VideoViewPlayerActivity_ViewBinding(VideoViewPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoViewPlayerActivity_ViewBinding(VideoViewPlayerActivity target, View source) {
    this.target = target;

    target.mVideoPlayerVv = Utils.findRequiredViewAsType(source, R.id.video_player_vv, "field 'mVideoPlayerVv'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoViewPlayerActivity target = this.target;
    // Unbinding twice throws, because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerVv = null;
  }
}
