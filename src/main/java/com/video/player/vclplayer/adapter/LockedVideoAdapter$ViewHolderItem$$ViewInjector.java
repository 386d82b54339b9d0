/*
 * ButterKnife view binding for LockedVideoAdapter.ViewHolderItem: inject fills the thumbnail, more
 * icon, size and duration fields with views found by id in the source, and reset clears them.
 */
package com.video.player.vclplayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class LockedVideoAdapter$ViewHolderItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LockedVideoAdapter.ViewHolderItem target, Object source) {
    // Each lookup passes the field's description, which ButterKnife uses when the required view is
    // missing.
    target.ivLockedVideo = (ImageView) finder.findRequiredView(source, R.id.iv_locked_video, "field 'ivLockedVideo'");
    target.ivMore = (ImageView) finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.tvSize = (TextView) finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvDuration = (TextView) finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
  }

  public static void reset(LockedVideoAdapter.ViewHolderItem target) {
    target.ivLockedVideo = null;
    target.ivMore = null;
    target.tvSize = null;
    target.tvDuration = null;
  }
}
