/*
 * Binds a list of Review to rows of author and content. updateData swaps the list and refreshes
 * every row itself, so callers need no notify call of their own.
 */
package com.valmelin.videoplayer.playerhd.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.model.Review;

import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {
    /**
     * Read by position on each bind. getItemCount takes its size, so it must not be null.
     */
    private List<Review> reviews;

    public ReviewsAdapter(List<Review> reviews) {
        this.reviews = reviews;
    }

    public void updateData(List<Review> reviews) {
        this.reviews = reviews;
        // A whole-set refresh rebinds every visible row with no item animations, which fits a list
        // that is replaced wholesale.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Review review = reviews.get(position);
        holder.author.setText(review.getAuthor());
        holder.content.setText(review.getContent());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Keeps the two TextViews found once at creation, so each bind skips the lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.tv_review_author);
            content = itemView.findViewById(R.id.tv_review_content);
        }
    }
}
