/*
 * Copies the five views of the video list screen (refresh layout, grid, empty state, no-permission
 * panel and file-list container) from the inflated view into VideoFragment's fields, and reset
 * nulls them all. inject must run after inflation, with source being that view, since every lookup
 * is required and fails when an id is absent.
 */
package com.video.player.vclplayer.ui.fragment;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class VideoFragment$$ViewInjector {
  /**
   * The quoted descriptions, such as 'rlEmptyVideo', only appear in the message for a missing id;
   * they differ from the names of the fields actually set.
   */
  public static void inject(ButterKnife.Finder finder, final com.video.player.vclplayer.ui.fragment.VideoFragment target, Object source) {
    target.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_video, "field 'refreshLayout'");
    target.rvVideo = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_origin_video, "field 'rvVideo'");
    target.emptyVideoLayout = (android.view.ViewGroup) finder.findRequiredView(source, R.id.rl_empty_videos, "field 'rlEmptyVideo'");
    target.noPermissionLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_no_permission, "field 'llNoPermission'");
    target.containerLayout = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
  }

  public static void reset(com.video.player.vclplayer.ui.fragment.VideoFragment target) {
    target.refreshLayout = null;
    target.rvVideo = null;
    target.emptyVideoLayout = null;
    target.noPermissionLayout = null;
    target.containerLayout = null;
  }
}
