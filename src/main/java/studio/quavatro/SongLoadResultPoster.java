/*
 * Runnable that hands a finished song list to the fragment's adapter; SongLoadTask queues it on
 * the UI thread.
 */
package studio.quavatro;

import java.util.ArrayList;

final class SongLoadResultPoster implements Runnable {
    private SongLoadTask task;
    private ArrayList songs;

    SongLoadResultPoster(SongLoadTask task, ArrayList songs) {
        this.task = task;
        this.songs = songs;
    }

    @Override
    public final void run() {
        task.host.songAdapter.setSongs(songs);
    }
}
