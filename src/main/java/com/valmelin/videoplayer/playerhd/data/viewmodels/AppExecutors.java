package com.valmelin.videoplayer.playerhd.data.viewmodels;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background threads: one for the database and one for calls to the movie service,
 * each running its tasks in the order they were given.
 */
public class AppExecutors {
    private static AppExecutors sInstance;
    private final Executor diskIO;
    private final Executor networkIO;

    private AppExecutors() {
        diskIO = Executors.newSingleThreadExecutor();
        networkIO = Executors.newSingleThreadExecutor();
    }

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors();
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
