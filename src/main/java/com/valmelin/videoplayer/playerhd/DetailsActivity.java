/*
 * Shows one movie from the intent: its title, a pager of three tabs that each get the movie's id,
 * and a favourite button wired to DetailsViewModel. The button is disabled from each click until
 * the next details update. It stays disabled while no details are loaded.
 */
package com.valmelin.videoplayer.playerhd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.valmelin.videoplayer.playerhd.data.viewmodels.DetailsViewModel;
import com.valmelin.videoplayer.playerhd.fragments.AboutFragment;
import com.valmelin.videoplayer.playerhd.fragments.ReviewFragment;
import com.valmelin.videoplayer.playerhd.fragments.VideoFragment;
import com.valmelin.videoplayer.playerhd.model.Movie;
import com.valmelin.videoplayer.playerhd.model.MovieDetails;

/**
 * One movie, given under "extra_movie": its title, the favourite toggle, and the About, Reviews
 * and Videos tabs.
 */
public class DetailsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // The extra is the Serializable Movie put in by the caller. Only its id and title are read
        // here. The id is final so the anonymous adapter and the observer can capture it.
        Movie movie = (Movie) getIntent().getSerializableExtra("extra_movie");
        final String id = movie.getId();
        ((TextView) findViewById(R.id.tv_title)).setText(movie.getTitle());

        ViewPager pager = findViewById(R.id.details_pager);
        // Three title resources make getCount 3. Position 0 is About, 1 is Reviews, and any other
        // position is Videos.
        pager.setAdapter(new TabsAdapter(this, R.string.tab_about, R.string.tab_reviews, R.string.tab_videos) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return AboutFragment.newInstance(id);
                    case 1:
                        return ReviewFragment.newInstance(id);
                    default:
                        return VideoFragment.newInstance(id);
                }
            }
        });

        // The toggle acts on the details last shown, so it waits for them; its word follows them.
        final DetailsViewModel model = ViewModelProviders.of(this).get(DetailsViewModel.class);
        final Button favorite = findViewById(R.id.btn_favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling at once blocks a second click before the model answers. The observer
                // below turns the button back on when new details arrive.
                favorite.setEnabled(false);
                model.toggleFavorite();
            }
        });
        // With this activity as lifecycle owner, LiveData delivers updates only while it is
        // started and stops after it is destroyed.
        model.getDetails(id).observe(this, new Observer<MovieDetails>() {
            @Override
            public void onChanged(@Nullable MovieDetails details) {
                // Null details keep the button disabled and leave its text as it was.
                favorite.setEnabled(details != null);
                if (details != null) {
                    favorite.setText(details.isFavorite() ? R.string.remove_favorite : R.string.add_favorite);
                }
            }
        });
    }
}
