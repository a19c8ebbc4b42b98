/*
 * One video: its display name and the full watch URL built by ApiMethods.GetVideos.
 */
package com.valmelin.videoplayer.playerhd.model;

public class Video {
    private final String name;
    private final String url;

    public Video(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
