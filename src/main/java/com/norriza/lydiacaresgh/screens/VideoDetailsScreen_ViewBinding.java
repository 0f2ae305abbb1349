/*
 * Binds the three views VideoDetailsScreen uses into the screen's fields: its WebYouTubeView
 * player, caption text and toolbar. It nulls them again on unbind. Each lookup fails at once if a
 * view is missing or has another type.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.WebYouTubeView;

public class VideoDetailsScreen_ViewBinding implements Unbinder {
  private VideoDetailsScreen target;

  @UiThread
  public VideoDetailsScreen_ViewBinding(VideoDetailsScreen target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailsScreen_ViewBinding(VideoDetailsScreen target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.webYoutubeView, "field 'videoPlayer'", WebYouTubeView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
    target.video_toolbar = Utils.findRequiredViewAsType(source, R.id.video_toolbar, "field 'video_toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsScreen target = this.target;
    // Clearing target first makes any later unbind call throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.caption = null;
    target.video_toolbar = null;
  }
}
