/*
 * Shows the about view for one movie: it observes the activity-wide DetailsViewModel for the id in
 * mNum and, on each posted value, fills in rating stars, an image, synopsis, tagline and
 * label/value rows, then requests a banner ad. Each row setter appends to mDetails, which
 * updateView empties first, and most skip their row when the value is missing or not positive.
 * Views are looked up through the activity on every update rather than kept from inflation.
 */
package com.valmelin.videoplayer.playerhd.fragments;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.valmelin.videoplayer.playerhd.DisplayUtils;
import com.valmelin.videoplayer.playerhd.R;
import com.valmelin.videoplayer.playerhd.data.viewmodels.DetailsViewModel;
import com.valmelin.videoplayer.playerhd.model.Movie;
import com.valmelin.videoplayer.playerhd.model.MovieDetails;

public class AboutFragment extends ScrollViewBaseFragment {

    private ImageView mBackdrop;
    private ImageView mPoster;
    private TextView mRating;
    private TextView mVotes;
    private TextView mTagLine;
    private TextView mSynopsis;
    private LinearLayout mDetails;
    //Native Ad
    private LinearLayout adView;
    private AdView mAdView;
    private Boolean isAdShown = false;

    public AboutFragment() {
    }

    @Override
    protected void setupViewModel() {

        // Scoping the ViewModel to the activity shares one details holder with anything else in
        // that activity; getDetails also starts a new load for mNum.
        LiveData<MovieDetails> liveData = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class)
                .getDetails(mNum);
        // Clearing earlier observers for this owner keeps a repeated setup from calling updateView
        // twice per value.
        liveData.removeObservers(getViewLifecycleOwner());
        liveData.observe(getViewLifecycleOwner(), new Observer<MovieDetails>() {
            @Override
            public void onChanged(@Nullable MovieDetails movie) {
                updateView(movie);
            }
        });
    }

    public static AboutFragment newInstance(String num) {

        return ScrollViewBaseFragment.newInstance(new AboutFragment(), num);
    }

    private void updateView(MovieDetails movieDetails) {

        Activity activity = getActivity();
        // A detached fragment has no activity to find views in, so the update is dropped.
        if (activity == null) {
            return;
        }
        View rootView = activity.findViewById(R.id.about_fragment);

        // Null details, as posted after a failed fetch, leave the screen as it was.
        if (rootView != null && movieDetails != null) {

            mRating = rootView.findViewById(R.id.tv_rating);
            mVotes = rootView.findViewById(R.id.tv_votes);
            mTagLine = rootView.findViewById(R.id.tv_tagLine);
            mDetails = rootView.findViewById(R.id.lv_details);
            mSynopsis = rootView.findViewById(R.id.tv_synopsis);
            mBackdrop = rootView.findViewById(R.id.iv_backdrop);
            mPoster = rootView.findViewById(R.id.iv_poster);

            // Rows from the previous update are removed so repeated values do not stack duplicate
            // rows.
            mDetails.removeAllViews();

            setRatingText(movieDetails.getAverageVote(), movieDetails.getVoteCount());
            setRating(rootView, movieDetails.getAverageVote());

            setBackdrop(movieDetails.getBackdropImage(), movieDetails.getPosterImage());
            setSynopsis(movieDetails.getSynopsis());
            setTagline(movieDetails.getTagLine());
            setTitle(movieDetails.getOriginalTitle());
            setReleaseDate(movieDetails.getReleaseDate());
            setRuntime(movieDetails.getRuntime());
            setCountries(movieDetails.getCountry());
            setGenres(movieDetails.getGenresList());
            setBudget(movieDetails.getBudget(), movieDetails.getRevenue());
            setStatus(movieDetails.isReleased(), movieDetails.getStatus());

            mAdView = rootView.findViewById(R.id.native_banner_ad_about);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Builds one row: the title from the string resource and the value, each as a text view from
     * DisplayUtils, placed side by side in a full-width horizontal layout and appended to
     * container.
     */
    private void addDetail(LinearLayout container, int titleRes, String value) {
        TextView label = DisplayUtils.createTextView(getActivity(), getResources().getString(titleRes), true, .65f);
        TextView valueView = DisplayUtils.createTextView(getActivity(), value, false, .35f);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        valueView.setGravity(Gravity.FILL_HORIZONTAL);
        label.setGravity(Gravity.FILL_HORIZONTAL);
        linearLayout.addView(label);
        linearLayout.addView(valueView);
        container.addView(linearLayout);

    }

    private void setRatingText(Double rating, int votes) {
        mRating.setText(rating.toString());
        mVotes.setText("(" + votes + ")");
    }

    /**
     * Sets ten star images found by the ids star_1 to star_10. Star n is empty below n minus 0.75,
     * half from there up to n minus 0.25, and full at or above that. For an average of 7.3, stars
     * 1 to 7 are full because 7.3 reaches 6.75, star 8 is half since 7.3 lies between 7.25 and
     * 7.75, and stars 9 and 10 are empty.
     */
    private void setRating(View rootView, Double average) {

        int starRate = 0;
        String packageName = getActivity().getPackageName();

        while (starRate < 10) {
            String id = "star_" + (starRate + 1);
            ImageView star = rootView.findViewById(getResources().getIdentifier(id, "id", packageName));
            int resourceImage = R.drawable.ic_star_full;
            Double halfStarFrom = .25 + starRate;
            Double fullStarFrom = .75 + starRate;

            if (average < halfStarFrom) {
                resourceImage = R.drawable.ic_star_empty;
            } else if (average >= halfStarFrom && average < fullStarFrom) {
                resourceImage = R.drawable.ic_star_half;
            }
            star.setImageResource(resourceImage);

            starRate++;
        }
    }

    private void setBackdrop(String backdropUrl, String posterUrl) {

        DisplayMetrics dm = DisplayUtils.getDisplayMetrix(getActivity());

        // Both images are hidden first so only the one suited to the orientation ends up visible;
        // in portrait with no backdrop URL neither is shown.
        mBackdrop.setVisibility(View.GONE);
        mPoster.setVisibility(View.GONE);

        if (DisplayUtils.isPortrait(getActivity())) {
            if (backdropUrl != null) {
                int width = dm.widthPixels;
                // The backdrop spans the screen width, with its height derived from that width by
                // DisplayUtils.imageDims and the backdrop ratio.
                mBackdrop.getLayoutParams().height = DisplayUtils.imageDims(width, Movie.BACKDROP_RATIO);
                Picasso.with(getActivity()).load(backdropUrl).into(mBackdrop);
                mBackdrop.setVisibility(View.VISIBLE);
            }
        } else {
            // In landscape the poster takes the scroll view's full height, its width is that
            // height times the poster ratio truncated to an int, and the scroll view is narrowed
            // to the screen width left beside it.
            int height = mScrollView.getHeight();
            int width = Double.valueOf(height * Movie.POSTER_RATIO).intValue();
            mPoster.getLayoutParams().height = height;
            mPoster.getLayoutParams().width = width;
            Picasso.with(getActivity()).load(posterUrl).into(mPoster);
            mPoster.setVisibility(View.VISIBLE);
            mScrollView.getLayoutParams().width = dm.widthPixels - width;
        }
    }

    private void setSynopsis(String overview) {
        mSynopsis.setText(overview);
    }

    private void setTagline(String tagLine) {
        // A null or empty tagline hides its view instead of showing blank text.
        if (tagLine != null && tagLine.length() > 0) {
            mTagLine.setText(tagLine);
        } else {
            mTagLine.setVisibility(View.GONE);
        }
    }

    private void setTitle(String name) {
        if (name != null) {
            addDetail(mDetails, R.string.original_title, name);
        }
    }

    private void setReleaseDate(String date) {
        addDetail(mDetails, R.string.release_date, date);
    }

    private void setRuntime(Integer runtime) {
        // For example 142 becomes "142 min"; a null or zero runtime adds no row.
        if (runtime != null && runtime > 0) {
            String runtimeTime = runtime + " min";
            addDetail(mDetails, R.string.runtime, runtimeTime);
        }
    }

    private void setCountries(String countries) {
        if (countries != null) {
            addDetail(mDetails, R.string.production_country, countries);
        }
    }

    private void setGenres(String genres) {
        if (genres != null && genres.length() > 0) {
            addDetail(mDetails, R.string.genres, genres);
        }
    }

    private void setBudget(Integer budget, Integer revenue) {
        // Both amounts must be at least 1 for the row to show; it reads as budget / revenue
        // followed by DisplayUtils.computeChange(revenue, budget).
        if (budget != null && budget >= 1 && revenue != null && revenue >= 1) {
            String str = DisplayUtils.moneyFormat(budget) + " / " + DisplayUtils.moneyFormat(revenue) + DisplayUtils.computeChange(revenue, budget);
            addDetail(mDetails, R.string.money, str);
        }
    }

    private void setStatus(boolean released, String status) {
        // Status is listed only for movies not yet released.
        if (!released) {
            addDetail(mDetails, R.string.status, status);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_about;
    }
}
