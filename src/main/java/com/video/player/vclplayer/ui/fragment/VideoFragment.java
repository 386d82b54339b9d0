/*
 * Shows the videos returned by MediaUtils.getVideos, either in a two-column grid or through a
 * child VideoFileListFragment, depending on the saved sort type. When the view is created, the
 * fragment asks for storage permission. The answer is stored in AppSetting and triggers
 * loadVideos, which fills allVideos from a background scan. applySortMode then copies allVideos
 * into displayedVideos and either sorts it and adds an ad placeholder for the grid, or hands it to
 * the file list for sort type 0. ResultEvents from RxBus trigger rescans, removals, visibility
 * changes and re-sorting on the main thread. searchVideos filters a copy of allVideos by name and
 * opens SearchResultActivity.
 */
package com.video.player.vclplayer.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvelio.adsplugin.ads.listener.ShowFullAdCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.adapter.VideoAdapter;
import com.video.player.vclplayer.app.AppSetting;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.ui.activity.PlayerActivity;
import com.video.player.vclplayer.ui.activity.SearchResultActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.ui.video.VideoFileListFragment;
import com.video.player.vclplayer.ui.view.SpaceItemDecoration;
import com.video.player.vclplayer.utils.Apputils;
import com.video.player.vclplayer.utils.MediaUtils;
import com.video.player.vclplayer.utils.ResultEvent;
import com.video.player.vclplayer.utils.RxBus;
import com.video.player.vclplayer.utils.TCommonUtils;
import com.video.player.vclplayer.utils.ad.AdFullControl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VideoFragment extends Fragment {

    SwipeRefreshLayout refreshLayout;
    RecyclerView rvVideo;
    ViewGroup emptyVideoLayout;
    LinearLayout noPermissionLayout;
    FrameLayout containerLayout;
    /**
     * Full scan result. displayedVideos is the sorted copy, plus any ad placeholder, that the
     * adapter and the player receive. Both lists are created only when null, so they outlive a
     * recreated view.
     */
    private List<VideoBean> allVideos;
    private List<VideoBean> displayedVideos;
    private VideoAdapter videoAdapter;
    private CompositeDisposable disposables;
    private VideoFileListFragment fileListFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; inject
        // then binds the fields against this view.
        View view = inflater.inflate(R.layout.fragment_origin, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestPermissions();
        initViews(view);
        initRecyclerView();
        subscribeEvents();
    }

    private void subscribeEvents() {
        // A recreated view drops the subscription of the one before it.
        RxBus.dispose(disposables);
        disposables = new CompositeDisposable();
        // observeOn puts every handler below on the main thread, where it may touch views and the
        // adapter.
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
                            // These four codes all trigger a full rescan. Code 206 is the one
                            // VideoFolderDetailActivity posts after removing videos.
                            case 110:
                            case 201:
                            case 206:
                            case 102:
                                loadVideos();
                                break;
                            // Removes the video only from displayedVideos. allVideos keeps it, so
                            // the next code 107 re-sort brings it back.
                            case 106:
                                if (event.extra == 1) {
                                    return;
                                }
                                VideoBean videoBean = (VideoBean) event.data;
                                if (videoBean == null) {
                                    return;
                                }
                                if (displayedVideos != null && displayedVideos.size() > 0) {
                                    if (videoAdapter == null) {
                                        return;
                                    }
                                    displayedVideos.remove(videoBean);
                                    videoAdapter.setVideos(displayedVideos);
                                }
                                break;
                            // Re-applies visibility from allVideos and passes the current
                            // displayed list to the file list without re-sorting it.
                            case 108:
                                updateVisibility(allVideos.size() == 0);
                                fileListFragment.updateVideos(displayedVideos);
                                break;
                            // The sort type comes from event.extra, not from the saved preference
                            // that loadVideos reads.
                            case 107:
                                updateVisibility(allVideos.size() == 0);
                                int sortType = event.extra;
                                applySortMode(sortType);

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

    /**
     * Does nothing while allVideos is null or empty or the adapter is missing, so displayedVideos
     * keeps its old content then. Refilling from allVideos on each call is what keeps ad
     * placeholders from piling up. Type 0 skips the grid adapter and gives the container
     * applyVisibility state 2.
     */
    private void applySortMode(int sortType) {
        if (allVideos == null || allVideos.size() <= 0) {
            return;
        }
        if (videoAdapter == null) {
            return;
        }
        displayedVideos.clear();
        displayedVideos.addAll(allVideos);
        if (sortType == 0) {
            TCommonUtils.applyVisibility(containerLayout, 2);
            fileListFragment.updateVideos(displayedVideos);
        } else {
            // Types 1, 2 and 3 sort by date, name and size. Any other nonzero type keeps the scan
            // order but still gets an ad placeholder.
            switch (sortType) {
                case 1:
                    sortByDate(displayedVideos);
                    break;
                case 2:
                    sortByName(displayedVideos);
                    break;
                case 3:
                    sortBySize(displayedVideos);
                    break;
                default:
                    break;
            }
            insertAds();
            videoAdapter.setVideos(displayedVideos);
        }
    }

    /**
     * Newest first: a larger getDate value sorts earlier. A comparison that throws counts as
     * equal.
     */
    public static void sortByDate(List<VideoBean> list) {
        Collections.sort(list, new Comparator<VideoBean>() {
            public int compare(VideoBean v1, VideoBean v2) {
                try {
                    Date dt1 = new Date(v1.getDate());
                    Date dt2 = new Date(v2.getDate());
                    if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Ascending String.compareTo, so it is case-sensitive; for example, "Zoo" sorts before
     * "apple". A null name throws inside the try and counts as equal.
     */
    public static void sortByName(List<VideoBean> list) {
        Collections.sort(list, new Comparator<VideoBean>() {
            public int compare(VideoBean v1, VideoBean v2) {
                try {
                    return v1.getName().compareTo(v2.getName());
                } catch (Exception e) {
                }
                return 0;
            }
        });
    }

    /**
     * Smallest first; for example, a 10 MB file comes before a 200 MB one. Both sizes are compared
     * as float.
     */
    public static void sortBySize(List<VideoBean> list) {
        Collections.sort(list, new Comparator<VideoBean>() {
            public int compare(VideoBean v1, VideoBean v2) {
                try {
                    float s1 = v1.getSize();
                    long s2 = v2.getSize();
                    if (s1 > s2)
                        return 1;
                    else if (s1 < s2)
                        return -1;
                    else
                        return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * isNeedPermission is true once the storage request was granted. Without it, the method only
     * shows the no-permission panel and stops the spinner.
     */
    private void loadVideos() {
        if (!AppSetting.isNeedPermission()) {
            TCommonUtils.applyVisibility(noPermissionLayout, 2);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        TCommonUtils.applyVisibility(noPermissionLayout, 0);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // subscribeOn applies wherever it sits in the chain, so the scan still runs on io while
        // results arrive on the main thread.
        MediaUtils.getVideos(VLCApplication.getInstance(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<VideoBean>>() {
                    @Override
                    public void accept(List<VideoBean> videoBeen) throws Exception {
                        // The spinner is stopped before any early return, so it ends on every
                        // outcome.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (videoBeen == null) {
                            return;
                        }
                        if (allVideos == null) {
                            return;
                        }
                        allVideos.clear();
                        allVideos.addAll(videoBeen);
                        // Emptiness is judged from the new scan, and the sort type is read from
                        // the saved preference.
                        updateVisibility(videoBeen.size() == 0);
                        int sortType = PreferUtils.getSortListType(getContext());
                        applySortMode(sortType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * First picks grid or container from the saved sort type. An empty list then overrides both
     * with state 0 and gives the empty layout state 2.
     */
    private void updateVisibility(boolean isEmpty) {
        if (PreferUtils.getSortListType(getContext()) == 0) {
            TCommonUtils.applyVisibility(rvVideo, 0);
            TCommonUtils.applyVisibility(containerLayout, 2);
        } else {
            TCommonUtils.applyVisibility(rvVideo, 2);
            TCommonUtils.applyVisibility(containerLayout, 0);
        }
        if (isEmpty) {
            TCommonUtils.applyVisibility(emptyVideoLayout, 2);
            TCommonUtils.applyVisibility(rvVideo, 0);
            TCommonUtils.applyVisibility(containerLayout, 0);
        } else {
            TCommonUtils.applyVisibility(emptyVideoLayout, 0);
        }
    }

    private void initRecyclerView() {
        // Kept when already present, so a recreated view reuses the fragment's lists.
        if (displayedVideos == null) {
            displayedVideos = new ArrayList<>();
        }
        if (allVideos == null) {
            allVideos = new ArrayList<>();
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvVideo.setLayoutManager(layoutManager);
        rvVideo.addItemDecoration(new SpaceItemDecoration(2, 12, true));
        videoAdapter = new VideoAdapter(getActivity(), displayedVideos, callBack);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // As in the folder screen, an ad placeholder spans both columns and a video spans
                // one.
                if (displayedVideos.get(position).getIsAd() == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rvVideo.setAdapter(videoAdapter);
    }

    /**
     * A tap is not handled here: it is posted as ResultEvent 104 with the bean and extra 0, a code
     * this fragment ignores.
     */
    VideoAdapter.VideoCallBack callBack = new VideoAdapter.VideoCallBack() {
        @Override
        public void onItemClick(int position, VideoBean videoBean) {
            if (videoBean == null || getActivity() == null) {
                return;
            }
            RxBus.getDefault().post(new ResultEvent(104, videoBean, 0));

        }

        @Override
        public void onPlayRequested(final int position) {
            AdFullControl.PlayEnterFullAd.showFullAd(new ShowFullAdCallback() {
                @Override
                public void a(boolean result) {
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    // displayedVideos may contain the ad placeholder, and position is an adapter
                    // index into that same list, so the two stay aligned.
                    intent.putExtra("videoBeans", (Serializable) displayedVideos);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

        }
    };

    private void initViews(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_setting);
        // Pulling to refresh and tapping the settings text both lead to loadVideos. The text tap
        // first asks for storage permission, with request code 1, when it is not yet granted.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSetting.isNeedPermission()) {
                    loadVideos();
                } else {
                    Apputils.requestStoragePermission(getActivity(), VideoFragment.this, 1);
                }
            }
        });
        // start file list
        fileListFragment = VideoFileListFragment.newInstance(displayedVideos);
        // commitAllowingStateLoss lets this run even after the activity saved its state, at the
        // cost of that transaction possibly not being restored.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, fileListFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Runs after sorting, so the placeholder sits at a fixed index. With 4 or more items it goes
     * to index 4, after two full rows: 5 videos become 6 entries. With 2 or 3 items it goes to
     * index 2, and with fewer than 2 none is added.
     */
    private void insertAds() {
        if (displayedVideos.size() >= 4) {
            VideoBean bean = new VideoBean();
            bean.setIsAd(1);
            displayedVideos.add(4, bean);
        } else if (displayedVideos.size() >= 2) {
            VideoBean bean = new VideoBean();
            bean.setIsAd(1);
            displayedVideos.add(2, bean);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Ends the RxBus subscription that subscribeEvents collected.
            RxBus.dispose(disposables);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 asks for storage permission again; every other code is ignored here.
        switch (requestCode) {
            case 0:
                requestPermissions();
                break;
            default:
                break;
        }
    }

    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());

        // Whatever the answer, it is stored in AppSetting and loadVideos runs, which shows the
        // no-permission panel when the permission was refused.
        rxPermissions.b(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            AppSetting.setNeedPermission(true);
                        } else {
                            AppSetting.setNeedPermission(false);
                        }
                        loadVideos();
                    }
                });
    }

    public void searchVideos(String key) {
        // The search runs off the main thread, so it reads a copy that a rescan cannot change.
        final List<VideoBean> videos = allVideos == null ? null : new ArrayList<>(allVideos);
        // Matching is a case-sensitive substring test on the name, and entries with no name are
        // skipped. Results keep the scan order of allVideos, not the displayed sort order.
        Observable.create(new ObservableOnSubscribe<ArrayList<VideoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<VideoBean>> e) throws Exception {
                ArrayList<VideoBean> searchList = new ArrayList<>();
                if (videos != null) {
                    for (int i = 0; i < videos.size(); i++) {
                        VideoBean video = videos.get(i);
                        String title = video.getName();
                        if (title != null && title.contains(key)) {
                            searchList.add(video);
                        }
                    }
                }
                e.onNext(searchList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<VideoBean>>() {
            @Override
            public void accept(ArrayList<VideoBean> videoBeens) throws Exception {
                // Starts the result screen even when nothing matched.
                SearchResultActivity.start(getContext(), key, videoBeens);
            }
        });
    }
}
