/*
 * When the native ad batch arrives, places ads into the shared song list and then posts a
 * SongListUpdateRunnable to the UI thread so the adapter is refreshed there; load errors are
 * ignored.
 */
package studio.quavatro;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

final class NativeAdsListener implements NativeAdsManager.Listener {
    final SongListFragment fragment;

    NativeAdsListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdError(AdError adError) {
    }

    @Override
    public final void onAdsLoaded() {
        try {
            this.fragment.attachNativeAds();
            this.fragment.getActivity().runOnUiThread(new SongListUpdateRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
