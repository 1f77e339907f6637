// Stand-in for the ad service's full-screen ad (not rebuilt): a load makes it ready at once, and a
// show uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
