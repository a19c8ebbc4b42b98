/*
 * Loads a movie's videos from the API; the base class always passes page 1 and runs the call on
 * its network executor.
 */
package com.valmelin.videoplayer.playerhd.data.viewmodels;

import android.app.Application;

import com.valmelin.videoplayer.playerhd.data.api.ApiMethods;
import com.valmelin.videoplayer.playerhd.model.Video;

import java.util.List;

public class VideosViewModel extends DetailsListViewModel<Video> {
    public VideosViewModel(Application app) {
        super(app);
    }

    @Override
    List<Video> loadFunction(String id, int page) {
        return ApiMethods.GetVideos(id, page);
    }
}
