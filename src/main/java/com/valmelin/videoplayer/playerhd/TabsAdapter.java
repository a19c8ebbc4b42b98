package com.valmelin.videoplayer.playerhd;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The tabs of a screen, one titled page a fragment; subclasses make each page's fragment.
 */
abstract class TabsAdapter extends FragmentPagerAdapter {
    private final FragmentActivity activity;
    private final int[] titles;

    TabsAdapter(FragmentActivity activity, int... titles) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(titles[position]);
    }
}
