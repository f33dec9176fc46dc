/*
 * Runs when deletion is confirmed: it shuts down the RePlay player, deletes the file that
 * DeleteClickListener chose and rescans the takes. It then either closes the screen or switches to
 * the newest remaining take. The song database record follows that scan: kept or added while any
 * take remains, and removed when none does.
 */
package studio.quavatro;

import android.content.DialogInterface;
import android.view.View;

import cclk.studio.quavatro.data.SongDatabase;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	private DeleteClickListener clickListener;

	DeleteConfirmListener(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Player shutdown errors are swallowed so the file is still deleted when the player is
		// null or already released.
		try {
			clickListener.replay.player.pause();
			clickListener.replay.player.release();
			clickListener.replay.player = null;
		} catch (Exception e) {

		}
		clickListener.replay.recordingFile.delete();
		// loadRecordings refreshes recordingFiles, whose length drives every branch below.
		clickListener.replay.loadRecordings();
		SongDatabase db = new SongDatabase(clickListener.replay);
		if (clickListener.replay.recordingFiles.length > 0) {
			if (!db.isInRecord(clickListener.replay.recording.getYoutubeId()))
				db.addToRecord(clickListener.replay.recording);
		} else {
			db.removeFromRecord(clickListener.replay.recording.getYoutubeId());
		}
		db.close();

		if (clickListener.replay.recordingFiles.length == 0) {
			clickListener.replay.finish();
		} else {
			// The list control stays visible only with two or more takes; for example, one
			// remaining take hides it.
			if (clickListener.replay.recordingFiles.length > 1)
				clickListener.replay.recordedLayout.setVisibility(View.VISIBLE);
			else
				clickListener.replay.recordedLayout.setVisibility(View.GONE);
			// The last entry of recordingFiles becomes the current take and starts playing at
			// once.
			clickListener.replay.fileName = clickListener.replay.recordingFiles[clickListener.replay.recordingFiles.length - 1].getName();
			clickListener.replay.playRecording(clickListener.replay.fileName);
			if (!clickListener.replay.isFinishing())
				clickListener.replay.player.setOnCompletionListener(new PlaybackCompletionListener(clickListener.replay));
		}
	}

}
