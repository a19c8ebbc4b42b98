package com.valmelin.videoplayer.playerhd.model;

import com.valmelin.videoplayer.playerhd.data.database.FavoriteMovie;

import java.io.Serializable;

/**
 * One poster of a movie grid. It travels to DetailsActivity as the Intent extra "extra_movie".
 */
public class Movie implements Serializable {
    /**
     * Width over height of a backdrop image.
     */
    public static final double BACKDROP_RATIO = 16.0 / 9.0;
    /**
     * Width over height of a poster image.
     */
    public static final double POSTER_RATIO = 2.0 / 3.0;

    private final String id;
    private final String title;
    private final String posterImage;

    public Movie(String id, String title, String posterImage) {
        this.id = id;
        this.title = title;
        this.posterImage = posterImage;
    }

    public Movie(FavoriteMovie favorite) {
        this(favorite.id, favorite.title, favorite.posterImage);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterImage() {
        return posterImage;
    }
}
