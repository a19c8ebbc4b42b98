/*
 * Room access to favorite_movies: all rows as LiveData sorted by title, one row by id, insert with
 * overwrite, and delete.
 */
package com.valmelin.videoplayer.playerhd.data.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MovieDao {
    @Query("SELECT * FROM favorite_movies ORDER BY title")
    LiveData<List<FavoriteMovie>> loadAllMovies();

    /**
     * Gives null when no row has the id. Being a synchronous query, Room refuses it on the main
     * thread.
     */
    @Query("SELECT * FROM favorite_movies WHERE id = :id")
    FavoriteMovie getMovieById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMovie(FavoriteMovie movie);

    @Delete
    void deleteMovie(FavoriteMovie movie);
}
