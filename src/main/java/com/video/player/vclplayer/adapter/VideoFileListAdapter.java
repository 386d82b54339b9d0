/*
 * Shows one row per VideoFolderBean with the folder name, a video count and a more button. A
 * folder whose path equals the "RECENT_ADDED_VIDEO_PATH" marker is styled differently: its count
 * gets the videos string, red text and no more button. Taps go to the OnItemClickListener given to
 * setOnItemClickListener; both handlers check for null, so no listener is required.
 * onCreateViewHolder and onBindViewHolder forward to createItemViewHolder and bindItem.
 */
package com.video.player.vclplayer.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.bean.VideoFolderBean;

import java.util.List;

public class VideoFileListAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;

    private List<VideoFolderBean> folders;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only builds ViewHolder instances.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VideoFileListAdapter(Context context, List<VideoFolderBean> folderList) {
        this.context = context;
        this.folders = folderList;
        this.inflater = LayoutInflater.from(context);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params.
        return new ViewHolder(this.inflater.inflate(R.layout.item_video_file_list, parent, false));
    }

    public void bindItem(final ViewHolder holder, final int position) {
        final VideoFolderBean folder = folders.get(position);
        // Only the exact marker string matches.
        if (folder.getFolderPath().equals("RECENT_ADDED_VIDEO_PATH")) {
            holder.folderCountText.setText(folder.getFolderNumber() + VLCApplication.getInstance().getString(R.string.videos));
            holder.folderCountText.setTextColor(Color.RED);
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.folderCountText.setText(folder.getFolderNumber() + "");
            // Restores the colors saved when the holder was built, since a recycled holder may
            // still be red from the marker row.
            holder.folderCountText.setTextColor(holder.defaultTextColors);
            // Restored because a recycled holder may have had the button hidden by the marker row.
            holder.moreButton.setVisibility(View.VISIBLE);
        }
        holder.folderName.setText(folder.getFolderName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the holder's current adapter position, while the more listener uses the
                    // position captured at bind time.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(position, folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // folders must be non-null; unlike the other adapters there is no null check.
        return folders.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView folderName ;
        TextView folderCountText;
        ImageView moreButton;
        ColorStateList defaultTextColors;

        public ViewHolder(View v) {
            super(v);
            folderName = (TextView) v.findViewById(R.id.tv_item_video_file_list_folder_name);
            folderCountText = (TextView) v.findViewById(R.id.tv_folder_video_count);
            moreButton = (ImageView) v.findViewById(R.id.iv_more);
            // Saved before any bind changes the color, so it holds the layout's original text
            // colors.
            defaultTextColors = folderCountText.getTextColors();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onMoreClick(int position, VideoFolderBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
