// Stand-in for the YouTube Android Player API's player view: a plain view with no video renderer.
// initialize() hands its listener a StandInPlayer, which calls the player listeners as a player
// does; videoLengthMillis is the length every video plays for.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public static int videoLengthMillis = 30000;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this,
                        new StandInPlayer(videoLengthMillis), false);
            }
        });
    }
}
