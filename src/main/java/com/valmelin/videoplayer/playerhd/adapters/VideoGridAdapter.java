/*
 * Binds a list of Video to single-TextView rows showing each name. updateData swaps the list and
 * refreshes all rows itself. A tap passes that row's URL to the listener set through
 * SetOnItemClickListener, if there is one.
 */
package com.valmelin.videoplayer.playerhd.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.model.Video;

import java.util.List;

/**
 * Video names; a tap hands the video's URL to the listener.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    private List<Video> videos;
    private OnItemClickListener listener;

    public VideoGridAdapter(List<Video> videos) {
        this.videos = videos;
    }

    public void updateData(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_video must be a TextView, since it is cast here and used as the
        // holder's name view. Any other root type throws ClassCastException.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler keeps this binding's video. The listener field is read at
        // click time, so a listener set later still gets taps.
        final Video video = videos.get(position);
        holder.name.setText(video.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps with no listener set do nothing.
                if (listener != null) {
                    listener.onItemClick(video.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            // The row view itself is the name text, so no lookup is needed.
            name = itemView;
        }
    }
}
