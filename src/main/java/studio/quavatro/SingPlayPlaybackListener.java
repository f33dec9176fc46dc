/*
 * Ties the voice recorder to YouTube playback on the sing screen: playing starts recording once,
 * and pausing stops it and rewinds. Recorder calls are skipped when SingPlay.justSing is set, but
 * isRecording is still tracked.
 */
package studio.quavatro;

import com.google.android.youtube.player.YouTubePlayer;

final class SingPlayPlaybackListener implements YouTubePlayer.PlaybackEventListener {
    private SingPlay play;
    private YouTubePlayer player;

    SingPlayPlaybackListener(SingPlay play, YouTubePlayer player) {
        this.play = play;
        this.player = player;
    }

    @Override
    public final void onBuffering(boolean isBuffering) {
    }

    @Override
    public final void onPaused() {
        try {
            if (!SingPlay.justSing) {
                this.play.recorder.stop();
            }
            this.play.isRecording = false;
        } catch (Exception e) {
        }
        // Because playerStage is 0 after a pause, a later onPlaying does not start the recorder
        // again, and the video restarts from 0 ms.
        this.play.playerStage = 0;
        this.player.pause();
        this.player.seekToMillis(0);
    }

    @Override
    public final void onPlaying() {
        if (this.play.playerStage == 1 && !this.play.isRecording) {
            if (!SingPlay.justSing) {
                this.play.recorder.start();
            }
            this.play.isRecording = true;
        }
    }

    @Override
    public final void onSeekTo(int newPositionMillis) {
    }

    @Override
    public final void onStopped() {
    }
}
