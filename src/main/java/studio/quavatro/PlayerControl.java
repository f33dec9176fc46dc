/*
 * Forwards each MediaController request to YourSong's player field, which is read on every call,
 * so the controls act on whatever player the screen holds at that moment.
 */
package studio.quavatro;

import android.widget.MediaController;

/**
 * Lets the media controls drive YourSong's player.
 */
final class PlayerControl implements MediaController.MediaPlayerControl {
    private YourSong song;

    PlayerControl(YourSong song) {
        this.song = song;
    }

    @Override
    public void start() {
        song.player.start();
    }

    @Override
    public void pause() {
        song.player.pause();
    }

    @Override
    public int getDuration() {
        return song.player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return song.player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        song.player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return song.player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffer progress is not tracked; the controller always receives 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        // Pause and both seek directions are always reported as available, so the controller
        // offers all of those buttons.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return song.player.getAudioSessionId();
    }
}
