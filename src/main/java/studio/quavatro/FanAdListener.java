/*
 * Swaps the fragment's two banners according to how the com.facebook.ads banner fares. A loaded ad
 * hides the Google banner and shows the Facebook one, and an error does the reverse, so only one
 * of the two is visible.
 */
package studio.quavatro;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class FanAdListener implements AdListener {
    private SongListFragment fragment;

    FanAdListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        this.fragment.adView.setVisibility(View.GONE);
        this.fragment.fanAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        this.fragment.adView.setVisibility(View.VISIBLE);
        this.fragment.fanAdView.setVisibility(View.GONE);
    }
}
