/*
 * Fetches a list of items for an id, such as reviews or videos, through a loader that subclasses
 * supply. The list is published through LiveData that starts as an empty list.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.LinkedList;
import java.util.List;

public abstract class DetailsListViewModel<T> extends AndroidViewModel {
    private final MutableLiveData<List<T>> data;

    DetailsListViewModel(Application app) {
        super(app);
        data = new MutableLiveData<>();
        data.setValue(new LinkedList<T>());
    }

    public LiveData<List<T>> listData(String id) {
        fetchData(id);
        return data;
    }

    private void fetchData(final String id) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // Only page 1 is ever requested, and the result, null included, replaces the held
                // list.
                List<T> result = loadFunction(id, 1);
                data.postValue(result);
            }
        });
    }

    abstract List<T> loadFunction(String id, int page);
}
