/*
 * Binds an array of Movie to cells of poster and title, loading each poster with Picasso. Each tap
 * is passed with its view and movie to at most one listener, set through SetOnItemClickListener.
 */
package com.valmelin.videoplayer.playerhd.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.model.Movie;

/**
 * Posters with their titles. The caller notifies the change after updateData.
 */
public class MovieGridAdapter extends RecyclerView.Adapter<MovieGridAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Movie movie);
    }

    /**
     * Replaced whole by updateData. getItemCount reads its length, so it must not be null when the
     * list asks for items.
     */
    private Movie[] movies;
    private OnItemClickListener listener;

    public MovieGridAdapter(Movie[] movies) {
        this.movies = movies;
    }

    public void updateData(Movie[] movies) {
        this.movies = movies;
    }

    /**
     * Setting a listener replaces the old one. Click handlers bound earlier read this field at
     * click time, so they reach the new listener too.
     */
    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler keeps the movie of this binding. A recycled holder gets a
        // fresh handler on its next bind.
        final Movie movie = movies[position];
        holder.title.setText(movie.getTitle());
        // Picasso fetches the image off the main thread and sets it into the ImageView when it
        // arrives.
        Picasso.with(holder.itemView.getContext()).load(movie.getPosterImage()).into(holder.poster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before any listener is set are dropped.
                if (listener != null) {
                    listener.onItemClick(view, movie);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_movie_poster);
            title = itemView.findViewById(R.id.tv_movie_title);
        }
    }
}
