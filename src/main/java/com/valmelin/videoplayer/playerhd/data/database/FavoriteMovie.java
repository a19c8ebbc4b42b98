/*
 * A Room entity with one row per favourite in favorite_movies. It is built from MovieDetails when
 * saved and turned back into MovieDetails by Map. Both directions copy the same sixteen fields, so
 * a field added to MovieDetails must be added in both places to survive the round trip.
 */
package com.valmelin.videoplayer.playerhd.data.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.valmelin.videoplayer.playerhd.model.MovieDetails;

/**
 * A saved favourite. It keeps every field the About tab shows, so a favourite opens with no
 * network call.
 */
@Entity(tableName = "favorite_movies")
public class FavoriteMovie {
    /**
     * The service's movie id. MovieDao inserts with REPLACE, so saving the same id again
     * overwrites the row. Initialised so the field is not null before Room fills it.
     */
    @PrimaryKey
    @NonNull
    public String id = "";
    public String title;
    public String posterImage;
    public String backdropImage;
    /**
     * Boxed types map to nullable columns, so a null value such as a missing runtime survives the
     * round trip.
     */
    public Double averageVote;
    public int voteCount;
    public String synopsis;
    public String tagLine;
    public String originalTitle;
    public String releaseDate;
    public Integer runtime;
    public String country;
    public String genres;
    public Integer budget;
    public Integer revenue;
    public String status;

    public FavoriteMovie() {
    }

    @Ignore
    public FavoriteMovie(MovieDetails details) {
        id = details.getId();
        title = details.getTitle();
        posterImage = details.getPosterImage();
        backdropImage = details.getBackdropImage();
        averageVote = details.getAverageVote();
        voteCount = details.getVoteCount();
        synopsis = details.getSynopsis();
        tagLine = details.getTagLine();
        originalTitle = details.getOriginalTitle();
        releaseDate = details.getReleaseDate();
        runtime = details.getRuntime();
        country = details.getCountry();
        genres = details.getGenresList();
        budget = details.getBudget();
        revenue = details.getRevenue();
        status = details.getStatus();
    }

    /**
     * The saved details, marked as favourite.
     */
    public MovieDetails Map() {
        MovieDetails details = new MovieDetails(id, title, posterImage, backdropImage, averageVote,
                voteCount, synopsis, tagLine, originalTitle, releaseDate, runtime, country, genres,
                budget, revenue, status);
        // Only saved rows reach this method, so every result is marked as a favourite.
        details.setFavorite(true);
        return details;
    }
}
