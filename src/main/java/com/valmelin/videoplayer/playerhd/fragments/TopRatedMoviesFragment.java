/*
 * Gives InfiniteBaseFragment the TopRatedViewModel scoped to the hosting activity; newInstance
 * stores the number through the inherited generic factory.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import androidx.lifecycle.ViewModelProviders;

import com.valmelin.videoplayer.playerhd.data.viewmodels.ApiMoviesViewModel;
import com.valmelin.videoplayer.playerhd.data.viewmodels.TopRatedViewModel;

public class TopRatedMoviesFragment extends InfiniteBaseFragment {

    @Override
    protected ApiMoviesViewModel getViewModel() {
        return ViewModelProviders.of(getActivity()).get(TopRatedViewModel.class);
    }

    public static TopRatedMoviesFragment newInstance(int number) {
        return newInstance(new TopRatedMoviesFragment(), number);
    }
}
