package studio.quavatro;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Keeps one banner of Settings visible: the FAN banner once it loads, the other AdView otherwise.
 */
final class SettingsAdListener implements AdListener {
    private Settings screen;

    SettingsAdListener(Settings screen) {
        this.screen = screen;
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        screen.adView.setVisibility(View.GONE);
        screen.fbAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        screen.adView.setVisibility(View.VISIBLE);
        screen.fbAdView.setVisibility(View.GONE);
    }
}
