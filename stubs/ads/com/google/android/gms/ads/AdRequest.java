// Stand-in for the ads SDK's AdRequest (the ad service is not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
