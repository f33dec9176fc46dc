/*
 * Shows a picker of the current song's takes. It rescans replay.recordingFiles and labels each
 * file with the song title and a time read from its name. The choice goes to
 * RecordItemClickListener, and with no takes a toast is shown instead.
 */
package studio.quavatro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import nicolasdev.Recoverallmyfiles.R;

final class RecordListClickListener implements View.OnClickListener {
	
	final RePlay replay;
	
	RecordListClickListener(RePlay replay) {
		this.replay = replay;
	}
	
	@Override
	public final void onClick(View v) {
		int i = 0;
		replay.loadRecordings();
		if (replay.recordingFiles.length > 0) {
			String[] items = new String[replay.recordingFiles.length];
			SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd HH:mm");
			Date date;
			for (File f : replay.recordingFiles) {
				// The timestamp sits before a 5- or 4-character extension, or at the end of the name
				try {
					// Worked case: for a 30-character name this takes characters 12 to 24, the 13
					// digits ending five before the end. A slice that is not a number throws and
					// falls through to the next attempt.
					String time = f.getName().substring(
							f.getName().length() - 18,
							f.getName().length() - 5);
					// The digits are read as epoch milliseconds and shown as month-day hour:minute
					// in the default locale and time zone.
					date = new Date(Long.parseLong(time));
					items[i++] = replay.recording.getTitle() + "\n"
							+ sdf.format(date);
				} catch (Exception e) {
					try {
						String time = f.getName().substring(
								f.getName().length() - 17,
								f.getName().length() - 4);
						date = new Date(Long.parseLong(time));
						items[i++] = replay.recording.getTitle() + "\n"
								+ sdf.format(date);
					} catch (Exception ex) {
						try {
							// The last attempt takes the final 13 characters; a name shorter than
							// 13 characters throws and gets the title-only label.
							String time = f.getName().substring(
									f.getName().length() - 13);
							date = new Date(Long.parseLong(time));
							items[i++] = replay.recording.getTitle() + "\n"
									+ sdf.format(date);
						} catch (Exception e2) {
							// Without a time the take is still listed, so each item keeps its file's index.
							items[i++] = replay.recording.getTitle();
						}
					}

				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(replay);
			// items follows the order of recordingFiles, so a picked index names the matching
			// file.
			builder.setItems(items, new RecordItemClickListener(this));
			builder.create().show();
		} else {
			Toast.makeText(replay, R.string.khongcobanghi, Toast.LENGTH_SHORT)
					.show();
		}

	}

}
