/*
 * Binds SearchResultActivity's views by first running the parent VideoFolderDetailActivity binder
 * and then looking up the empty-result container; reset clears them in the same order.
 */
package com.video.player.vclplayer.ui.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class SearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchResultActivity target, Object source) {
    VideoFolderDetailActivity$$ViewInjector.inject(finder, target, source);
    target.noMediaView = (FrameLayout) finder.findRequiredView(source, R.id.fl_no_media, "field 'flNoMedia'");
  }

  public static void reset(SearchResultActivity target) {
    VideoFolderDetailActivity$$ViewInjector.reset(target);
    target.noMediaView = null;
  }
}
