/*
 * Holds one movie's details as final fields plus a favourite flag, the only state that can change.
 * ApiMethods.GetDetails builds it from the service with the flag left false. FavoriteMovie copies
 * it field by field to save it, and FavoriteMovie.Map rebuilds it from a saved row with the flag
 * set true. DetailsActivity reads the flag to word its favourite button.
 */
package com.valmelin.videoplayer.playerhd.model;

/**
 * Everything the About tab shows of one movie. Image values are whole URLs; countries and genres
 * are joined into one line each.
 */
public class MovieDetails {
    private final String id;
    private final String title;
    private final String posterImage;
    private final String backdropImage;
    /**
     * Boxed so it can be absent. From the service it defaults to 0.0 instead.
     */
    private final Double averageVote;
    private final int voteCount;
    private final String synopsis;
    private final String tagLine;
    private final String originalTitle;
    private final String releaseDate;
    /**
     * Minutes, or null when the service gives no runtime.
     */
    private final Integer runtime;
    private final String country;
    private final String genres;
    private final Integer budget;
    private final Integer revenue;
    private final String status;
    /**
     * Starts false. Only setFavorite changes it.
     */
    private boolean favorite;

    /**
     * The argument order must match both callers, ApiMethods.GetDetails and FavoriteMovie.Map.
     * Many neighbouring parameters are Strings, so a swap still compiles.
     */
    public MovieDetails(String id, String title, String posterImage, String backdropImage,
                        Double averageVote, int voteCount, String synopsis, String tagLine,
                        String originalTitle, String releaseDate, Integer runtime, String country,
                        String genres, Integer budget, Integer revenue, String status) {
        this.id = id;
        this.title = title;
        this.posterImage = posterImage;
        this.backdropImage = backdropImage;
        this.averageVote = averageVote;
        this.voteCount = voteCount;
        this.synopsis = synopsis;
        this.tagLine = tagLine;
        this.originalTitle = originalTitle;
        this.releaseDate = releaseDate;
        this.runtime = runtime;
        this.country = country;
        this.genres = genres;
        this.budget = budget;
        this.revenue = revenue;
        this.status = status;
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

    public String getBackdropImage() {
        return backdropImage;
    }

    public Double getAverageVote() {
        return averageVote;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Integer getRuntime() {
        return runtime;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The comma-joined genre names, such as "Drama, Mystery".
     */
    public String getGenresList() {
        return genres;
    }

    public Integer getBudget() {
        return budget;
    }

    public Integer getRevenue() {
        return revenue;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The service gives the status "Released" once a film is out.
     */
    public boolean isReleased() {
        // An exact, case-sensitive match. A null status counts as not released.
        return "Released".equals(status);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
