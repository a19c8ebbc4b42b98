/*
 * Generic base for list screens whose layout manager, adapter and view model wiring come from
 * subclasses, with the RecyclerView wrapped in a padded FrameLayout. The observer from
 * viewModelObserver toggles the empty state and keeps the last non-empty list in the data field.
 * It forwards that list to updateData, and getAdapter receives the same list when the view is
 * rebuilt. A string id under "num" is read from arguments or saved state, and the first visible
 * position is saved and restored.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.videoplayer.playerhd.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

abstract class RecyclerViewBaseFragment<T> extends Fragment {

    RecyclerView mRecyclerView;
    final String EXTRA_RVSTATE = "recyclerview_state";
    private final String EXTRA_MOVIEID = "num";
    String mNum;
    /**
     * Kept across view recreation and passed to getAdapter in onCreateView, so a rebuilt list
     * starts with the last non-empty data.
     */
    private List<T> data = new LinkedList<>();


    Observer<List<T>> viewModelObserver() {
        return new Observer<List<T>>() {
            @Override
            public void onChanged(List<T> data) {
                // Null or empty lists show the empty state and return before data is replaced, so
                // the last non-empty list is kept.
                boolean hasData = data != null && data.size() > 0;
                DisplayUtils.handleEmptyState(!hasData, mRecyclerView, emptyStateText(), emptyStateColor());
                if (!hasData || (mRecyclerView == null)) return;
                // Skips updates until an adapter is attached, so updateData implementations can
                // assume one exists.
                if(mRecyclerView.getAdapter() == null) return;
                RecyclerViewBaseFragment.this.data = data;
                updateData(data);
            }
        };
    }

    protected abstract void updateData(List<T> data);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mRecyclerView.getLayoutManager() != null) {
            // The cast needs getLayoutManager() to return a LinearLayoutManager or a subclass such
            // as GridLayoutManager.
            outState.putInt(EXTRA_RVSTATE, ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
        outState.putString(EXTRA_MOVIEID, mNum);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If arguments exist but lack "num", getString yields null and the saved id is used
        // instead. With no arguments mNum becomes "" and saved state is not consulted.
        mNum = getArguments() != null ? getArguments().getString(EXTRA_MOVIEID) : "";

        if (mNum == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_MOVIEID)) {
                mNum = savedInstanceState.getString(EXTRA_MOVIEID);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(getAdapter(data));

        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_RVSTATE)) {
            int extraRvState = savedInstanceState.getInt(EXTRA_RVSTATE);
            mRecyclerView.scrollToPosition(extraRvState);
            Log.d("frag", "restored fragment state " + extraRvState);
        }

        FrameLayout layout = new FrameLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setPadding(20, 20, 20, 50);
        layout.setBackgroundColor(getResources().getColor(backgroundColor()));
        layout.addView(mRecyclerView);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupViewModel();
    }

    protected abstract void setupViewModel();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.Adapter getAdapter(List<T> data);

    protected abstract int backgroundColor();

    protected abstract int emptyStateColor();

    protected abstract int emptyStateText();

}
