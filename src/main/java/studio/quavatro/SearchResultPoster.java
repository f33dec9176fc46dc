/*
 * Runnable that hands a finished song list to the fragment's adapter; SearchLoadTask queues it on
 * the UI thread.
 */
package studio.quavatro;

import java.util.ArrayList;

final class SearchResultPoster implements Runnable {
    private ArrayList songs;
    private SearchLoadTask task;

    SearchResultPoster(SearchLoadTask task, ArrayList songs) {
        this.task = task;
        this.songs = songs;
    }

    @Override
    public final void run() {
        task.host.songAdapter.setSongs(songs);
    }
}
