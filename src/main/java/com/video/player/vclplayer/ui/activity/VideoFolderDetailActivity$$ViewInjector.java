/*
 * Copies the toolbar and the grid of the folder detail screen from the inflated layout into the
 * activity's fields, and reset nulls both again. inject has to run after the content view is set,
 * because findRequiredView looks the ids up in source.
 */
package com.video.player.vclplayer.ui.activity;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class VideoFolderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.video.player.vclplayer.ui.activity.VideoFolderDetailActivity target, Object source) {
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar_video_folder_detail, "field 'mToolbar'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_video_folder_detail_list, "field 'mRecyclerView'");
  }

  public static void reset(com.video.player.vclplayer.ui.activity.VideoFolderDetailActivity target) {
    target.toolbar = null;
    target.recyclerView = null;
  }
}
