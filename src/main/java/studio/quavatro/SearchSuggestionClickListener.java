/*
 * Runs the same search as SearchEditorActionListener when a suggestion is tapped. The
 * AutoCompleteTextView has already put the chosen suggestion into the box, so the query read from
 * it is that suggestion.
 */
package studio.quavatro;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cclk.studio.quavatro.data.AppConstants;

final class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
    private SongListFragment fragment;

    SearchSuggestionClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.searchText.getWindowToken(), 0);
        this.fragment.alphaLabel.setText(AppConstants.indexLetters[AppConstants.indexLetters.length - 1]);
        this.fragment.searchQuery = this.fragment.searchText.getText().toString();
        // Non-empty text starts a YouTube search, and an empty box falls through to the unfiltered
        // song load. The requestType set in each branch tells onScroll which task to repeat for
        // later pages.
        if (this.fragment.searchQuery.length() > 0) {
            this.fragment.page = 1;
            this.fragment.endReached = false;
            this.fragment.requestType = "type_api_search";
            new YoutubeSearchTask(this.fragment).execute();
            return;
        }
        this.fragment.page = 1;
        this.fragment.endReached = false;
        this.fragment.requestType = "type_api_loadsong";
        new SongLoadTask(this.fragment).execute();
    }
}
