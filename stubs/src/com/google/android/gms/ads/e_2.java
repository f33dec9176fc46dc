// Stand-in for Google's AdMob ad request builder under the obfuscated name the app calls.
package com.google.android.gms.ads;

public class e_2 {
    /** Builds the request. */
    public d_2 a() {
        return new d_2();
    }
}
