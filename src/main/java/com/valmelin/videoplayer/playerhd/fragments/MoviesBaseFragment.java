/*
 * Shows a three-column grid of movies in a vertical LinearLayout built in code, with subclasses
 * supplying colors, empty-state text and view model wiring through setupViewModel, which runs on
 * every onStart. Each LiveData emission goes through viewModelObserver to handleDataChange.
 * handleDataChange toggles the empty state and pushes a new array into the grid adapter. Tapping a
 * movie opens DetailsActivity with the movie under "extra_movie". The screen opens either at once
 * or after an interstitial ad closes. The first fully visible position is saved and scrolled back
 * to when the view is recreated.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valmelin.videoplayer.playerhd.DetailsActivity;
import com.valmelin.videoplayer.playerhd.DisplayUtils;
import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.adapters.MovieGridAdapter;
import com.valmelin.videoplayer.playerhd.model.Movie;
import com.valmelin.videoplayer.playerhd.utils.AdUtils;

import java.util.List;

abstract class MoviesBaseFragment extends Fragment {
    MovieGridAdapter mAdapter;
    RecyclerView mRecyclerView;
    private int mNum;
    private LinearLayout adView;
    /**
     * Created and loaded in onCreateView, so item clicks rely on the view having been built; it is
     * reloaded after every close so later clicks can show another ad.
     */
    private InterstitialAd mInterstitialAd;

    private final String EXTRA_RVSTATE = "recyclerview_state";


    /**
     * Holds the last non-empty list delivered by the view model and starts empty so the adapter
     * built in onCreateView always gets an array. Because it outlives the view, a rebuilt grid
     * starts with the previous data.
     */
    private Movie[] movies = new Movie[0];

    private MovieGridAdapter.OnItemClickListener onMovieClick() {
        return new MovieGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final Movie movie) {
                // An ad is shown only when one has finished loading and AdUtils.isAdCountOk()
                // allows it; otherwise the details screen opens at once. Both branches call
                // incrementAdCount, so the count advances on every click.
                if (mInterstitialAd.isLoaded() && AdUtils.isAdCountOk()) {
                    AdUtils.incrementAdCount();
                    mInterstitialAd.show();
                    // Navigation waits in onAdClosed, so DetailsActivity starts only after the ad
                    // is dismissed.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A shown interstitial cannot be shown again, so a fresh request is
                            // made before navigating.
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent detailsIntent = new Intent(getActivity(), DetailsActivity.class);
                            detailsIntent.putExtra("extra_movie", movie);
                            startActivity(detailsIntent);
                        }
                    });
                } else {
                    AdUtils.incrementAdCount();
                    Intent detailsIntent = new Intent(getActivity(), DetailsActivity.class);
                    detailsIntent.putExtra("extra_movie", movie);
                    startActivity(detailsIntent);
                }
            }
        };
    }

    private final int columns = 3;

    final String TAG = "fb Audience network";


    /**
     * Stores number as an int under "num" on the given fragment and returns that same instance, so
     * subclasses get a typed result from one shared factory.
     */
    static <T extends Fragment> T newInstance(T fragment, int number) {
        Bundle args = new Bundle();
        args.putInt("num", number);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the number defaults to 1; with arguments but no "num" key, getInt
        // yields 0.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager set in
        // onCreateView. The saved value is the first fully visible adapter position, or 0 when no
        // manager is set.
        outState.putInt(EXTRA_RVSTATE, mRecyclerView.getLayoutManager() != null
                ? ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition()
                : 0);
        Log.d("frag", "saving fragment state");
        super.onSaveInstanceState(outState);
    }

    void handleDataChange(List<Movie> data) {
        // Returns early when the view has not been created yet or the LiveData emitted null,
        // leaving the grid as it was.
        if (mRecyclerView == null || data == null) {
            return;
        }
        boolean hasData = data.size() > 0;
        // The empty state is toggled before the early return, so an empty list shows the empty
        // message while the previous array stays in the adapter.
        DisplayUtils.handleEmptyState(!hasData, mRecyclerView, emptyStateText(), emptyStateTextColor());
        if (!hasData) {
            return;
        }
        movies = data.toArray(new Movie[data.size()]);

        if (mRecyclerView != null) {
            MovieGridAdapter adapter = (MovieGridAdapter) mRecyclerView.getAdapter();
            adapter.updateData(movies);
            adapter.notifyDataSetChanged();
        }
    }

    Observer<List<Movie>> viewModelObserver() {
        return new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> data) {
                handleDataChange(data);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout llLayout;

        llLayout = new LinearLayout(getContext());
        llLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llLayout.setOrientation(LinearLayout.VERTICAL);
        // Initializing the SDK and starting the interstitial load on each view creation gives the
        // ad time to be ready by the first click.
        MobileAds.initialize(getContext(), getResources().getString(R.string.admob_app_id));

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mRecyclerView = new RecyclerView(getContext());
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), columns);
        mAdapter = new MovieGridAdapter(movies);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(manager);

        // Restores the position saved in onSaveInstanceState; a saved 12 scrolls so item 12 is on
        // screen.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_RVSTATE)) {
            int extraRvState = savedInstanceState.getInt(EXTRA_RVSTATE);
            mRecyclerView.scrollToPosition(extraRvState);
        }

        ((MovieGridAdapter) mRecyclerView.getAdapter()).SetOnItemClickListener(onMovieClick());
        mRecyclerView.setBackgroundColor(getResources().getColor(color()));
        llLayout.setBackgroundColor(getResources().getColor(color()));

        llLayout.addView(mRecyclerView);

        return llLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so a subclass attaching viewModelObserver() here can rely on
        // mRecyclerView existing when the first value arrives.
        setupViewModel();
    }

    abstract protected int emptyStateText();

    abstract protected void setupViewModel();

    abstract protected int color();

    abstract protected int emptyStateTextColor();
}
