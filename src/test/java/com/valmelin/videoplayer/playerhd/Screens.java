package com.valmelin.videoplayer.playerhd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.videoplayer.playerhd.data.api.ApiMethods;
import com.valmelin.videoplayer.playerhd.data.database.MovieDatabase;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import moviestub.MovieService;

/** What the start and the tests share: the service setting, waits and reading the screen. */
final class Screens {
    private Screens() {}

    /** Points the app at the movie service's stand-in, images included. */
    static void useService(String url) {
        System.setProperty(ApiMethods.SERVICE_URL, url);
        System.setProperty(ApiMethods.IMAGE_URL, url.replace("/3/", "/t/p/"));
    }

    /**
     * For each test: a new database (Robolectric gives each test a new app with new files, and the
     * view models' factory, which keeps the first app, is dropped) and the movie service's
     * stand-in, which the app is pointed at.
     */
    static class Service extends ExternalResource {
        private MovieService service;

        @Override
        protected void before() throws Exception {
            Field instance = MovieDatabase.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                ((MovieDatabase) instance.get(null)).close();
            }
            instance.set(null, null);
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            service = new MovieService();
            useService(service.url());
        }

        @Override
        protected void after() {
            stop();
        }

        String url() {
            return service.url();
        }

        void stop() {
            service.stop();
        }
    }

    /** Idles the main looper in a short loop while background threads (executors, Room) finish. */
    static void idleUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The user leaves the screen for another app and comes back to it. */
    static void leaveAndReturn(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
    }

    /** Counts the whole-list refreshes that a list's adapter announces from now on. */
    static AtomicInteger refreshes(RecyclerView list) {
        final AtomicInteger count = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count.incrementAndGet();
            }
        });
        return count;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The list of a fragment's view, or null before it has one. */
    static RecyclerView list(Fragment fragment) {
        return fragment == null || fragment.getView() == null ? null : find(fragment.getView(), RecyclerView.class);
    }

    static int count(RecyclerView list) {
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
