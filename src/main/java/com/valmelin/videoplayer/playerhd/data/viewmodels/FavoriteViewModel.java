/*
 * Hands out the database's list of saved favorite movies; the query is made once in the
 * constructor, so every getMovies call returns the same LiveData instance.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.valmelin.videoplayer.playerhd.data.database.FavoriteMovie;
import com.valmelin.videoplayer.playerhd.data.database.MovieDatabase;

import java.util.List;

public class FavoriteViewModel extends AndroidViewModel {
    private final LiveData<List<FavoriteMovie>> movies;

    public FavoriteViewModel(Application app) {
        super(app);

        movies = MovieDatabase.getInstance(this.getApplication()).movieDao().loadAllMovies();
    }

    public LiveData<List<FavoriteMovie>> getMovies() {
        return movies;
    }
}
