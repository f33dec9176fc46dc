/*
 * When RePlay's player reaches the end of a take, the play/pause button goes back to showing the
 * play drawable.
 */
package studio.quavatro;

import android.media.MediaPlayer;

import nicolasdev.Recoverallmyfiles.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private RePlay replay;
	
	PlaybackCompletionListener(RePlay replay) {
		this.replay = replay;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	   	replay.playPauseImage.setImageResource(R.drawable.img_play);
	}

}
