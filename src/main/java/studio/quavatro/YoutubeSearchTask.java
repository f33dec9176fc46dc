/*
 * Searches the catalogue for the fragment's query in the background. Once the catalogue has
 * nothing more to give, it appends up to 20 YouTube video results for the query plus karaoke.
 * Songs accumulate in the fragment's static list across pages and are cleared only when page 1
 * starts. onPreExecute also hides the soft keyboard; onPostExecute clears the loading flag,
 * dismisses the page-1 dialog, attaches native ads and posts the list to the adapter.
 */
package studio.quavatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

import org.json.JSONArray;
import org.json.JSONObject;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.webservice.ApiClient;

final class YoutubeSearchTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final SongListFragment host;

    YoutubeSearchTask(SongListFragment songListFragment) {
        super();
        this.host = songListFragment;
    }

    /**
     * Because of the outer try, a malformed catalogue or YouTube response stops work at that
     * point, keeping songs already added and returning the list.
     */
    private ArrayList<Song> loadSongsWithYoutubeFallback() {
        try {
            String response;
            try {
                ApiClient apiClient = new ApiClient();
                String serverTime = apiClient.getServerTime();
                long currentTimeMillis = System.currentTimeMillis();
                if (serverTime.length() > 0) {
                    // Offset between the local clock and the server clock
                    AppConstants.lastSyncTime = currentTimeMillis - Long.parseLong(serverTime);
                }
                String signature = RequestSigner.sign(AppConstants.appPackage, serverTime);
                response = apiClient.searchSongs(AppUtils.getLanguageCode(host.getActivity()), host.searchQuery, "", host.page, 20, signature);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request counts as no response.
                response = "";
            }
            if (response.length() > 0) {
                JSONArray items = new JSONArray(response);
                int length = items.length();
                if (length < 20) {
                    host.endReached = true;
                }
                if (length > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        Song song = new Song(items.optJSONObject(i));
                        SongListFragment.songs.add(song);
                    }
                }
            } else {
                // An empty or failed response also ends the catalogue, so the YouTube results
                // follow directly.
                host.endReached = true;
            }
            // Once the catalogue has no more results, append YouTube search results
            if (host.endReached) {
                // Example: the query hello world becomes hello+world+karaoke, asking for up to 20
                // videos.
                ApiClient apiClient = new ApiClient();
                String youtubeResponse = apiClient.searchYoutube("https://www.googleapis.com/", host.searchQuery.replace(" ", "+") + "+karaoke", "video", "YOUR_YOUTUBE_API_KEY", 20);
                JSONArray videos = new JSONObject(youtubeResponse).getJSONArray("items");
                for (int i = 0; i < videos.length(); i++) {
                    // Each item's id and snippet are read as strings and reparsed as JSON objects
                    // to reach videoId and title.
                    JSONObject idObject = new JSONObject(videos.getJSONObject(i).getString("id"));
                    String videoId = idObject.getString("videoId");
                    String title = new JSONObject(videos.getJSONObject(i).getString("snippet")).getString("title");
                    Song song = new Song();
                    song.setYoutube(true);
                    song.setType(0);
                    song.setVideoId(videoId);
                    // The video id is copied into id, code and beat id, giving each YouTube song
                    // the same value in all three.
                    song.setId(videoId);
                    song.setCode(videoId);
                    song.setBeatId(videoId);
                    song.setTitle(title);
                    song.setSinger("");
                    // Only the first video of this batch is flagged, marking where YouTube results
                    // begin in the list.
                    if (i == 0) {
                        song.setFirstYoutubeItem(true);
                    }
                    SongListFragment.songs.add(song);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SongListFragment.songs;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSongsWithYoutubeFallback();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList songs = (ArrayList) result;
        host.loading = false;
        // The dialog exists only when page 1 created it, so the same page test guards the dismiss.
        if (host.page == 1) {
            progressDialog.dismiss();
        }
        host.attachNativeAds();
        // A fragment that was detached meanwhile, as when its screen was left, has no list to update.
        if (host.getActivity() != null) {
            host.getActivity().runOnUiThread(new YoutubeSearchResultPoster(this, songs));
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
        // The keyboard hiding below runs on every page, not only page 1, and uses the search box's
        // window token to close the soft input.
        host.loading = true;
        ((InputMethodManager) host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(host.searchText.getWindowToken(), 0);
    }
}
