/*
 * Fetches search suggestions for one query off the UI thread. On completion it fills the
 * fragment's suggestion list and gives the search box a new dropdown adapter built from it.
 * Network and parse failures are printed and swallowed.
 */
package studio.quavatro;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import java.net.URLEncoder;

import org.json.JSONArray;

import cclk.studio.quavatro.webservice.ApiClient;

final class SuggestionFetchTask extends AsyncTask {
    private SongListFragment fragment;
    private String query;

    SuggestionFetchTask(SongListFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    private String fetchSuggestions() {
        String result = "";
        try {
            // The query is URL-encoded as UTF-8 so that spaces and symbols reach the server
            // intact. An empty result string means the fetch failed.
            String encodedQuery = URLEncoder.encode(this.query, "UTF-8");
            result = ApiClient.fetch("http://suggestqueries.google.com/", encodedQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchSuggestions();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultStr = (String) result;
        try {
            // The list is cleared before parsing, so a failed parse leaves it empty while the box
            // keeps its previous adapter.
            this.fragment.suggestions.clear();
            // the second element of the response holds the suggestion strings
            JSONArray json = new JSONArray(resultStr).optJSONArray(1);
            // For a reply such as ["abc", ["abc song", "abc kids"]], element 1 yields two
            // suggestions. If that element is missing, optJSONArray returns null and the length
            // call throws into the catch.
            for (int i = 0; i < json.length(); i++) {
                String sugg = json.get(i).toString();
                this.fragment.suggestions.add(sugg);
            }
            String[] allSugg = new String[this.fragment.suggestions.size()];
            for (int i = 0; i < allSugg.length; i++) {
                allSugg[i] = this.fragment.suggestions.get(i);
            }
            this.fragment.suggestionAdapter = new ArrayAdapter<>(this.fragment.getActivity(), android.R.layout.simple_expandable_list_item_1, allSugg);
            this.fragment.searchText.setAdapter(this.fragment.suggestionAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
