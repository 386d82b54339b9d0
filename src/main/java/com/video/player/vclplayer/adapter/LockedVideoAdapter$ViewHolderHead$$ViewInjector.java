/*
 * ButterKnife view binding for LockedVideoAdapter.ViewHolderHead: inject finds the count and size
 * TextViews by id in the source through the finder, and reset sets both fields back to null.
 */
package com.video.player.vclplayer.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class LockedVideoAdapter$ViewHolderHead$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LockedVideoAdapter.ViewHolderHead target, Object source) {
    target.tvLockedVideoCount = (TextView) finder.findRequiredView(source, R.id.number_locked_videos, "field 'tvLockedVideoCount'");
    target.tvLockedVideoSize = (TextView) finder.findRequiredView(source, R.id.size_locked_videos, "field 'tvLockedVideoSize'");
  }

  public static void reset(LockedVideoAdapter.ViewHolderHead target) {
    target.tvLockedVideoCount = null;
    target.tvLockedVideoSize = null;
  }
}
