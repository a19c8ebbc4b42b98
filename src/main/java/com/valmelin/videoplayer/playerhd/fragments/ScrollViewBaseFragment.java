/*
 * Base for screens inflated from a subclass layout that hold a string id under "num" and keep the
 * offset of the ScrollView with id scrollView across recreation. onCreate reads the id from
 * arguments or saved state. onSaveInstanceState stores both scroll offsets and the id, and
 * onCreateView restores the offset with a posted scroll. onStart calls setupViewModel each time.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.valmelin.videoplayer.playerhd.R;

abstract class ScrollViewBaseFragment extends Fragment {

    private final String EXTRA_SCROLLPOS = "scroll_offset";
    private final String EXTRA_MOVIEID = "num";

    ScrollView mScrollView;

    String mNum;


    /**
     * Puts number under "num", the key onCreate reads, and returns the same fragment for chaining.
     */
    public static <T extends Fragment> T newInstance(T fragment, String number) {
        Bundle args = new Bundle();
        args.putString("num", number);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getString(EXTRA_MOVIEID) : "";

        // Saved state is used only when arguments exist without "num"; no arguments gives "" and
        // skips it.
        if (mNum == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_MOVIEID)) {
                mNum = savedInstanceState.getString(EXTRA_MOVIEID);
            }
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Layouts without a scrollView view save only the id and restore nothing.
        if (mScrollView != null) {
            outState.putIntArray(EXTRA_SCROLLPOS,
                    new int[]{mScrollView.getScrollX(), mScrollView.getScrollY()});
        }
        outState.putString(EXTRA_MOVIEID, mNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(layoutId(), container, false);
        mScrollView = rootView.findViewById(R.id.scrollView);
        if (mScrollView != null) {
            restoreScrollPosition(savedInstanceState);
        }
        return rootView;
    }

    private void restoreScrollPosition(final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SCROLLPOS)) {
            final int[] position = savedInstanceState.getIntArray(EXTRA_SCROLLPOS);
            // Both x and y entries are needed before scrolling.
            if (position != null && position.length > 1) {
                // Posting runs the scroll after the pending layout pass, when the content has its
                // size; scrolling right after inflation would be limited by unmeasured content.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(position[0], position[1]);
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the view exists, so subclasses can bind data to views found
        // in onCreateView.
        setupViewModel();
    }

    protected abstract void setupViewModel();

    protected abstract int layoutId();
}
