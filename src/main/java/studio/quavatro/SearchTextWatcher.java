/*
 * On every text change, toggles the clear button and starts a new SuggestionFetchTask for the
 * current text. Earlier tasks are not cancelled, so whichever finishes last sets the dropdown's
 * adapter.
 */
package studio.quavatro;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    private SongListFragment fragment;

    SearchTextWatcher(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the box holds text.
        if (s.length() == 0) {
            this.fragment.clearButton.setVisibility(View.GONE);
        } else {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
        }
        String text = s.toString();
        new SuggestionFetchTask(this.fragment, text).execute();
    }
}
