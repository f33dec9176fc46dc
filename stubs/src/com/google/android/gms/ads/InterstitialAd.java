// Stand-in for Google's AdMob interstitial (com.google.android.gms.ads.InterstitialAd): it never
// loads, so isLoaded() always answers false and the app's own path runs.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads a request: no ad is ever served. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
