/*
 * Shows a list of video folders with an optional ad above it. Videos arrive as a serializable
 * argument or through updateVideos; both paths copy them into videos and call loadFolders.
 * loadFolders groups them into folders on an io thread, then on the main thread refills folders
 * and folderItems and tells the adapter to redraw. folderItems is the list the adapter holds, so
 * it is refilled in place. Item clicks open a folder screen, while the more button and swipe
 * refresh only post RxBus events.
 */
package com.video.player.vclplayer.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.adapter.VideoFileListAdapter;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.bean.VideoFolderBean;
import com.video.player.vclplayer.ui.activity.VideoFolderDetailActivity;
import com.video.player.vclplayer.ui.view.SwipeRefreshLayout;
import com.video.player.vclplayer.utils.MediaUtils;
import com.video.player.vclplayer.utils.ResultEvent;
import com.video.player.vclplayer.utils.RxBus;
import com.video.player.vclplayer.utils.ad.AdNativeControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoFileListFragment extends Fragment {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    FrameLayout adLayout;
    private List<VideoBean> videoArguments;

    private Context context;
    private List<VideoFolderBean> folders;
    private VideoFileListAdapter adapter;
    private List<VideoFolderBean> pendingFolders = new ArrayList<>();
    List<VideoFolderBean> folderItems = new ArrayList<>();
    private List<VideoBean>  videos;
    /**
     * Subscription of the latest grouping run, kept so that a newer run or the view's destruction
     * can cancel it.
     */
    private Disposable grouping;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a grouping that finishes after the view is gone from refilling the
        // lists and notifying the adapter.
        if (grouping != null) {
            grouping.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public VideoFileListFragment() {
        // Required empty public constructor
    }

    public static VideoFileListFragment newInstance(List<VideoBean> videos) {
        VideoFileListFragment fragment = new VideoFileListFragment();
        Bundle args = new Bundle();
        args.putSerializable("videobeans", (Serializable) videos);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_file_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoArguments = getArguments() != null ? (List<VideoBean>) getArguments().getSerializable("videobeans") : null;

        adapter = new VideoFileListAdapter(context, folderItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // videos is cleared rather than replaced, then refilled from the arguments. When the view
        // is recreated the list goes back to the argument videos and drops whatever updateVideos
        // set.
        if(videos == null) {
            videos = new ArrayList<>();
        } else {
            videos.clear();
        }
        if (videoArguments != null) {
            for(VideoBean bean : videoArguments){
                videos.add(bean);
            }
        }
        // The home native ad view is shown if one is ready; otherwise the ad container is hidden.
        View adView = AdNativeControl.HomeNative.getNativeView();
        if (adView != null) {
            adLayout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adLayout.setVisibility(View.VISIBLE);
        }else{
            adLayout.setVisibility(View.GONE);
        }

        loadFolders(videos);

        adapter.setOnItemClickListener(new VideoFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openFolder(position);
            }

            @Override
            public void onMoreClick(int position, VideoFolderBean bean) {
                // Posts code 203 carrying the tapped folder; the fragment itself does not act on
                // it.
                RxBus.getDefault().post(new ResultEvent(203, bean, 1));
            }
        });

        swipeRefresh.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once and the reload is left to whoever handles code 206,
                // the same code the main overflow menu's refresh item posts.
                swipeRefresh.setRefreshing(false);
                RxBus.getDefault().post(new ResultEvent(206));
            }
        });



    }

    /**
     * Replaces the held videos with the given ones and regroups them. The view must already be
     * created, because loadFolders reads swipeRefresh. A null list throws from addAll.
     */
    public void updateVideos(List<VideoBean> videos){
        if(this.videos == null) {
            this.videos = new ArrayList<>();
        } else {
            this.videos.clear();
        }
        this.videos.addAll(videos);
        loadFolders(this.videos);
    }

    private void openFolder(int position) {
        // A negative position is clamped to 0. Any other failure, such as an index past the end or
        // a list that is not an ArrayList, is only logged to Crashlytics and nothing opens.
        if(position< 0){
            position = 0;
        }
        try {
            String folderName = folderItems.get(position).getFolderName();
            List<VideoBean> videos = folderItems.get(position).getVideos();
            VideoFolderDetailActivity.launch(getActivity(), folderName, (ArrayList<VideoBean>)videos);
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * Starts grouping and returns folderItems at once, so the returned list still holds the
     * previous folders until the main-thread callback refills it.
     */
    public List<VideoFolderBean> loadFolders(List<VideoBean> videoBeans) {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        // The background work reads this copy, so updateVideos clearing videos on the main thread
        // cannot change the list mid-grouping.
        List<VideoBean> videosCopy = new ArrayList<VideoBean>(videoBeans);
        // A newer grouping replaces one still running, so an older result cannot land last.
        if (grouping != null) {
            grouping.dispose();
        }
        // subscribeOn runs the grouping on an io thread wherever it sits in the chain, while
        // observeOn delivers the result on the main thread where the adapter may be touched.
        grouping = MediaUtils.getVideoFolders(videosCopy)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<VideoFolderBean>>() {
                    @Override
                    public void accept(List<VideoFolderBean> folderBeans) throws Exception {
                        if (folderBeans != null && folders != null) {
                            folders.clear();
                            folders.addAll(folderBeans);
                            folderItems.clear();
                            folderItems.addAll(folders);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

        // The spinner is stopped as soon as grouping starts, not when it ends.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        return folderItems;
    }

}
