// Stand-in for Google's AdMob interstitial under the obfuscated name the app calls: it never
// loads, so a() always answers false and the app's own path runs.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads a request: no ad is ever served. */
    public void a(d_2 request) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
