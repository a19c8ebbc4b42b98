/*
 * Drives MainActivity under Robolectric against a local MovieService and checks what each tab
 * shows. Each test builds the activity and finds a tab's fragment with Screens.fragment. It then
 * polls with Screens.idleUntil until that fragment's RecyclerView holds the expected count, and
 * only then reads titles, because loads arrive off the main thread. The Screens.Service rule gives
 * every test a fresh database, view-model factory and service. A test that points the app
 * elsewhere with useService must point it back at service.url() before it expects data.
 */
package com.valmelin.videoplayer.playerhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.valmelin.videoplayer.playerhd.data.database.FavoriteMovie;
import com.valmelin.videoplayer.playerhd.data.database.MovieDatabase;
import com.valmelin.videoplayer.playerhd.fragments.FavoriteMoviesFragment;
import com.valmelin.videoplayer.playerhd.fragments.PopularMoviesFragment;
import com.valmelin.videoplayer.playerhd.fragments.TopRatedMoviesFragment;
import com.valmelin.videoplayer.playerhd.model.Movie;
import com.valmelin.videoplayer.playerhd.model.MovieDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import moviestub.MovieService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Before each test this closes and clears the Room singleton, clears the view-model factory
     * and starts a new MovieService that the app is pointed at; after each test it stops that
     * service.
     */
    @Rule
    public final Screens.Service service = new Screens.Service();

    /**
     * setup() runs create, start and resume, so the fragments and their views exist on return,
     * though their data may still be loading.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A RecyclerView only has holders for laid-out positions, so the scroll comes first and the
     * wait covers the layout pass; reading the holder before that would give null.
     */
    private static String title(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        Screens.idleUntil("item " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tv_movie_title)).getText().toString();
    }

    @Test
    public void popularShowsPagesInPopularityOrderAndAppendsTheNext() {
        MainActivity activity = start();
        PopularMoviesFragment popular = Screens.fragment(activity, PopularMoviesFragment.class);
        // Uses >= rather than == so the check still passes if the second page has already been
        // appended.
        Screens.idleUntil("page 1", () -> Screens.count(Screens.list(popular)) >= MovieService.PAGE_SIZE);
        RecyclerView grid = Screens.list(popular);
        assertEquals("The Quiet Harbour", title(grid, 0));
        assertEquals("Iron Orchard", title(grid, 1));

        // Scrolling to the last loaded item is what makes the fragment ask for the next page,
        // which grows the count to 12.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        Screens.idleUntil("page 2", () -> grid.getAdapter().getItemCount() == 12);
        assertEquals("Quiet Engines", title(grid, 11));
    }

    @Test
    public void recreationKeepsTheGridsScrollPosition() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PopularMoviesFragment popular = Screens.fragment(controller.get(), PopularMoviesFragment.class);
        // 12 is the count once both pages are in, so the scroll below can reach well past the top.
        Screens.idleUntil("both pages", () -> Screens.count(Screens.list(popular)) == 12);
        title(Screens.list(popular), 11);
        // Guards against a trivial pass: a grid left at position 0 would also come back at 0 after
        // recreation.
        int first = firstShown(Screens.list(popular));
        assertTrue(first > 0);

        // Recreation destroys the old fragment, so the new instance has to be looked up again from
        // the new activity.
        controller.recreate();
        PopularMoviesFragment again = Screens.fragment(controller.get(), PopularMoviesFragment.class);
        Screens.idleUntil("the grid again", () -> Screens.count(Screens.list(again)) == 12);
        assertEquals(first, firstShown(Screens.list(again)));
    }

    private static int firstShown(RecyclerView grid) {
        // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible; a GridLayoutManager
        // also passes this cast, since it extends LinearLayoutManager.
        return ((LinearLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Test
    public void topRatedShowsRatingOrder() {
        // Page 1 of the pager is the Top Rated tab, and its fragment is looked up only after
        // switching to it.
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        TopRatedMoviesFragment topRated = Screens.fragment(activity, TopRatedMoviesFragment.class);
        Screens.idleUntil("top rated", () -> Screens.count(Screens.list(topRated)) > 0);
        assertEquals("Paper Comets", title(Screens.list(topRated), 0));
        assertEquals("The Cartographer's Daughter", title(Screens.list(topRated), 1));
    }

    /** Points the app at a stand-in that has stopped, so every call fails. */
    private static void useStoppedService() throws Exception {
        MovieService down = new MovieService();
        down.stop();
        Screens.useService(down.url());
    }

    /** Opens the Favourites tab and waits until it says there are none. */
    private static FavoriteMoviesFragment emptyFavourites(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        FavoriteMoviesFragment favorites = Screens.fragment(activity, FavoriteMoviesFragment.class);
        // getView() can still be null right after the tab switch; Screens.texts only collects
        // visible text views, so the message counts only once it is actually shown.
        Screens.idleUntil("no favourites", () -> favorites.getView() != null
                && Screens.texts(favorites.getView()).contains(activity.getString(R.string.no_favorites)));
        return favorites;
    }

    @Test
    public void failedLoadShowsEmptyStateAndATapRetries() throws Exception {
        useStoppedService();
        MainActivity activity = start();
        PopularMoviesFragment popular = Screens.fragment(activity, PopularMoviesFragment.class);
        // The empty state's view is polled for because it appears only after the failed call comes
        // back.
        Screens.idleUntil("the empty state", () -> popular.getView().findViewById(R.id.empty_state) != null);
        TextView empty = popular.getView().findViewById(R.id.empty_state);
        assertEquals(activity.getString(R.string.no_movies), empty.getText().toString());
        assertEquals(View.GONE, Screens.list(popular).getVisibility());

        // The working service is restored before the tap, so the retry that the tap starts can
        // succeed.
        Screens.useService(service.url());
        empty.performClick();
        Screens.idleUntil("the grid", () -> Screens.count(Screens.list(popular)) > 0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, Screens.list(popular).getVisibility());
    }

    /** Saves a favourite off the main thread, as Room wants. */
    private static void savePaperComets(MainActivity activity) throws InterruptedException {
        FavoriteMovie saved = new FavoriteMovie(new MovieDetails("103", "Paper Comets", null, null, 8.6, 2100,
                null, null, null, null, 98, null, null, 0, 0, "Released"));
        // join() makes sure the row is written before the test starts polling the favourites list.
        Thread insert = new Thread(() -> MovieDatabase.getInstance(activity).movieDao().insertMovie(saved));
        insert.start();
        insert.join();
    }

    @Test
    public void favouritesTabFollowsTheDatabase() throws Exception {
        MainActivity activity = start();
        FavoriteMoviesFragment favorites = emptyFavourites(activity);

        savePaperComets(activity);
        Screens.idleUntil("the favourite", () -> Screens.count(Screens.list(favorites)) == 1);
        assertEquals("Paper Comets", title(Screens.list(favorites), 0));
    }

    @Test
    public void afterTheUserReturnsEachChangeRefreshesAListOnce() throws Exception {
        useStoppedService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PopularMoviesFragment popular = Screens.fragment(activity, PopularMoviesFragment.class);
        Screens.idleUntil("the empty state", () -> popular.getView().findViewById(R.id.empty_state) != null);
        // The pause-to-resume cycle runs before the counters are attached, so the counts below are
        // what a screen the user came back to does.
        Screens.leaveAndReturn(controller);
        Screens.useService(service.url());
        // The counter is attached only now, so it sees only the refreshes caused by the retry's
        // loads.
        AtomicInteger gridRefreshes = Screens.refreshes(Screens.list(popular));
        popular.getView().findViewById(R.id.empty_state).performClick();
        Screens.idleUntil("both pages", () -> Screens.count(Screens.list(popular)) == 12);
        // Two pages loaded, one onChanged each, gives 2; any extra notification per change on the
        // returned screen would push it higher.
        assertEquals("one refresh a page", 2, gridRefreshes.get());

        FavoriteMoviesFragment favorites = emptyFavourites(activity);
        Screens.leaveAndReturn(controller);
        AtomicInteger favoriteRefreshes = Screens.refreshes(Screens.list(favorites));
        savePaperComets(activity);
        Screens.idleUntil("the favourite", () -> Screens.count(Screens.list(favorites)) == 1);
        // One insert should give exactly one whole-list refresh of the favourites grid.
        assertEquals(1, favoriteRefreshes.get());
    }

    @Test
    public void tappingAPosterOpensItsDetails() {
        MainActivity activity = start();
        PopularMoviesFragment popular = Screens.fragment(activity, PopularMoviesFragment.class);
        Screens.idleUntil("page 1", () -> Screens.count(Screens.list(popular)) > 0);
        // Called only to scroll position 2 into view and lay it out, so its holder exists for the
        // click.
        title(Screens.list(popular), 2);
        Screens.list(popular).findViewHolderForAdapterPosition(2).itemView.performClick();

        // Robolectric records started intents rather than launching them; this returns the one the
        // click produced.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("103", ((Movie) started.getSerializableExtra("extra_movie")).getId());
    }

    @Test
    public void eachStartShowsTheNextBannerUnit() {
        // Each start() builds a new activity, so the two reads come from consecutive launches, and
        // the stored banner order moves on between them.
        String first = ((AdView) start().findViewById(R.id.adView)).getAdUnitId();
        String second = ((AdView) start().findViewById(R.id.adView)).getAdUnitId();
        assertTrue(first.startsWith("placeholder-banner-"));
        assertNotEquals(first, second);
    }
}
