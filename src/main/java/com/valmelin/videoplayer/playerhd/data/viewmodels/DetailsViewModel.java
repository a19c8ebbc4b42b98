/*
 * Loads one movie's details and lets the user save or remove it as a favorite. getDetails starts a
 * background lookup that prefers the locally saved favorite and otherwise fetches from the API,
 * posting the outcome to one shared LiveData. toggleFavorite reads the value currently held there,
 * so it does nothing until a load has posted non-null details.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmelin.videoplayer.playerhd.data.api.ApiMethods;
import com.valmelin.videoplayer.playerhd.data.database.FavoriteMovie;
import com.valmelin.videoplayer.playerhd.data.database.MovieDatabase;
import com.valmelin.videoplayer.playerhd.model.MovieDetails;

public class DetailsViewModel extends AndroidViewModel {
    /**
     * Single holder reused by every getDetails call, so observers from an earlier call also
     * receive later loads.
     */
    private final MutableLiveData<MovieDetails> details;
    private final MovieDatabase db;

    public DetailsViewModel(Application app) {
        super(app);
        details = new MutableLiveData<>();
        db = MovieDatabase.getInstance(this.getApplication());
    }

    /**
     * The data source this ViewModel will fetch results from.
     */
    public LiveData<MovieDetails> getDetails(String id) {
        // Each call starts a fresh load; the returned object is always this same field, whose
        // value changes once the background task posts.
        loadDetails(id);
        return details;
    }

    private void loadDetails(final String movieId) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                final FavoriteMovie favorite = db.movieDao().getMovieById(movieId);
                final boolean isFavorite = favorite != null;
                if (isFavorite) {
                    // A saved favorite already holds the details, so no network request is made.
                    details.postValue(favorite.Map());
                } else {
                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            MovieDetails result = ApiMethods.GetDetails(movieId);
                            if (result != null) {
                                // isFavorite is false on this branch, so fetched details start out
                                // unmarked.
                                result.setFavorite(isFavorite);
                            }
                            details.postValue(result);
                        }
                    });
                }
            }
        });
    }

    public void toggleFavorite() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                MovieDetails dataSnapshot = details.getValue();
                // A failed fetch leaves null: there is then nothing to save or delete.
                if (dataSnapshot == null) {
                    return;
                }
                FavoriteMovie movie = new FavoriteMovie(dataSnapshot);
                if (!dataSnapshot.isFavorite()) {
                    db.movieDao().insertMovie(movie);
                } else {
                    db.movieDao().deleteMovie(movie);
                }
                // The flag is reread from the database instead of negated, so it matches what the
                // insert or delete left stored; a successful insert makes the lookup non-null and
                // the flag true.
                dataSnapshot.setFavorite(db.movieDao().getMovieById(dataSnapshot.getId()) != null);
                details.postValue(dataSnapshot);
            }
        };
        AppExecutors.getInstance().diskIO().execute(task);
    }

}
