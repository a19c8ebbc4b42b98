/*
 * Sets up the start screen: a pager of three movie lists and a banner ad. The banner's unit id
 * comes from a stored order value read through AdUtils, and that value is written back once the ad
 * has been requested. Each tab's fragment is given its own position as its argument.
 */
package com.valmelin.videoplayer.playerhd;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valmelin.videoplayer.playerhd.fragments.FavoriteMoviesFragment;
import com.valmelin.videoplayer.playerhd.fragments.PopularMoviesFragment;
import com.valmelin.videoplayer.playerhd.fragments.TopRatedMoviesFragment;
import com.valmelin.videoplayer.playerhd.utils.AdUtils;

/**
 * The start: tabs of popular, top rated and favourite movies, over a banner ad.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // Position 0 is popular, 1 is top rated, and any other position is favourites. The number
        // passed to each newInstance equals the position.
        pager.setAdapter(new TabsAdapter(this, R.string.tab_popular, R.string.tab_top_rated, R.string.tab_favorites) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return PopularMoviesFragment.newInstance(0);
                    case 1:
                        return TopRatedMoviesFragment.newInstance(1);
                    default:
                        return FavoriteMoviesFragment.newInstance(2);
                }
            }
        });

        // Each start shows the banner unit next in the order.
        int adOrder = AdUtils.getAdOrderPreference(this);
        AdView adView = findViewById(R.id.adView);
        // The AdView needs its unit id before loadAd is called.
        adView.setAdUnitId(AdUtils.getAdUnitID(this, adOrder));
        adView.loadAd(new AdRequest.Builder().build());
        // The value read above goes back to AdUtils only after the request is made.
        AdUtils.setAdOrderPreference(this, adOrder);
    }
}
