/*
 * Runs a search when the keyboard's search or done action, or an Enter key-down, comes from the
 * search box. It hides the keyboard, resets the letter label and restarts paging from page 1. The
 * typed text starts a YouTube search, and an empty box falls back to the plain song load.
 */
package studio.quavatro;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cclk.studio.quavatro.data.AppConstants;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private SongListFragment fragment;

    SearchEditorActionListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Continues only for IME search, IME done, or an Enter key-down. Other actions return
        // false so that default handling goes on.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
                && (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.searchText.getWindowToken(), 0);
        // The last indexLetters entry is the one SongListFragment.onItemClick maps to the
        // unfiltered SongLoadTask, so a text search drops any letter selection.
        this.fragment.alphaLabel.setText(AppConstants.indexLetters[AppConstants.indexLetters.length - 1]);
        this.fragment.searchQuery = this.fragment.searchText.getText().toString();
        if (this.fragment.searchQuery.length() > 0) {
            // page and endReached are reset before the task starts, so onScroll's paging restarts
            // from the first page under the new requestType.
            this.fragment.page = 1;
            this.fragment.endReached = false;
            this.fragment.requestType = "type_api_search";
            new YoutubeSearchTask(this.fragment).execute();
        } else {
            this.fragment.page = 1;
            this.fragment.endReached = false;
            this.fragment.requestType = "type_api_loadsong";
            new SongLoadTask(this.fragment).execute();
        }
        return true;
    }
}
