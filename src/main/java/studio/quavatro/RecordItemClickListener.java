/*
 * Handles a tap in the recordings list: it picks the file at the tapped position and has RePlay
 * play it.
 */
package studio.quavatro;

import android.content.DialogInterface;

/**
 * Plays the recording picked in the list; which indexes RePlay's recordingFiles.
 */
final class RecordItemClickListener implements DialogInterface.OnClickListener {

	private RecordListClickListener listListener;

	RecordItemClickListener(RecordListClickListener listListener) {
		this.listListener = listListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RePlay replay = listListener.replay;
		replay.fileName = replay.recordingFiles[which].getName();
		replay.playRecording(replay.fileName);
		// The completion listener is set only after playRecording, so it lands on the player that
		// call leaves in replay.player.
		replay.player.setOnCompletionListener(new PlaybackCompletionListener(replay));
	}
}
