/*
 * Adds endless scrolling to the movie list. The list observes an ApiMoviesViewModel that
 * subclasses supply, and each scroll event asks it for the next page once the last visible row
 * comes within ITEM_LOAD_THRESHOLD of the end of the adapter. An empty result also lets the user
 * tap the empty state to retry. loadMovies returns early while a fetch is running, so repeated
 * scroll events start at most one fetch at a time.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.data.viewmodels.ApiMoviesViewModel;
import com.valmelin.videoplayer.playerhd.model.Movie;

import java.util.List;

/**
 * Used for infinite scroll fragments
 */
abstract class InfiniteBaseFragment extends MoviesBaseFragment {

    @Override
    protected void setupViewModel() {
        // The old observer is removed before a new one is added, so a repeated setup does not
        // handle each change twice.
        getViewModel().getMovies().removeObservers(getViewLifecycleOwner());
        getViewModel().getMovies().observe(getViewLifecycleOwner(), viewModelObserver());
    }

    protected abstract ApiMoviesViewModel getViewModel();

    private final int ITEM_LOAD_THRESHOLD = 6;

    private void LoadFunction() {
        getViewModel().loadMovies();
    }

    private void loadItems() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        int last = mRecyclerView.getAdapter().getItemCount();
        // The cast requires the recycler view to use a LinearLayoutManager or a subclass of it.
        int lastVisible = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // With 20 items and the last visible row at position 14, 20 <= 14 + 6 holds and the next
        // page is requested; at position 13 it does not.
        boolean shouldLoad = last <= (lastVisible + ITEM_LOAD_THRESHOLD);
        if (shouldLoad) {
            LoadFunction();
        }
    }

    private RecyclerView.OnScrollListener scrollHandler() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                loadItems();
            }
        };
    }

    @Override
    protected void handleDataChange(List<Movie> movies) {
        super.handleDataChange(movies);

        // tapping the empty state retries loading
        if (mRecyclerView != null && movies != null && movies.size() < 1) {
            View emptyState = ((ViewGroup)mRecyclerView.getParent()).findViewById(R.id.empty_state);
            if (emptyState != null) {
                emptyState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadFunction();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Relies on super.onCreateView having set mRecyclerView, which is used right away.
        mRecyclerView.addOnScrollListener(scrollHandler());

        return rootView;
    }

    @Override
    protected int color() {
        return R.color.darkGrey;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_movies;
    }

    @Override
    protected int emptyStateTextColor() {
        return R.color.lightText;
    }
}
