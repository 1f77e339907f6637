// Stand-in for the ad service's listener (not rebuilt): callbacks that do nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
