/*
 * Loads a movie list page by page from an API call that subclasses supply, and publishes the
 * growing list through LiveData. Each loadMovies call fetches one page on the networkIO executor
 * and appends it to the list already held, and a flag keeps a single fetch in flight.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmelin.videoplayer.playerhd.model.Movie;

import java.util.LinkedList;
import java.util.List;

public abstract class ApiMoviesViewModel extends AndroidViewModel {
    private final MutableLiveData<List<Movie>> movies;
    private boolean loading = false;
    /**
     * Next page to request; it advances only after a non-empty page, and loading stops once it
     * reaches 1000.
     */
    private int page = 1;



    ApiMoviesViewModel(Application app) {
        super(app);
        movies = new MutableLiveData<>();
        loadMovies();
    }

    /**
     * The data source this ViewModel will fetch results from.
     */
    public LiveData<List<Movie>> getMovies() {
        return movies;
    }

    public void loadMovies() {
        if (loading || page >= 1000) {
            return;
        }

        loading = true;

        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    page = Math.max(page, 1);
                    List<Movie> data = makeApiCall(page);
                    if (data != null && data.size() > 0) {
                        // A new list is posted instead of changing the old one: with 20 movies
                        // held and 20 more fetched, a 40-item list is posted and page goes from 1
                        // to 2.
                        List<Movie> list = new LinkedList<>();
                        if (movies.getValue() != null) {
                            list.addAll(movies.getValue());
                        }
                        list.addAll(data);
                        page++;
                        movies.postValue(list);
                    } else if (movies.getValue() == null){
                        List<Movie> list = new LinkedList<>();
                        movies.postValue(list);
                    }
                    loading = false;
                } catch (Exception e) {
                    if (movies.getValue() == null) {
                        movies.postValue(new LinkedList<Movie>());
                    }
                    loading = false;
                }
            }
        });
    }

    abstract List<Movie> makeApiCall(int page);
}
