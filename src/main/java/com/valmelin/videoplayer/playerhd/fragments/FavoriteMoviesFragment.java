/*
 * Lists the saved favorite movies on top of MoviesBaseFragment. Each database change reaches
 * handleDataChange after convert turns every FavoriteMovie into a Movie. The list color and the
 * empty-state text and text color come from resources.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.data.database.FavoriteMovie;
import com.valmelin.videoplayer.playerhd.data.viewmodels.FavoriteViewModel;
import com.valmelin.videoplayer.playerhd.model.Movie;

import java.util.LinkedList;
import java.util.List;

public class FavoriteMoviesFragment extends MoviesBaseFragment {
    /**
     * Builds a new list with one Movie per favorite, in the same order; a null input yields an
     * empty list, not null, so handleDataChange always receives a list.
     */
    private List<Movie> convert(List<FavoriteMovie> db) {
        List<Movie> data = new LinkedList<>();
        if (db != null) {
            for (int i = 0; i < db.size(); i++) {
                data.add(new Movie(db.get(i)));
            }
        }
        return data;
    }

    @Override
    protected void setupViewModel() {
        // The ViewModel is the activity's. The observer is the view's, and the one from an earlier
        // start is removed, so each change is handled once.
        FavoriteViewModel model = ViewModelProviders.of(getActivity()).get(FavoriteViewModel.class);
        model.getMovies().removeObservers(getViewLifecycleOwner());
        model.getMovies().observe(getViewLifecycleOwner(), new Observer<List<FavoriteMovie>>() {
            @Override
            public void onChanged(@Nullable List<FavoriteMovie> movies) {
                handleDataChange(convert(movies));
            }
        });
    }

    public FavoriteMoviesFragment() {
    }

    public static FavoriteMoviesFragment newInstance(int index) {
        return MoviesBaseFragment.newInstance(new FavoriteMoviesFragment(), index);
    }

    @Override
    protected int color() {
        return R.color.favoriteFAB;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_favorites;
    }

    @Override
    protected int emptyStateTextColor() {
        return R.color.white;
    }


}
