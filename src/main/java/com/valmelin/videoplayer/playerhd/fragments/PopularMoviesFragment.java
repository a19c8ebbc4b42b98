/*
 * Gives InfiniteBaseFragment the PopularMoviesViewModel scoped to the hosting activity;
 * newInstance stores the number through the inherited generic factory.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import androidx.lifecycle.ViewModelProviders;

import com.valmelin.videoplayer.playerhd.data.viewmodels.ApiMoviesViewModel;
import com.valmelin.videoplayer.playerhd.data.viewmodels.PopularMoviesViewModel;

public class PopularMoviesFragment extends InfiniteBaseFragment {
    
    @Override
    protected ApiMoviesViewModel getViewModel() {
        return ViewModelProviders.of(getActivity()).get(PopularMoviesViewModel.class);
    }
    
    public static PopularMoviesFragment newInstance(int number) {
        return newInstance(new PopularMoviesFragment(), number);
    }

}
