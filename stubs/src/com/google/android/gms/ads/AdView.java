// Stand-in for Google's AdMob banner view (com.google.android.gms.ads.AdView): a plain, empty
// layout view on which no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a request: no ad is ever served. */
    public void loadAd(AdRequest request) {
    }
}
