package studio.quavatro;

/**
 * Shows YourSong's media controls once they are tied to the player.
 */
final class ViewSetupTask implements Runnable {
    private YourSong song;

    ViewSetupTask(YourSong song) {
        this.song = song;
    }

    @Override
    public final void run() {
        song.mediaController.setEnabled(true);
        song.mediaController.show();
    }
}
