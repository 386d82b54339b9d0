/*
 * Reuses the folder-detail screen to show search results and shows an empty-state container when
 * the list has no entries. start packs a title and the video list into the intent extras.
 */
package com.video.player.vclplayer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.video.player.vclplayer.bean.VideoBean;

import java.util.ArrayList;

public class SearchResultActivity extends VideoFolderDetailActivity {

    FrameLayout noMediaView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // videos comes from the parent class. It is checked after super.onCreate has run, and only
        // a non-null list with zero entries shows the empty view.
        if (videos != null && videos.size() == 0) {
            noMediaView.setVisibility(View.VISIBLE);
        } else {
            noMediaView.setVisibility(View.GONE);
        }
    }


    public static void start(Context context, String title, ArrayList<VideoBean> list) {
        Bundle bundle = new Bundle();
        bundle.putString("this_title", title);
        // The ArrayList is Serializable, so the whole list goes into the bundle.
        bundle.putSerializable("this_media_data", list);
        Intent intent = new Intent();
        intent.setClass(context, SearchResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
