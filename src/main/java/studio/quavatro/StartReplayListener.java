/*
 * Opens RePlay for the take picked in the SingDetails dialog. It copies the song's id, artist,
 * title and YouTube id into the extras, and uses which, the picked row, to select the file name
 * from details.recordFiles. The dialog rows must therefore be in recordFiles order.
 */
package studio.quavatro;

import android.content.DialogInterface;
import android.content.Intent;

import cclk.studio.quavatro.data.AppConstants;

final class StartReplayListener implements DialogInterface.OnClickListener {
	
	private SingDetails details;
	
	StartReplayListener(SingDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(details, RePlay.class);
		intent.putExtra(AppConstants.songIdKey, details.song.getId());
		intent.putExtra(AppConstants.songArtistKey, details.song.getArtist());
		intent.putExtra(AppConstants.songTitleKey, details.song.getTitle());
		intent.putExtra(AppConstants.songYoutubeIdKey, details.song.getYoutubeId());
		intent.putExtra(AppConstants.fileNameKey, details.recordFiles[which].getName());
		details.startActivity(intent);
	}

}
