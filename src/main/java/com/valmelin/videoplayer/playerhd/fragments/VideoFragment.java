/*
 * Shows a grid of videos for the id in mNum, taken from the VideosViewModel shared with the
 * activity. The grid has two columns in portrait and three otherwise. Tapping an item hands its
 * URL to whichever app handles ACTION_VIEW. The click listener is attached on each start.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.videoplayer.playerhd.DisplayUtils;
import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.adapters.VideoGridAdapter;
import com.valmelin.videoplayer.playerhd.data.viewmodels.VideosViewModel;
import com.valmelin.videoplayer.playerhd.model.Video;

import java.util.List;

public class VideoFragment extends RecyclerViewBaseFragment<Video> {

    public static VideoFragment newInstance(String number) {
        return ScrollViewBaseFragment.newInstance(new VideoFragment(), number);
    }

    @Override
    protected void setupViewModel() {
        VideosViewModel model = ViewModelProviders.of(getActivity()).get(VideosViewModel.class);
        LiveData<List<Video>> data = model.listData(mNum);
        // Removing earlier observers first keeps repeated onStart calls from stacking duplicate
        // observers on the same view lifecycle.
        data.removeObservers(getViewLifecycleOwner());
        data.observe(getViewLifecycleOwner(), viewModelObserver());
    }

    /**
     * Called from onStart, after onCreateView has set the VideoGridAdapter, so the cast and the
     * call find an adapter.
     */
    private void attachOnClickListenter() {
        ((VideoGridAdapter) mRecyclerView.getAdapter())
                .SetOnItemClickListener(new VideoGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String url) {
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The extra travels with the intent to the app that handles the URL.
                        videoIntent.putExtra("force_fullscreen", true);
                        startActivity(videoIntent);
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super writes the first visible position under EXTRA_RVSTATE; writing afterwards replaces
        // that value.
        super.onSaveInstanceState(outState);
        // Save the first completely visible item position as the scroll state
        if (mRecyclerView.getLayoutManager() != null) {
            outState.putInt(EXTRA_RVSTATE, ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        attachOnClickListenter();
    }
    
    @Override
    protected void updateData(List<Video> data) {
        ((VideoGridAdapter) mRecyclerView.getAdapter()).updateData(data);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Portrait gives 2 columns and landscape 3; the choice is made each time the view is
        // built, so rotation picks a new count.
        int columns = DisplayUtils.isPortrait(getActivity()) ? 2 : 3;
        return new GridLayoutManager(getContext(), columns);
    }

    @Override
    protected RecyclerView.Adapter getAdapter(List<Video> data) {
        return new VideoGridAdapter(data);
    }

    @Override
    protected int backgroundColor() {
        return R.color.darkGrey;
    }

    @Override
    protected int emptyStateColor() {
        return R.color.lightText;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_videos;
    }
}
