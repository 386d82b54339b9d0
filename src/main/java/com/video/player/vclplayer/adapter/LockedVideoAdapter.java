/*
 * Shows locked videos in a RecyclerView as one list of VideoEntity rows: a title row at position
 * 0, video rows, and ad rows at fixed slots. A parallel VideoBean list gets the same ad slots but
 * no title, so a tapped entity at index i plays beans[i - 1] in PlayerActivity along with the
 * whole bean list. refresh strips old title and ad rows, counts what remains, reinserts ads and
 * the title, recomputes the size text and redraws; setData calls it after replacing the lists.
 * Tapping the more icon passes the entity to the owning LockedVideosActivity's bottom sheet.
 */
package com.video.player.vclplayer.adapter;

import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.bean.VideoEntity;
import com.video.player.vclplayer.ui.activity.LockedVideosActivity;
import com.video.player.vclplayer.ui.activity.PlayerActivity;
import com.video.player.vclplayer.utils.Strings;
import com.video.player.vclplayer.utils.ad.AdNativeControl;

import java.io.File;
import java.util.ArrayList;

public class LockedVideoAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * Rows shown by the adapter, title and ad rows included; the list is held by reference, so the
     * caller's list is the one being edited.
     */
    private ArrayList<VideoEntity> entities;
    private ArrayList<VideoBean> beans;
    /**
     * Formatted sum of row lengths, set by refresh for the header.
     */
    private String totalSizeText;

    /**
     * Rows left after refresh strips title and ad rows; shown in the header.
     */
    private int lockedCount = 0;


    public LockedVideoAdapter(LockedVideosActivity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty entity list is ignored and the old rows stay; a null or empty bean list
     * keeps the previous beans.
     */
    public void setData(ArrayList<VideoEntity> beanList, ArrayList<VideoBean> beans) {
        if(beanList==null||beanList.isEmpty())
            return;

        entities = beanList;
        if(beans!=null&&!beans.isEmpty())
            this.beans = beans;

        refresh();
    }

    /**
     * Sums getmLenth over all rows, skipping null rows and null lengths, and formats the total
     * with Formatter.formatFileSize; with no rows it returns the plain string "0".
     */
    private String computeTotalSize() {

        if (entities == null || entities.isEmpty())
            return "0";

        long total = 0;
        for (VideoEntity entity : entities) {
            if (entity == null)
                continue;

            Long length = entity.getmLenth();
            if (length == null)
                continue;

            total += length;
        }

        return Formatter.formatFileSize(VLCApplication.getAppContext(), total);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types match getItemViewType: 1 is the header, 3 an ad, 2 a video row.
        if (viewType == 1) {
            View view = View.inflate(parent.getContext(), R.layout.title_vedio_lock, null);
            holder = new ViewHolderHead(view);
        } else if(viewType==3){
            holder = new AdHolder(View.inflate(parent.getContext(), R.layout.item_video_ad, null));
        }else if(viewType==2){
            View view = View.inflate(parent.getContext(), R.layout.entity_vedio_lock, null);
            ViewHolderItem viewHolder = new ViewHolderItem(view);
            holder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set in onBindViewHolder, so a recycled holder acts on the entity
                    // it currently shows.
                    VideoEntity videoEntity = (VideoEntity) v.getTag();
                    if(videoEntity!=null){
                        int index = indexOfEntity(videoEntity);
                        if(index!=-1){
                            // entities start with a title row that beans does not have
                            index --;

                            if (beans != null) {
                                // Relies on beans matching entities minus the title row, for
                                // example the video at position 1 plays beans[0].
                                VideoBean video = beans.get(index);
                                PlayerActivity.start(activity, video, beans);
                            }
                        }
                    }
                }
            });

            viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more icon carries the same entity tag; the cast holds because the
                    // constructor only accepts a LockedVideosActivity.
                    VideoEntity videoEntity = (VideoEntity) v.getTag();
                    if (videoEntity != null) {
                        ((LockedVideosActivity) activity).showBottomSheet(videoEntity);
                    }
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Read for every row type, but only video rows use it.
        VideoEntity entity = entities.get(position);
        if (itemViewType == 1) {
            String unit = VLCApplication.getAppResources().getString(R.string.video);

            ViewHolderHead viewHolderHead = (ViewHolderHead) holder;
            // lockedCount excludes title and ad rows, so 10 videos show "10" followed by the video
            // string.
            viewHolderHead.tvLockedVideoCount.setText(lockedCount + " " + unit);
            viewHolderHead.tvLockedVideoSize.setText(totalSizeText);
        }else if(itemViewType==3){
            ((AdHolder)holder).bindAd();
        }else if(itemViewType==2){
            ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

            viewHolderItem.itemView.setTag(entity);
            viewHolderItem.ivMore.setTag(entity);

            String totalSize = entity.getTotalSize();
            totalSize = totalSize == null ? "" : totalSize;
            viewHolderItem.tvSize.setText(totalSize);

            // A null duration is shown as a formatted zero.
            Long totalDuration = entity.getTotalDuration();
            String duration = null;
            if (totalDuration != null) {
                duration = Strings.formatDuration(totalDuration.longValue());
                viewHolderItem.tvDuration.setText(duration);
            } else {
                duration = Strings.formatDuration(0L);
                viewHolderItem.tvDuration.setText(duration);
            }

            // The mp4 icon is the fallback for null or unlisted extensions; it only appears when
            // Glide fails to load the thumbnail.
            int iconId = R.drawable.non_mp4;
            String type = entity.getType();
            if (type != null) {
                switch (type) {
                    case ".3gp":
                        iconId = R.drawable.non_3gp;
                        break;
                    case ".rmvb":
                        iconId = R.drawable.non_rmvb;
                        break;
                    case ".flv":
                        iconId = R.drawable.non_flv;
                        break;
                    case ".mkv":
                        iconId = R.drawable.non_mkv;
                        break;
                    case ".mov":
                        iconId = R.drawable.non_mov;
                        break;
                    default:
                        break;
                }
            }

            // A null path still yields a Uri, built from an empty file name.
            Uri uri = entity.getPath() == null ? Uri.fromFile(new File("")) : Uri.fromFile(new File(entity.getPath()));
            // Thumbnails bypass the memory cache, and only the transformed result is kept on disk.
            Glide.with(VLCApplication.getAppContext()).load(uri).asBitmap().error((iconId)).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(new BitmapImageViewTarget(viewHolderItem.ivLockedVideo));

        }
    }
    /**
     * Must run on a list already stripped of title and ad rows, as refresh does. Ads are added to
     * beans at the same indices before the title, which keeps beans[i] matched to entities[i + 1].
     */
    private void insertAdsAndTitle(){
        if(entities==null||entities.isEmpty())
            return;

        // One or two rows get a single ad at the end; three rows get none.
        if(entities.size()<=2){
            VideoEntity adEntity = new VideoEntity();
            adEntity.setAd(true);
            entities.add(entities.size(), adEntity);

            VideoBean adBean = new VideoBean();
            adBean.setIsAd(1);
            if (beans != null)
                beans.add(beans.size(), adBean);
        }else if(entities.size()>=4){
            // The bound grows with each insert: with 10 rows, ads land at 4 and 9 and the loop
            // stops at 14; exactly 4 rows get none because 4 < 4 fails.
            for (int i = 4; i < entities.size(); i=i+5) {
                VideoEntity adEntity = new VideoEntity();
                adEntity.setAd(true);
                entities.add(i, adEntity);

                VideoBean adBean = new VideoBean();
                adBean.setIsAd(1);
                // beans gets the same ad slots, so beans[i] stays aligned with entities[i + 1]
                // once the title is added; without beans there is nothing to align.
                if (beans != null)
                    beans.add(i, adBean);
            }
        }

        //titleItem
        VideoEntity titleEntity = new VideoEntity();
        titleEntity.setIsTitle(true);
        // Inserted last, so every ad index shifts by one, which the click handler undoes with
        // index--.
        entities.add(0, titleEntity);
    }

    //刷新列表
    public void refresh() {
        //先去除已经存在的标题和广告
        for (int i = 0; i < entities.size(); i++) {
            VideoEntity entity = entities.get(i);
            if(entity.isAd()||entity.getIsTitle()){
                entities.remove(i);
                // Steps back so the row that moved into slot i is checked too.
                i--;
            }
        }
        // beans drops its ad rows too, so the new slots do not stack on the old ones.
        for (int i = 0; beans != null && i < beans.size(); i++) {
            if (beans.get(i).getIsAd() == 1) {
                beans.remove(i);
                // Steps back so the bean that moved into slot i is checked too.
                i--;
            }
        }
        // Taken before insertion, so it counts only real rows.
        lockedCount = entities.size();
        insertAdsAndTitle();
        // Runs after insertion, so the walk also covers title and ad rows.
        totalSizeText = computeTotalSize();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title whenever rows exist, since insertAdsAndTitle puts it first.
        if (position == 0) {
            return 1;
        }
        if(entities.get(position).isAd())
            return 3;

        return 2;
    }
    /**
     * List.indexOf compares with equals; returns -1 when there are no rows or no match.
     */
    public int indexOfEntity(VideoEntity entity){
        int index = -1;
        if(entities!=null)
            index = entities.indexOf(entity);
        return index;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        ImageView ivLockedVideo;
        ImageView ivMore;
        TextView tvSize;
        TextView tvDuration;

        ViewHolderItem(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    class ViewHolderHead extends RecyclerView.ViewHolder {
        TextView tvLockedVideoCount;
        TextView tvLockedVideoSize;

        ViewHolderHead(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
    public class AdHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.fl_ad);
        }

        /**
         * Each bind adds the current home native ad view to the container; nothing is added when
         * none is available.
         */
        public void bindAd(){
            View nativeView = AdNativeControl.HomeNative.getNativeView();
            if(nativeView!=null){
                adContainer.addView(nativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
