/*
 * Lazily builds one Room database named "movies" holding FavoriteMovie rows, shares it through
 * getInstance, and exposes its DAO.
 */
package com.valmelin.videoplayer.playerhd.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The favourites database, one instance for the whole app.
 */
@Database(entities = {FavoriteMovie.class}, version = 1, exportSchema = false)
public abstract class MovieDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "movies";
    private static MovieDatabase sInstance;

    // Synchronized so two first calls cannot build two instances. The application context keeps
    // the shared instance from holding on to an activity.
    public static synchronized MovieDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), MovieDatabase.class,
                    DATABASE_NAME).build();
        }
        return sInstance;
    }

    public abstract MovieDao movieDao();
}
