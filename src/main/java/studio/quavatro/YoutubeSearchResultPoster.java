/*
 * Runnable that hands a finished song list to the fragment's adapter; YoutubeSearchTask queues it
 * on the UI thread.
 */
package studio.quavatro;

import java.util.ArrayList;

final class YoutubeSearchResultPoster implements Runnable {
    private ArrayList songs;
    private YoutubeSearchTask task;

    YoutubeSearchResultPoster(YoutubeSearchTask task, ArrayList songs) {
        this.task = task;
        this.songs = songs;
    }

    @Override
    public final void run() {
        task.host.songAdapter.setSongs(songs);
    }
}
