/*
 * Loads one page of up to 20 catalogue songs for the fragment's current letter in the background,
 * appending them to the fragment's static song list. onPreExecute shows a blocking progress dialog
 * and clears the list for page 1 only, and doInBackground fetches and parses. onPostExecute then
 * clears the loading flag, dismisses that dialog, attaches native ads and posts the list to the
 * adapter.
 */
package studio.quavatro;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

import org.json.JSONArray;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.webservice.ApiClient;

final class SearchLoadTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final SongListFragment host;

    SearchLoadTask(SongListFragment songListFragment) {
        super();
        this.host = songListFragment;
    }

    private ArrayList<Song> loadSongs() {
        String response;
        try {
            ApiClient apiClient = new ApiClient();
            String serverTime = apiClient.getServerTime();
            long currentTimeMillis = System.currentTimeMillis();
            // An empty server time skips the offset, and a non-numeric one makes parseLong throw,
            // which lands in the catch and counts as no response. Example: local 1000500 and
            // server 1000000 store an offset of 500.
            if (serverTime.length() > 0) {
                // Offset between the local clock and the server clock
                AppConstants.lastSyncTime = currentTimeMillis - Long.parseLong(serverTime);
            }
            String signature = RequestSigner.sign(AppConstants.appPackage, serverTime);
            // Empty query, filtered by host.currentAlpha, page host.page, page size 20.
            response = apiClient.searchSongs(AppUtils.getLanguageCode(host.getActivity()), "", host.currentAlpha, host.page, 20, signature);
        } catch (Exception e) {
            e.printStackTrace();
            response = "";
        }
        if (response.length() > 0) {
            try {
                JSONArray items = new JSONArray(response);
                int length = items.length();
                // A short page means the server has nothing more: 13 items on page 3 ends paging,
                // while exactly 20 leaves endReached as it was.
                if (length < 20) {
                    host.endReached = true;
                }
                if (length > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        Song song = new Song(items.optJSONObject(i));
                        SongListFragment.songs.add(song);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The shared static list is returned, holding every page loaded since the last page-1
        // clear, not just this page.
        return SongListFragment.songs;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSongs();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList songs = (ArrayList) result;
        host.loading = false;
        if (host.page == 1) {
            progressDialog.dismiss();
        }
        host.attachNativeAds();
        // A fragment that was detached meanwhile, as when its screen was left, has no list to update.
        if (host.getActivity() != null) {
            host.getActivity().runOnUiThread(new SearchResultPoster(this, songs));
        }
    }

    @Override
    protected final void onPreExecute() {
        if (host.page == 1) {
            progressDialog = new ProgressDialog(host.getActivity());
            progressDialog.setMessage(host.getActivity().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            SongListFragment.songs.clear();
        }
        host.loading = true;
    }
}
