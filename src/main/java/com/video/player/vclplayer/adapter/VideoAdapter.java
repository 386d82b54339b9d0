/*
 * Lists VideoBean rows in a RecyclerView, mixed with ad rows that are VideoBeans with isAd set to
 * 1. setVideos and refresh remove old ad rows from the list, insert new ones and redraw, editing
 * the caller's list in place. Video rows show thumbnail, size, duration and name. Taps are
 * reported through VideoCallBack with positions in that list, ad rows included.
 */
package com.video.player.vclplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.utils.Strings;
import com.video.player.vclplayer.utils.ad.AdNativeControl;

import java.io.File;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for video rows; any other type builds an AdHolder.
     */
    private final int TYPE_ORIGIN = 1;
    private final int TYPE_AD = 2;
    private Context context;
    private List<VideoBean> videos;
    private VideoCallBack callBack;

    /**
     * Indices passed here are positions in videos, ad rows included.
     */
    public interface VideoCallBack {
        void onPlayRequested(int index);

        void onItemClick(int index, VideoBean bean);
    }

    /**
     * The list is shown as given; ads are only inserted once refresh or setVideos runs.
     */
    public VideoAdapter(Context context, List<VideoBean> list, VideoCallBack callBack) {
        this.context = context;
        this.videos = list;
        this.callBack = callBack;
    }

    public void setVideos(List<VideoBean> list) {
        // A null list is ignored and the current rows stay.
        if (list == null)
            return;
        videos = list;
        refresh();
    }

    /**
     * Removes old ad rows first, so repeated refreshes do not stack ads.
     */
    private void insertAds() {
        for (int i = 0; i < videos.size(); i++) {
            VideoBean videoBean = videos.get(i);
            if (videoBean.getIsAd() == 1) {
                videos.remove(i);
                // Steps back so the row that moved into slot i is checked too.
                i--;
            }
        }

        // One or two rows get a single ad at the end; three rows, and exactly four rows, get none.
        if (videos.size() <= 2) {
            VideoBean videoBean = new VideoBean();
            videoBean.setIsAd(1);
            videos.add(videos.size(), videoBean);
        } else if (videos.size() >= 4) {
            // The bound grows with each insert: 10 rows give ads at 4 and 9, and the loop stops at
            // 14.
            for (int i = 4; i < videos.size(); i = i + 5) {
                VideoBean adBean = new VideoBean();
                adBean.setIsAd(1);
                videos.add(i, adBean);
            }
        }

    }

    //刷新列表
    public void refresh() {

        insertAds();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches getItemViewType: TYPE_ORIGIN builds a video row, anything else an ad row.
        if (viewType == TYPE_ORIGIN) {
            View view = View.inflate(context, R.layout.item_new_video, null);
            return new OriginHolder(view);
        } else {
            return new AdHolder(View.inflate(context, R.layout.item_video_ad, null));
        }

    }

    @Override
    public int getItemViewType(int position) {
        VideoBean videoBean = videos.get(position);
        if (videoBean.getIsAd() == 1) {
            return TYPE_AD;
        }
        return TYPE_ORIGIN;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final VideoBean bean = videos.get(position);
        // A null bean leaves the holder as it was.
        if (bean == null) return;

        if (viewHolder instanceof OriginHolder) {
            OriginHolder holder = (OriginHolder) viewHolder;

            Glide.with(context).load(new File(bean.getPath())).placeholder(R.drawable.bg_default_video).error(R.drawable.bg_default_video).into(holder.picture);

            String byteSize = Formatter.formatFileSize(context, bean.getSize());
            holder.sizeText.setText(byteSize);

            // Integer division drops the remainder, so 125900 becomes 125 before formatting.
            String duration = Strings.formatHms(bean.getDuration() / 1000L);
            holder.durationText.setText(duration);

            holder.nameText.setText(bean.getName());

            // The more listener reads the position from this tag, while the picture listener uses
            // the value captured at bind time.
            holder.moreButton.setTag(position);
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onPlayRequested(position);
                    }
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    if (callBack != null) {
                        callBack.onItemClick(index, bean);
                    }
                }
            });
        } else if (viewHolder instanceof AdHolder) {
            ((AdHolder) viewHolder).bindAd();
        }

    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public class OriginHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView moreButton;
        TextView sizeText;
        TextView durationText;
        TextView nameText;

        public OriginHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            nameText = (TextView) itemView.findViewById(R.id.tv_video_name);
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
        public void bindAd() {
            View nativeView = AdNativeControl.HomeNative.getNativeView();
            if (nativeView != null) {
                adContainer.addView(nativeView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
