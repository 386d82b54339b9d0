/*
 * Shows the videos handed in by launch in a two-column grid, with the folder title in the toolbar.
 * launch runs the full-screen ad step and then starts this activity with a bundle, which onCreate
 * unpacks into videos and the adapter. A tap opens the inherited bottom dialog, and a play request
 * passes the ad step before PlayerActivity gets the whole list and the index. While the activity
 * is open, RxBus events with code 106 remove videos. onDestroy ends that subscription and, if
 * anything was removed, posts code 206 so that listeners such as VideoFragment reload.
 */
package com.video.player.vclplayer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welvelio.adsplugin.ads.listener.ShowFullAdCallback;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.adapter.VideoAdapter;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.ui.view.SpaceItemDecoration;
import com.video.player.vclplayer.utils.ResultEvent;
import com.video.player.vclplayer.utils.RxBus;
import com.video.player.vclplayer.utils.ad.AdFullControl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoFolderDetailActivity extends VideoBaseActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    protected VideoAdapter adapter;
    /**
     * The callback's boolean is ignored, so PlayerActivity starts whatever result the ad step
     * reports.
     */
    VideoAdapter.VideoCallBack callBack = new VideoAdapter.VideoCallBack() {
        @Override
        public void onItemClick(int position, VideoBean videoBean) {
            showBottomDialog(null, videoBean, 0);
        }

        @Override
        public void onPlayRequested(int position) {
            AdFullControl.PlayEnterFullAd.showFullAd(new ShowFullAdCallback() {
                @Override
                public void a(boolean result) {
                    Intent intent = new Intent(VideoFolderDetailActivity.this, PlayerActivity.class);
                    // The cast holds because videos is created as an ArrayList. The player gets
                    // the full folder list plus the tapped index; for example, position 3 starts
                    // at the fourth video.
                    intent.putExtra("videoBeans", (Serializable) videos);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

        }
    };
    /**
     * Backing list given to the adapter. It is only changed in place (clear, addAll, remove), and
     * each change is followed by adapter.refresh.
     */
    protected List<VideoBean> videos = new ArrayList<>();
    private ActionBar actionBar;
    private CompositeDisposable disposables;
    /**
     * Set when an event removes a video; onDestroy reads it to decide whether to announce the
     * change.
     */
    private boolean dataChanged;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder_detail);
        // Must follow setContentView, since it looks up toolbar and recyclerView in the inflated
        // layout.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        adapter = new VideoAdapter(this, videos, callBack);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(2, 12, true));
        // An entry with isAd == 1 spans both columns and every other entry spans one, so an ad
        // always takes a full row of the grid.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (videos.get(position).getIsAd() == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        // The keys match what launch puts into the bundle. A null or empty list leaves videos
        // empty and the grid blank.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String title = bundle.getString("this_title");
            actionBar.setTitle(title);
            List<VideoBean> videoList = (List<VideoBean>) bundle.getSerializable("this_media_data");
            if (videoList != null && videoList.size() > 0) {
                videos.clear();
                videos.addAll(videoList);
                adapter.refresh();
            }
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        subscribeEvents();
    }

    private void subscribeEvents() {
        disposables = new CompositeDisposable();
        // Because of observeOn, changes to videos and the adapter happen on the main thread. Each
        // Disposable is collected so that onDestroy can end the subscription.
        RxBus.getDefault().toObservable(ResultEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleEvent((ResultEvent) o);
                    }

                    public void handleEvent(ResultEvent event) {
                        switch (event.code) {

                            case 106:
                                // An event carrying extra 1 is left alone, as is one with no bean
                                // or one arriving while the list is empty.
                                if (event.extra == 1) {
                                    return;
                                }
                                VideoBean videoBean = (VideoBean) event.data;
                                if (videoBean == null) {
                                    return;
                                }
                                if (videos == null || videos.size() <= 0 || adapter == null) {
                                    return;
                                }
                                // remove relies on VideoBean.equals. When nothing matches, the
                                // list stays the same but dataChanged is still set.
                                videos.remove(videoBean);
                                adapter.refresh();
                                dataChanged = true;
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The return ad is requested before the base teardown runs.
        AdFullControl.FolderReturnFullAd.showAd();
        super.onDestroy();
        if (disposables != null) {
            RxBus.dispose(disposables);
        }
        // Code 206 is posted at most once per activity, and only after a removal event was
        // handled.
        if (dataChanged) {
            RxBus.getDefault().post(new ResultEvent(206));
        }
    }

    @Override
    protected void onVideoUpdated(VideoBean videoBean) {
        // Only redraws the grid; videos itself is not touched here.
        adapter.refresh();
    }

    /**
     * The bundle is built and the activity started only inside the ad callback, so context is used
     * after the ad step ends. title and videos become the extras this_title and this_media_data
     * that onCreate reads.
     */
    public static void launch(final Context context, final String title, final ArrayList<VideoBean> videos) {
        AdFullControl.FolderDetailEnterFullAd.showFullAd(new ShowFullAdCallback() {
            @Override
            public void a(boolean result) {
                Bundle bundle = new Bundle();
                bundle.putString("this_title", title);
                bundle.putSerializable("this_media_data", videos);
                Intent intent = new Intent();
                intent.setClass(context, VideoFolderDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }
}
