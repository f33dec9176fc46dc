/*
 * Hands the shared song list, now carrying any native ads, back to the fragment's ClipAdapter.
 * NativeAdsListener posts it on the UI thread.
 */
package studio.quavatro;

final class SongListUpdateRunnable implements Runnable {
    private NativeAdsListener adsListener;

    SongListUpdateRunnable(NativeAdsListener adsListener) {
        this.adsListener = adsListener;
    }

    @Override
    public final void run() {
        this.adsListener.fragment.songAdapter.setSongs(SongListFragment.songs);
    }
}
