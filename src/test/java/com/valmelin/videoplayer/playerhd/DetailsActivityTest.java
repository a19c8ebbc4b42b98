/*
 * Runs DetailsActivity under Robolectric with the Screens.Service rule. It checks the About rows,
 * the reviews and videos tabs, the favourite toggle with and without the service, refreshes after
 * the user returns, and a toggle after a failed fetch. Background work runs on the single-thread
 * executors of AppExecutors, so the helpers wait by queueing behind it. saved waits on the disk
 * thread and drainNetwork on the network thread, then the main looper is idled to deliver results.
 */
package com.valmelin.videoplayer.playerhd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmelin.videoplayer.playerhd.data.database.FavoriteMovie;
import com.valmelin.videoplayer.playerhd.data.database.MovieDatabase;
import com.valmelin.videoplayer.playerhd.data.viewmodels.AppExecutors;
import com.valmelin.videoplayer.playerhd.data.viewmodels.DetailsViewModel;
import com.valmelin.videoplayer.playerhd.data.viewmodels.ReviewsViewModel;
import com.valmelin.videoplayer.playerhd.data.viewmodels.VideosViewModel;
import com.valmelin.videoplayer.playerhd.fragments.ReviewFragment;
import com.valmelin.videoplayer.playerhd.fragments.VideoFragment;
import com.valmelin.videoplayer.playerhd.model.Movie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    /**
     * As a JUnit rule it wraps every test. Calling stop inside a test takes the service away for
     * the rest of that test.
     */
    @Rule
    public final Screens.Service service = new Screens.Service();

    private static Intent intent(String id) {
        // The poster is null, since the screen reads only the id and title from the extra.
        return new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("extra_movie", new Movie(id, "title of " + id, null));
    }

    private static DetailsActivity open(String id) {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent(id)).setup().get();
        // A non-empty rating shows the details have arrived and been bound.
        Screens.idleUntil("the details", () -> text(activity, R.id.tv_rating).length() > 0);
        return activity;
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> detailRows(DetailsActivity activity) {
        return Screens.texts(activity.findViewById(R.id.lv_details));
    }

    private static RecyclerView tab(DetailsActivity activity, int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.details_pager)).setCurrentItem(position);
        // Selecting the tab is not enough. The fragment and its list come up as the main looper
        // runs, so the wait polls for the list.
        Screens.idleUntil("tab " + position, () -> Screens.list(Screens.fragment(activity, type)) != null);
        return Screens.list(Screens.fragment(activity, type));
    }

    /** Runs a task on the database thread, as Room wants it off the main thread, and waits. */
    private static FavoriteMovie saved(String id) throws Exception {
        // The disk thread is single, so this query runs after any save or delete already queued
        // there and sees its result.
        FutureTask<FavoriteMovie> task = new FutureTask<>(() ->
                MovieDatabase.getInstance(RuntimeEnvironment.getApplication()).movieDao().getMovieById(id));
        AppExecutors.getInstance().diskIO().execute(task);
        // Blocks until the query has run and rethrows any failure it had.
        return task.get();
    }

    /** Waits until the service calls started so far, and those they start, have finished. */
    private static void drainNetwork() throws InterruptedException {
        Executor network = AppExecutors.getInstance().networkIO();
        // A latch task on the single network thread runs only after every task queued before it.
        // The second round also covers tasks that those tasks queued while running. Work queued
        // three levels deep is not covered.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            network.execute(done::countDown);
            done.await();
        }
        // Results posted from background threads wait on the main looper. Idling it runs them so
        // the views reflect them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aboutShowsRatingStarsAndDetailRowsByTheirRules() {
        DetailsActivity activity = open("101");
        assertEquals("title of 101", text(activity, R.id.tv_title));
        // A rating of 6.4 is expected to show as stars 1 to 6 full, star 7 half and stars 8 to 10
        // empty, which the loop below checks.
        assertEquals("6.4", text(activity, R.id.tv_rating));
        assertEquals("(1520)", text(activity, R.id.tv_votes));
        for (int star = 1; star <= 10; star++) {
            ImageView view = activity.findViewById(activity.getResources().getIdentifier("star_" + star, "id", activity.getPackageName()));
            int expected = star <= 6 ? R.drawable.ic_star_full : star == 7 ? R.drawable.ic_star_half : R.drawable.ic_star_empty;
            assertEquals("star " + star, expected, shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Every tide brings someone home.", text(activity, R.id.tv_tagLine));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_backdrop).getVisibility());
        // Rows alternate label and value. The last row pairs a budget of 40,000,000 with revenue
        // of 64,000,000, and (64,000,000 - 40,000,000) * 100 / 40,000,000 = 60 gives " (+60%)"
        // through DisplayUtils.computeChange.
        assertEquals(Arrays.asList("Original title", "The Quiet Harbour", "Release date", "2019-05-03",
                "Runtime", "112 min", "Countries", "Ireland, United Kingdom", "Genres", "Drama, Mystery",
                "Budget / revenue", "$40,000,000 / $64,000,000 (+60%)"), detailRows(activity));
    }

    @Test
    public void unreleasedMovieShowsItsStatusAndHidesWhatItLacks() {
        // Movie 112 is unreleased: no tagline, a Status row, and no runtime or budget rows.
        DetailsActivity activity = open("112");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tagLine).getVisibility());
        List<String> rows = detailRows(activity);
        // Using the rows as the failure message prints all of them on a miss.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Status", "In Production")));
        assertFalse(rows.contains("Runtime"));
        assertFalse(rows.contains("Budget / revenue"));
    }

    @Test
    public void reviewsListTheMoviesReviewsOrTheEmptyState() {
        RecyclerView reviews = tab(open("101"), 1, ReviewFragment.class);
        // Movie 101 has two reviews, and their author and content appear among the list's texts.
        Screens.idleUntil("reviews", () -> Screens.count(reviews) == 2);
        assertTrue(Screens.texts(reviews).containsAll(Arrays.asList("mara", "Slow, then gripping.")));

        DetailsActivity none = open("103");
        RecyclerView empty = tab(none, 1, ReviewFragment.class);
        // Movie 103 has none. The message is looked for in the list's parent, where
        // DisplayUtils.handleEmptyState adds its text view.
        Screens.idleUntil("no reviews", () -> Screens.texts((View) empty.getParent())
                .contains(none.getString(R.string.no_reviews)));
    }

    @Test
    public void tappingAVideoViewsItsUrlFullScreen() {
        DetailsActivity activity = open("101");
        RecyclerView videos = tab(activity, 2, VideoFragment.class);
        // The holder exists only once the list has laid out its first row.
        Screens.idleUntil("videos", () -> videos.findViewHolderForAdapterPosition(0) != null);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Gives the intent the click started without launching anything.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The watch address plus the video's key, as ApiMethods.GetVideos builds it.
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=harbourTrailer"), started.getData());
        assertTrue(started.getBooleanExtra("force_fullscreen", false));
    }

    @Test
    public void favouriteToggleSavesAndTheSavedDetailsNeedNoService() throws Exception {
        DetailsActivity activity = open("101");
        // Lets every fetch that opening started finish, so the toggle acts on settled details.
        drainNetwork();
        Button favorite = activity.findViewById(R.id.btn_favorite);
        assertEquals(activity.getString(R.string.add_favorite), favorite.getText().toString());
        // The click disables the button. The wait ends when details come back with the remove
        // wording.
        favorite.performClick();
        Screens.idleUntil("saved", () -> favorite.getText().toString().equals(activity.getString(R.string.remove_favorite)));
        assertNotNull(saved("101"));

        // With the service gone, the rating still shows on reopening, so these details come from
        // the saved row.
        service.stop();
        DetailsActivity again = open("101");
        assertEquals("6.4", text(again, R.id.tv_rating));
        Button toggle = again.findViewById(R.id.btn_favorite);
        assertEquals(again.getString(R.string.remove_favorite), toggle.getText().toString());
        toggle.performClick();
        Screens.idleUntil("removed", () -> toggle.getText().toString().equals(again.getString(R.string.add_favorite)));
        // The row is gone once the second toggle has taken effect.
        assertNull(saved("101"));
    }

    @Test
    public void afterTheUserReturnsAFetchRefreshesReviewsAndVideosOnce() throws Exception {
        // setup runs create, start and resume. The controller is kept to move the activity away
        // and back later.
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent("101")).setup();
        DetailsActivity activity = controller.get();
        RecyclerView reviews = tab(activity, 1, ReviewFragment.class);
        // The videos tab sits next to the selected reviews tab, and ViewPager keeps one page on
        // each side by default, so its fragment already exists.
        RecyclerView videos = Screens.list(Screens.fragment(activity, VideoFragment.class));
        Screens.idleUntil("reviews and videos", () -> Screens.count(reviews) == 2 && Screens.count(videos) > 0);
        // Leaving and returning may start fetches. Draining afterwards keeps them out of the
        // counts taken next.
        Screens.leaveAndReturn(controller);
        drainNetwork();
        AtomicInteger reviewRefreshes = Screens.refreshes(reviews);
        AtomicInteger videoRefreshes = Screens.refreshes(videos);
        // Counting from here, one explicit fetch per list must give exactly one refresh of each
        // list.
        ViewModelProviders.of(activity).get(ReviewsViewModel.class).listData("101");
        ViewModelProviders.of(activity).get(VideosViewModel.class).listData("101");
        drainNetwork();
        assertEquals(1, reviewRefreshes.get());
        assertEquals(1, videoRefreshes.get());
    }

    @Test
    public void togglingAfterAFailedFetchLeavesTheDiskThreadRunning() throws Exception {
        // Stopped before the activity opens, so the details fetch fails and the model holds no
        // details when toggled.
        service.stop();
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent("101")).setup().get();
        drainNetwork();
        CountDownLatch crashed = new CountDownLatch(1);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on the executor threads reach this default handler, and the latch records the
        // first one.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashed.countDown());
        try {
            ViewModelProviders.of(activity).get(DetailsViewModel.class).toggleFavorite();
            // No crash within one second counts as the disk thread still running.
            assertFalse(crashed.await(1, TimeUnit.SECONDS));
        } finally {
            // Restored so later tests keep the normal handler.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
