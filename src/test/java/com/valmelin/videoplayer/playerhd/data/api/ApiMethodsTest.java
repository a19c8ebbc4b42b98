/*
 * Calls ApiMethods' static methods directly against a fresh MovieService that system properties
 * point to before each test, and stops that service after each test. It checks that image paths
 * are joined to IMAGE_URL with a "w342/" size segment, that a page past the last gives an empty
 * list, and that absent fields come back null. It also checks that video keys become YouTube watch
 * URLs, and that unknown ids or an unreachable service give null rather than an exception.
 */
package com.valmelin.videoplayer.playerhd.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valmelin.videoplayer.playerhd.model.MovieDetails;
import com.valmelin.videoplayer.playerhd.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import moviestub.MovieService;

/** What the screens' tests don't show of the calls: URLs, missing values, the last page, failures. */
@RunWith(RobolectricTestRunner.class)
public class ApiMethodsTest {
    private MovieService service;

    @Before
    public void startService() throws Exception {
        service = new MovieService();
        System.setProperty(ApiMethods.SERVICE_URL, service.url());
        System.setProperty(ApiMethods.IMAGE_URL, "http://images/");
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void answersBecomeUrlsAndMissingValues() {
        assertEquals("http://images/w342/harbour.jpg",
                ApiMethods.ListMovies(ApiMethods.SortBy.POPULAR, 1).get(0).getPosterImage());
        // Page 3 is past the last page and gives an empty list, not null, so the end of the list
        // is told apart from a failed call.
        assertTrue(ApiMethods.ListMovies(ApiMethods.SortBy.POPULAR, 3).isEmpty());

        MovieDetails engines = ApiMethods.GetDetails("112");
        assertEquals("http://images/w342/engines.jpg", engines.getPosterImage());
        assertNull(engines.getBackdropImage());
        assertNull(engines.getRuntime());

        List<Video> videos = ApiMethods.GetVideos("101", 1);
        assertEquals("https://www.youtube.com/watch?v=harbourTrailer", videos.get(0).getUrl());
        assertTrue(ApiMethods.GetVideos("110", 1).isEmpty());
    }

    @Test
    public void failedCallsGiveNull() {
        assertNull(ApiMethods.GetDetails("999"));
        assertNull(ApiMethods.GetReviews("999", 1));
        // The service is stopped partway through, so the next call cannot connect and ListMovies
        // returns null.
        service.stop();
        assertNull(ApiMethods.ListMovies(ApiMethods.SortBy.POPULAR, 1));
    }
}
