package com.valmelin.videoplayer.playerhd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class DisplayUtils {

    /**
     * Shows or hides the empty-state text, a view with id R.id.empty_state in the RecyclerView's
     * parent that is made on first use. The RecyclerView is hidden while the text shows.
     */
    public static void handleEmptyState(boolean show, RecyclerView recyclerView, int textRes, int colorRes) {
        if (recyclerView == null || recyclerView.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        TextView emptyState = parent.findViewById(R.id.empty_state);
        if (emptyState == null) {
            if (!show) {
                return;
            }
            emptyState = new TextView(parent.getContext());
            emptyState.setId(R.id.empty_state);
            emptyState.setGravity(Gravity.CENTER);
            emptyState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            emptyState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(emptyState);
        }
        emptyState.setText(textRes);
        emptyState.setTextColor(parent.getResources().getColor(colorRes));
        emptyState.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static DisplayMetrics getDisplayMetrix(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The height of an image of the given width, for a ratio of width over height.
     */
    public static int imageDims(int width, double ratio) {
        return (int) (width / ratio);
    }

    /**
     * A text of a detail row, taking the given share of the row's width; labels are bold.
     */
    public static TextView createTextView(Context context, String text, boolean label, float weight) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.darkGrey));
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        if (label) {
            textView.setTypeface(null, Typeface.BOLD);
        }
        return textView;
    }

    /**
     * Whole dollars with thousands separators, e.g. 63000000 gives "$63,000,000".
     */
    public static String moneyFormat(int amount) {
        return String.format(Locale.US, "$%,d", amount);
    }

    /**
     * Revenue against budget in whole percent, e.g. 160 against 100 gives " (+60%)".
     */
    public static String computeChange(int revenue, int budget) {
        long change = Math.round((revenue - (double) budget) * 100 / budget);
        return String.format(Locale.US, " (%+d%%)", change);
    }
}
