/*
 * Sets playerStage to 3 while loading, to 0 and then 1 around play() once loaded, and to 4 on
 * error. Errors show a toast and close the screen, and the end of the video saves the take and
 * returns to the details screen. At video start recording begins, unless SingPlay.justSing is set,
 * in which case only the start time is noted.
 */
package studio.quavatro;

import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;

import nicolasdev.Recoverallmyfiles.R;

/**
 * Drives the sing screen from player state; playerStage is the stage marker that
 * SingPlayPlaybackListener.onPlaying reads.
 */
final class SingPlayStateListener implements YouTubePlayer.PlayerStateChangeListener {
    private SingPlay play;
    private YouTubePlayer player;

    SingPlayStateListener(SingPlay play, YouTubePlayer player) {
        this.play = play;
        this.player = player;
    }

    @Override
    public final void onAdStarted() {
    }

    @Override
    public final void onError(YouTubePlayer.ErrorReason reason) {
        this.play.playerStage = 4;
        Toast.makeText(this.play, R.string.err_video, Toast.LENGTH_SHORT).show();
        this.play.finish();
    }

    @Override
    public final void onLoaded(String videoId) {
        // The recorder is prepared before play() is requested, so the start in onVideoStarted or
        // SingPlayPlaybackListener.onPlaying follows the prepare. The stage becomes 1 only after
        // play() has been asked for.
        this.play.playerStage = 0;
        if (!SingPlay.justSing) {
            this.play.recorder.prepare();
        }
        this.player.play();
        this.play.playerStage = 1;
    }

    @Override
    public final void onLoading() {
        this.play.playerStage = 3;
    }

    @Override
    public final void onVideoEnded() {
        Log.e("onVideoEnded", "onVideoEnded");
        this.play.stopAndSave();
        this.play.returnToDetails();
    }

    @Override
    public final void onVideoStarted() {
        if (!SingPlay.justSing) {
            this.play.recorder.start();
            this.play.isRecording = true;
            return;
        }
        this.play.startTime = System.currentTimeMillis();
    }
}
