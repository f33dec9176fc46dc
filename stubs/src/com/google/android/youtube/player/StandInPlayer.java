// Stand-in for the YouTube video renderer: no picture or sound, only the clock of a video of a
// given length. It calls the listeners as a player does: loading, loaded (or an error for a
// missing video id), video started, playing, paused, seek, and ended once the length has played.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Keeps the clock in positionMillis, plus the uptime since playingSince while playing, and posts
 * the end callback on the main thread for the remaining length.
 */
final class StandInPlayer implements YouTubePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int lengthMillis;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private boolean started;
    private boolean playing;
    private int positionMillis;
    private long playingSince;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            positionMillis = lengthMillis;
            stateListener.onVideoEnded();
        }
    };

    StandInPlayer(int lengthMillis) {
        this.lengthMillis = lengthMillis;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    /**
     * Unlike the real loadVideo, which also starts playback, nothing plays here until play() is
     * called.
     */
    @Override
    public void loadVideo(final String videoId) {
        stateListener.onLoading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoId == null || videoId.trim().isEmpty()) {
                    stateListener.onError(ErrorReason.NOT_PLAYABLE);
                } else {
                    stateListener.onLoaded(videoId);
                }
            }
        });
    }

    @Override
    public void play() {
        if (playing || positionMillis >= lengthMillis) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(end, lengthMillis - positionMillis);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    stateListener.onVideoStarted();
                }
                playbackListener.onPlaying();
            }
        });
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        positionMillis = getCurrentTimeMillis();
        playing = false;
        handler.removeCallbacks(end);
        playbackListener.onPaused();
    }

    @Override
    public void seekToMillis(int millis) {
        positionMillis = Math.max(0, Math.min(millis, lengthMillis));
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, lengthMillis - positionMillis);
        }
        playbackListener.onSeekTo(positionMillis);
    }

    @Override
    public int getDurationMillis() {
        return lengthMillis;
    }

    @Override
    public int getCurrentTimeMillis() {
        if (!playing) {
            return positionMillis;
        }
        return (int) Math.min(lengthMillis, positionMillis + SystemClock.uptimeMillis() - playingSince);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }
}
