/*
 * Sources the paged movie list from the API sorted by top rating; the base class chooses the page
 * and when to request it.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import com.valmelin.videoplayer.playerhd.data.api.ApiMethods;
import com.valmelin.videoplayer.playerhd.model.Movie;

import java.util.List;

public class TopRatedViewModel extends ApiMoviesViewModel {
    public TopRatedViewModel(Application app) {
        super(app);
    }

    @Override
    List<Movie> makeApiCall(int page) {
        return ApiMethods.ListMovies(ApiMethods.SortBy.TOP_RATED, page);
    }
}
