/*
 * Binds DirectoryActivity's folder list: inject finds lv_directories through the ButterKnife
 * finder, which fails if it is missing, and reset clears the field.
 */
package com.video.player.vclplayer.ui.activity;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;

public class DirectoryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DirectoryActivity target, Object source) {
        target.listView = (ListView) finder.findRequiredView(source, R.id.lv_directories, "field 'listView'");

    }

    public static void reset(DirectoryActivity target) {
        // Drops the view reference so the activity no longer holds the list after unbinding.
        target.listView = null;

    }
}
