/*
 * Runs MainActivity once under Robolectric with native graphics, against the local movie service,
 * and reports what the screen shows. It prints the tab titles with the current one in brackets,
 * then the visible texts of the Popular grid. It then draws the window's decor view into a bitmap
 * and saves it as a PNG. main runs the class through JUnitCore, so it also works as a program,
 * with the same per-test Service rule as the tests.
 */
package com.valmelin.videoplayer.playerhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmelin.videoplayer.playerhd.fragments.PopularMoviesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: MainActivity under Robolectric (the host here), against the movie service's stand-in
 * and the ads SDK's stand-in. It prints what the screen shows and writes it to target/screen.png.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Each failure's trace goes to stderr, and the exit status is 0 only if every test passed, so
     * a build step can see a failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Rule
    public final Screens.Service service = new Screens.Service();

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopularMoviesFragment popular = Screens.fragment(activity, PopularMoviesFragment.class);
        // Nothing is printed until Popular has items; otherwise the listing would be empty.
        Screens.idleUntil("the Popular tab to fill", () -> Screens.count(Screens.list(popular)) > 0);

        ViewPager pager = activity.findViewById(R.id.pager);
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // With three tabs A, B, C and item 0 current, this builds "Tabs: [A] B C".
            tabs.append(i == pager.getCurrentItem() ? " [" : " ").append(pager.getAdapter().getPageTitle(i))
                    .append(i == pager.getCurrentItem() ? "]" : "");
        }
        System.out.println(tabs);
        RecyclerView grid = Screens.list(popular);
        System.out.println("Popular (" + grid.getAdapter().getItemCount() + " movies loaded), on screen:");
        // Only visible text views are collected, so this lists the titles of items laid out on
        // screen, not every loaded movie.
        for (String title : Screens.texts(grid)) {
            System.out.println("  " + title);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; with GraphicsMode.NATIVE the draw
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
