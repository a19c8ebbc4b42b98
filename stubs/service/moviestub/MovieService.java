// Stand-in for the online movie database service, for the start and the tests: a small HTTP server
// on 127.0.0.1 at a free port. It answers the paths that ApiMethods calls from movies.json beside
// this file, computing each answer: lists sorted by popularity or by vote average and cut into
// pages, one movie, its reviews and its videos by id (none where the data has none), and 404 for an
// unknown path or id.
package moviestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MovieService {
    /** Small enough that the data spans more than one page. */
    public static final int PAGE_SIZE = 8;
    private static final String[] LIST_FIELDS = {"id", "title", "poster_path", "backdrop_path",
            "overview", "release_date", "popularity", "vote_average", "vote_count"};

    private final List<JSONObject> movies = new ArrayList<>();
    private final HttpServer server;

    public MovieService() throws IOException, JSONException {
        try (InputStream in = MovieService.class.getResourceAsStream("movies.json")) {
            JSONArray data = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < data.length(); i++) {
                movies.add(data.getJSONObject(i));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/3/", this::handle);
        server.start();
    }

    /** The address to give the app as its service setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/3/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The movies in the order of a list of the service: by popularity or by vote average. */
    private List<JSONObject> sorted(String list) {
        String key = list.equals("popular") ? "popularity" : "vote_average";
        List<JSONObject> sorted = new ArrayList<>(movies);
        sorted.sort(Comparator.comparingDouble((JSONObject m) -> m.optDouble(key)).reversed());
        return sorted;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = null;
        try {
            String[] path = exchange.getRequestURI().getPath().substring("/3/".length()).split("/");
            int page = page(exchange.getRequestURI().getQuery());
            if (path.length == 2 && path[0].equals("movie")
                    && (path[1].equals("popular") || path[1].equals("top_rated"))) {
                JSONArray results = new JSONArray();
                for (JSONObject movie : sorted(path[1])) {
                    results.put(new JSONObject(movie, LIST_FIELDS));
                }
                answer = paged(results, page);
            } else if (path.length >= 2 && path[0].equals("movie")) {
                JSONObject movie = find(path[1]);
                if (movie != null && path.length == 2) {
                    answer = new JSONObject(movie.toString());
                    answer.remove("reviews");
                    answer.remove("videos");
                } else if (movie != null && path.length == 3
                        && (path[2].equals("reviews") || path[2].equals("videos"))) {
                    JSONArray entries = movie.optJSONArray(path[2]);
                    answer = paged(entries == null ? new JSONArray() : entries, page).put("id", movie.get("id"));
                }
            }
        } catch (JSONException | RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"status_message\":\"not found\"}" : answer.toString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject find(String id) {
        for (JSONObject movie : movies) {
            if (movie.optString("id").equals(id)) {
                return movie;
            }
        }
        return null;
    }

    /** The "page" of a query, 1 when it has none. */
    private static int page(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("page=")) {
                    return Integer.parseInt(pair.substring("page=".length()));
                }
            }
        }
        return 1;
    }

    /** One page of the entries; past the last page, an empty list. */
    private static JSONObject paged(JSONArray all, int page) throws JSONException {
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.length(), page * PAGE_SIZE); i++) {
            results.put(all.get(i));
        }
        return new JSONObject().put("page", page).put("results", results)
                .put("total_results", all.length())
                .put("total_pages", (all.length() + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
