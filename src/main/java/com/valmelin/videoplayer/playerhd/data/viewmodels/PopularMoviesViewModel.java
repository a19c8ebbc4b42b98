/*
 * Sources the paged movie list from the API sorted by popularity; the base class decides which
 * page to ask for and when.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import com.valmelin.videoplayer.playerhd.data.api.ApiMethods;
import com.valmelin.videoplayer.playerhd.model.Movie;

import java.util.List;

public class PopularMoviesViewModel extends ApiMoviesViewModel {
    public PopularMoviesViewModel(Application app) {
        super(app);
    }

    @Override
    List<Movie> makeApiCall(int page) {
        return ApiMethods.ListMovies(ApiMethods.SortBy.POPULAR, page);
    }
}
