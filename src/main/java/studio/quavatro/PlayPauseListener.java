/*
 * Toggles the RePlay screen's player on each click, pausing or starting it and swapping the button
 * image so it shows what the next click will do.
 */
package studio.quavatro;

import android.view.View;

import nicolasdev.Recoverallmyfiles.R;

final class PlayPauseListener implements View.OnClickListener {
    private RePlay replay;

    PlayPauseListener(RePlay rePlay) {
        this.replay = rePlay;
    }

    @Override
    public final void onClick(View view) {
        if (replay.player.isPlaying()) {
            replay.player.pause();
            replay.playPauseImage.setImageResource(R.drawable.img_play);
            return;
        }
        replay.player.start();
        replay.playPauseImage.setImageResource(R.drawable.img_pause);
    }
}
