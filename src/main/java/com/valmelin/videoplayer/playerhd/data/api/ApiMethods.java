/*
 * Builds requests to the movie service, runs them as blocking HTTP GETs, and turns the JSON
 * answers into model objects. Every public call goes through get, or through results for list
 * endpoints, and passes their null straight on. The helpers text, image and names map JSON nulls
 * and missing keys to null and turn image paths into full URLs. Since each call blocks for up to
 * the timeouts, callers must run them off Android's main thread, where network calls are refused.
 */
package com.valmelin.videoplayer.playerhd.data.api;

import com.valmelin.videoplayer.playerhd.model.Movie;
import com.valmelin.videoplayer.playerhd.model.MovieDetails;
import com.valmelin.videoplayer.playerhd.model.Review;
import com.valmelin.videoplayer.playerhd.model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

/**
 * Calls to the online movie database service. Each call runs on the calling thread and gives
 * null when it fails. The service's address, its key and the address of its images are settings
 * (system properties named below); the addresses default to the real service.
 */
public class ApiMethods {
    /**
     * Chooses the endpoint in ListMovies: POPULAR maps to movie/popular and any other value to
     * movie/top_rated.
     */
    public enum SortBy {POPULAR, TOP_RATED}

    /**
     * These are property names, not values. They are read on every request, so a changed property
     * takes effect on the next call.
     */
    public static final String SERVICE_URL = "movie.service.url";
    public static final String SERVICE_KEY = "movie.service.key";
    public static final String IMAGE_URL = "movie.image.url";

    /**
     * Ends in a slash, since paths such as "movie/popular" are appended directly.
     */
    private static final String DEFAULT_SERVICE_URL = "https://api.themoviedb.org/3/";
    private static final String DEFAULT_IMAGE_URL = "https://image.tmdb.org/t/p/";
    /**
     * Size segments sit between the image base and the image path, as base + "w342" + path.
     */
    private static final String POSTER_SIZE = "w342";
    private static final String BACKDROP_SIZE = "w780";
    private static final String VIDEO_URL = "https://www.youtube.com/watch?v=";
    /**
     * Applies to connecting and to reading separately, so a stalled call can hold its thread for
     * about ten seconds in each phase.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public static List<Movie> ListMovies(SortBy sortBy, int page) {
        // The page is passed on as given. A value of 0 or less sends no page parameter.
        JSONArray results = results(sortBy == SortBy.POPULAR ? "movie/popular" : "movie/top_rated", page);
        if (results == null) {
            return null;
        }
        List<Movie> movies = new LinkedList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject movie = results.optJSONObject(i);
            // optString turns a numeric id into its text. Title and poster URL are null where the
            // service has none.
            movies.add(new Movie(movie.optString("id"), text(movie, "title"),
                    image(movie, "poster_path", POSTER_SIZE)));
        }
        return movies;
    }

    public static MovieDetails GetDetails(String id) {
        // Page 0 sends no page parameter, since details are a single object, not a paged list.
        JSONObject movie = get("movie/" + id, 0);
        if (movie == null) {
            return null;
        }
        // Runtime is checked with isNull first, so a missing or null runtime stays null instead of
        // optInt's 0. Budget, revenue and vote count default to 0 and the vote average to 0.0.
        // Countries and genres become one comma-joined line each.
        return new MovieDetails(movie.optString("id"), text(movie, "title"),
                image(movie, "poster_path", POSTER_SIZE), image(movie, "backdrop_path", BACKDROP_SIZE),
                movie.optDouble("vote_average", 0), movie.optInt("vote_count"),
                text(movie, "overview"), text(movie, "tagline"), text(movie, "original_title"),
                text(movie, "release_date"), movie.isNull("runtime") ? null : movie.optInt("runtime"),
                names(movie.optJSONArray("production_countries")), names(movie.optJSONArray("genres")),
                movie.optInt("budget"), movie.optInt("revenue"), text(movie, "status"));
    }

    public static List<Review> GetReviews(String id, int page) {
        // Reviews come as a paged list under "results", like the movie lists.
        JSONArray results = results("movie/" + id + "/reviews", page);
        if (results == null) {
            return null;
        }
        List<Review> reviews = new LinkedList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject review = results.optJSONObject(i);
            reviews.add(new Review(text(review, "author"), text(review, "content")));
        }
        return reviews;
    }

    /**
     * Only videos on YouTube are kept, since a video's URL is made from its key there.
     */
    public static List<Video> GetVideos(String id, int page) {
        JSONArray results = results("movie/" + id + "/videos", page);
        if (results == null) {
            return null;
        }
        List<Video> videos = new LinkedList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject video = results.optJSONObject(i);
            // Entries from other sites are skipped, so the list can be shorter than the service's
            // results.
            if ("YouTube".equals(video.optString("site"))) {
                videos.add(new Video(text(video, "name"), VIDEO_URL + video.optString("key")));
            }
        }
        return videos;
    }

    private static JSONArray results(String path, int page) {
        JSONObject json = get(path, page);
        // A 200 answer with no "results" array also gives null.
        return json == null ? null : json.optJSONArray("results");
    }

    /**
     * A GET of one path of the service; page 0 sends no page. Anything but a 200 answer with a
     * JSON object gives null.
     */
    private static JSONObject get(String path, int page) {
        HttpURLConnection connection = null;
        try {
            // The key is URL-encoded. For example, path "movie/101/reviews" with page 2 gives the
            // base, then "movie/101/reviews?api_key=", the encoded key, and "&page=2".
            String url = System.getProperty(SERVICE_URL, DEFAULT_SERVICE_URL) + path
                    + "?api_key=" + URLEncoder.encode(System.getProperty(SERVICE_KEY, ""), "UTF-8")
                    + (page > 0 ? "&page=" + page : "");
            // openConnection does not connect yet. The timeouts must be set before
            // getResponseCode, which sends the request.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Any status but 200 gives null without the body being read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads in 8 KB chunks until end of stream. The body is decoded as UTF-8 only once
                // it is whole, so a multibyte character split across chunks stays intact.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // A body that is not a JSON object throws JSONException, which is caught below.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Timeouts, connection failures and unparsable bodies all end here as null.
            return null;
        } finally {
            // Runs on every path, including the early null return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A string field, or null where the service gives null or nothing.
     */
    private static String text(JSONObject json, String key) {
        // isNull is true for both a missing key and a JSON null, so either one gives null.
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * With the default base, size "w342" and path p, this gives the base, then "w342", then p. A
     * null path gives null rather than a URL with no image.
     */
    private static String image(JSONObject json, String key, String size) {
        String path = text(json, key);
        return path == null ? null : System.getProperty(IMAGE_URL, DEFAULT_IMAGE_URL) + size + path;
    }

    /**
     * The "name" of each entry, joined with commas.
     */
    private static String names(JSONArray entries) {
        // A missing array gives null. An empty array gives an empty line.
        if (entries == null) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < entries.length(); i++) {
            // A separator goes before every entry but the first, so "Drama" and "Mystery" give
            // "Drama, Mystery".
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(entries.optJSONObject(i).optString("name"));
        }
        return joined.toString();
    }
}
