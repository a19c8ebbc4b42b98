/*
 * Loads a movie's reviews from the API for the details list; the base class always passes page 1
 * and runs the call on its network executor.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import com.valmelin.videoplayer.playerhd.data.api.ApiMethods;
import com.valmelin.videoplayer.playerhd.model.Review;

import java.util.List;

public class ReviewsViewModel extends DetailsListViewModel<Review> {
    public ReviewsViewModel(Application app) {
        super(app);
    }

    @Override
    List<Review> loadFunction(String id, int page) {
        return ApiMethods.GetReviews(id, page);
    }
}
