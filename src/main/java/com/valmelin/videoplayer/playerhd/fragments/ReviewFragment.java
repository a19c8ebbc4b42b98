/*
 * Lists the reviews for the id in mNum in a single column, taken from the ReviewsViewModel shared
 * with the hosting activity. newInstance borrows ScrollViewBaseFragment's factory, which writes
 * the id as a string under "num", the key RecyclerViewBaseFragment.onCreate reads.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.adapters.ReviewsAdapter;
import com.valmelin.videoplayer.playerhd.data.viewmodels.ReviewsViewModel;
import com.valmelin.videoplayer.playerhd.model.Review;

import java.util.List;

public class ReviewFragment extends RecyclerViewBaseFragment<Review> {

    public static ReviewFragment newInstance(String number) {
        return ScrollViewBaseFragment.newInstance(new ReviewFragment(), number);
    }

    @Override
    protected void setupViewModel() {
        ReviewsViewModel model = ViewModelProviders.of(getActivity()).get(ReviewsViewModel.class);
        // Observed against the view's lifecycle, replacing the observer of an earlier start.
        LiveData<List<Review>> data = model.listData(mNum);
        data.removeObservers(getViewLifecycleOwner());
        data.observe(getViewLifecycleOwner(), viewModelObserver());
    }
    
    /**
     * The cast matches getAdapter, and the base observer calls this only once an adapter is set.
     */
    @Override
    protected void updateData(List<Review> data) {
        ((ReviewsAdapter) mRecyclerView.getAdapter()).updateData(data);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter getAdapter(List<Review> data) {
        return new ReviewsAdapter(data);
    }

    @Override
    protected int backgroundColor() {
        return R.color.lightGrey2;
    }

    @Override
    protected int emptyStateColor() {
        return R.color.darkGrey;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_reviews;
    }
}
