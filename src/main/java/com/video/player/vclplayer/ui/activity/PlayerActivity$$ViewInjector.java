/*
 * Binds PlayerActivity's player view and ad container from the layout, and sends clicks on the
 * previous, next and fullscreen controls to the activity's one onClick method. inject must run
 * after the content view is set, because findRequiredView searches that view tree.
 */
package com.video.player.vclplayer.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.ui.view.VideoPlayExistAdView;

public class PlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayerActivity target, Object source) {
    target.videoPlayer = (VideoPlayExistAdView) finder.findRequiredView(source, R.id.video_player, "field 'mVideoPlayer'");
    target.adContainer = (FrameLayout) finder.findRequiredView(source, R.id.fl_ad, "field 'flAd'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_previous, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_next, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fullscreen, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the two view fields; the click listeners that inject attached stay on their views.
   */
  public static void reset(PlayerActivity target) {
    target.videoPlayer = null;
    target.adContainer = null;
  }
}
