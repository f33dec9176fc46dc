/*
 * Loads songs for the fragment's current tab into its static song list in the background. The
 * newest, category and popular tabs fetch a 20-item page by category from the server. When the
 * server gives nothing, they fall back to the local database in the app's language, then in
 * English. The record, favourite and recent tabs read the local database by a type number. Page 1
 * shows a blocking progress dialog and clears the list first; afterwards the loading flag is
 * cleared, native ads are attached and the list is posted to the adapter.
 */
package studio.quavatro;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

import org.json.JSONArray;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.data.SongDatabase;
import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.webservice.ApiClient;

final class SongLoadTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final SongListFragment host;

    SongLoadTask(SongListFragment host) {
        super();
        this.host = host;
    }

    private ArrayList<Song> loadSongs() {
        // An empty typeClip, or one matching no tab below, loads nothing and returns the list as
        // it stands.
        if (SongListFragment.typeClip.length() > 0) {
            if (SongListFragment.typeClip.equals(AppUtils.newestTab) || SongListFragment.typeClip.equals(AppUtils.categoryTab) || SongListFragment.typeClip.equals(AppUtils.popularTab)) {
                String response;
                try {
                    ApiClient apiClient = new ApiClient();
                    String serverTime = apiClient.getServerTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    // An empty server time leaves the previous offset, and an unparsable one falls
                    // into the catch as an empty response, which triggers the database fallback.
                    if (serverTime.length() > 0) {
                        // Offset between the local clock and the server clock
                        AppConstants.lastSyncTime = currentTimeMillis - Long.parseLong(serverTime);
                    }
                    String signature = RequestSigner.sign(AppConstants.appPackage, serverTime);
                    response = apiClient.getSongsByCategory(AppUtils.getLanguageCode(host.getActivity()), SongListFragment.categoryId, host.page, 20, signature);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
                if (response.length() > 0) {
                    try {
                        JSONArray items = new JSONArray(response);
                        int length = items.length();
                        // Fewer than 20 items ends paging; a full page of 20 leaves endReached as
                        // it was.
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
                        // A malformed response keeps whatever songs the loop added before the
                        // failure.
                        e.printStackTrace();
                    }
                } else {
                    // No response from the server: fall back to the local database
                    SongDatabase songDatabase = new SongDatabase(host.getActivity());
                    // Here the list is replaced, not appended, so earlier pages are dropped;
                    // endReached then stops further paging of this local set.
                    SongListFragment.songs = songDatabase.loadSongsByLanguage(AppUtils.getLanguageCode(host.getActivity()));
                    if (SongListFragment.songs.size() == 0) {
                        // Example: a device language with no local songs gets the English rows
                        // instead.
                        SongListFragment.songs = songDatabase.loadSongsByLanguage("en");
                    }
                    songDatabase.close();
                    host.endReached = true;
                }
            } else {
                if (SongListFragment.typeClip.equals(AppUtils.yourRecordTab)) {
                    SongDatabase songDatabase = new SongDatabase(host.getActivity());
                    // Types 2, 3 and 4 select the record, favourite and recent rows; each replaces
                    // the list and ends paging because the whole set loads at once.
                    SongListFragment.songs = songDatabase.loadSongsByType(2);
                    songDatabase.close();
                    host.endReached = true;
                } else if (SongListFragment.typeClip.equals(AppUtils.favTab)) {
                    SongDatabase songDatabase = new SongDatabase(host.getActivity());
                    SongListFragment.songs = songDatabase.loadSongsByType(3);
                    songDatabase.close();
                    host.endReached = true;
                } else if (SongListFragment.typeClip.equals(AppUtils.recentTab)) {
                    SongDatabase songDatabase = new SongDatabase(host.getActivity());
                    SongListFragment.songs = songDatabase.loadSongsByType(4);
                    songDatabase.close();
                    host.endReached = true;
                }
            }
        }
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
            // The dialog exists only when page 1 created it in onPreExecute, so the same page test
            // guards the dismiss.
            progressDialog.dismiss();
        }
        host.attachNativeAds();
        // A fragment that was detached meanwhile, as when its screen was left, has no list to update.
        if (host.getActivity() != null) {
            host.getActivity().runOnUiThread(new SongLoadResultPoster(this, songs));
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
