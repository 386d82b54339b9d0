package com.video.player.vclplayer.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.adapter.LockedVideoAdapter;
import com.video.player.vclplayer.base.BaseActivity;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.bean.VideoEntity;
import com.video.player.vclplayer.listener.AsyncTaskListener;
import com.video.player.vclplayer.ui.lock.LockFragment;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.ui.lock.VideoUtils;
import com.video.player.vclplayer.ui.view.LockMorePopupWindow;
import com.video.player.vclplayer.utils.AnalysisUtils;
import com.video.player.vclplayer.utils.ResultEvent;
import com.video.player.vclplayer.utils.RxBus;
import com.video.player.vclplayer.utils.TCommonUtils;
import com.video.player.vclplayer.utils.ad.AdFullControl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The private folder: a PIN pad first (set on the first visit), then the hidden videos.
 */
public class LockedVideosActivity extends BaseActivity {

    private Toolbar toolbar;
    private View lockContainer;
    private RecyclerView recyclerView;
    private boolean unlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locked_videos);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        lockContainer = findViewById(R.id.fl_lock_container);
        recyclerView = (RecyclerView) findViewById(R.id.rv_locked_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 2 sets a new PIN when none is stored, 1 asks for the stored one.
        showLock(TextUtils.isEmpty(PreferUtils.getPin(this)) ? 2 : 1);
        AnalysisUtils.logEvent("加锁视频页", "进入");
    }

    private void showLock(int type) {
        unlocked = false;
        invalidateOptionsMenu();
        LockFragment fragment = LockFragment.newInstance(type);
        fragment.setOnShouldShowListener(new LockFragment.OnShouldShow() {
            @Override
            public void onVisibilityChange(boolean visiblity) {
                if (!visiblity) {
                    showVideos();
                }
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lock_container, fragment).commit();
        lockContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showVideos() {
        unlocked = true;
        invalidateOptionsMenu();
        lockContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        loadVideos();
    }

    private void loadVideos() {
        Observable.create(new ObservableOnSubscribe<ArrayList<VideoEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<VideoEntity>> e) throws Exception {
                ArrayList<VideoEntity> entities = VideoUtils.listHiddenVideos(LockedVideosActivity.this);
                e.onNext(entities == null ? new ArrayList<VideoEntity>() : entities);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<VideoEntity>>() {
            @Override
            public void accept(ArrayList<VideoEntity> entities) throws Exception {
                ArrayList<VideoBean> beans = new ArrayList<>();
                for (VideoEntity entity : entities) {
                    VideoBean bean = new VideoBean();
                    bean.setPath(entity.getPath());
                    bean.setName(entity.getRealName());
                    bean.setDuration(entity.getTotalDuration() == null ? 0L : entity.getTotalDuration());
                    beans.add(bean);
                }
                // A fresh adapter each time, as setData keeps the old rows when the list is empty.
                LockedVideoAdapter adapter = new LockedVideoAdapter(LockedVideosActivity.this);
                recyclerView.setAdapter(adapter);
                adapter.setData(entities, beans);
            }
        });
    }

    public void showBottomSheet(final VideoEntity videoEntity) {
        final Dialog dialog = new Dialog(this, getDialogThemeStyle());
        dialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_locked_bottom, null);
        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = TCommonUtils.getScreenWidth(this);
        lp.windowAnimations = R.style.timepopwindow_anim_style;
        dialog.getWindow().setAttributes(lp);
        contentView.findViewById(R.id.ll_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalysisUtils.logEvent("加锁视频页", "点击移出隐私");
                TCommonUtils.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        VideoUtils.restoreVideo(LockedVideosActivity.this, videoEntity);
                    }
                }, new AsyncTaskListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onFinish() {
                        loadVideos();
                        RxBus.getDefault().post(new ResultEvent(206));
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (unlocked) {
            getMenuInflater().inflate(R.menu.menu_locked_videos, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_lock_more:
                new LockMorePopupWindow(this, new LockMorePopupWindow.Callback() {
                    @Override
                    public void onModifyPin() {
                        showLock(3);
                    }
                }).showAt(toolbar);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        AdFullControl.LockVideoReturnFullAd.showAd();
        super.onDestroy();
    }
}
