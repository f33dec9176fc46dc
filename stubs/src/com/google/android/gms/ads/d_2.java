// Stand-in for Google's AdMob ad request under the obfuscated name the app calls.
package com.google.android.gms.ads;

public class d_2 {
}
