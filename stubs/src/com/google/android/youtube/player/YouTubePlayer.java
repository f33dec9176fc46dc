// Stand-in for the YouTube Android Player API's YouTubePlayer interface (only what the app calls).
package com.google.android.youtube.player;

/**
 * Provider here declares nothing, unlike the real one's initialize().
 */
public interface YouTubePlayer {
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /**
     * The real enum has many more reasons than NOT_PLAYABLE.
     */
    enum ErrorReason {
        NOT_PLAYABLE
    }

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void loadVideo(String videoId);

    void play();

    void pause();

    void seekToMillis(int millis);

    int getDurationMillis();

    int getCurrentTimeMillis();

    void release();
}
