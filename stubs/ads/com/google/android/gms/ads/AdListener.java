// Stand-in for the ads SDK's AdListener (the ad service is not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
