/*
 * Binds the fragment's three view fields to views looked up by id in the inflated layout, and
 * clears them again. inject must run after the layout is inflated and before any field is used;
 * reset sets all three to null, so any later use needs a fresh inject.
 */
package com.video.player.vclplayer.ui.video;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.ui.view.SwipeRefreshLayout;

public class VideoFileListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.video.player.vclplayer.ui.video.VideoFileListFragment target, Object source) {
    target.swipeRefresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swl_video_file_list, "field 'mSwipeRefresh'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.rv_video_file_list, "field 'mRecyclerView'");
    target.adLayout = (FrameLayout) finder.findRequiredView(source, R.id.fl_ad, "field 'mAd'");
  }

  public static void reset(com.video.player.vclplayer.ui.video.VideoFileListFragment target) {
    target.swipeRefresh = null;
    target.recyclerView = null;
    target.adLayout = null;
  }
}
