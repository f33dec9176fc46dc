/*
 * Shows one song, rebuilt from the launching intent's extras, and routes its buttons: back closes,
 * the recorded button lists this song's takes, and both sing buttons open SingPlay, with justSing
 * set only for txtJustSing. When SingPlay comes back with fromSingPlayKey, the two lengths it sent
 * become a score from 0 to 100 shown in a ScoreDialog. With the Sing_ed extra instead, the
 * recordings list opens at once. songOf and songIntent are a matched pair that carry a song
 * between screens through the same four extras.
 */
package studio.quavatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

import nicolasdev.Recoverallmyfiles.R;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.SongDatabase;
import cclk.studio.quavatro.model.Song;

/**
 * A song's screen: sing it, with or without recording, or pick one of its recordings. Back from
 * SingPlay it shows the score of the take.
 */
public class SingDetails extends Activity implements View.OnClickListener, FilenameFilter {
	Song song;
	File[] recordFiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sing_details);
		Intent intent = getIntent();
		song = songOf(intent);
		((TextView) findViewById(R.id.txtTitle)).setText(song.getTitle());
		((TextView) findViewById(R.id.songArtist)).setText(song.getArtist());
		findViewById(R.id.llBack).setOnClickListener(this);
		findViewById(R.id.txtSingandRecord).setOnClickListener(this);
		findViewById(R.id.txtJustSing).setOnClickListener(this);
		findViewById(R.id.llRecorded).setOnClickListener(this);

		// The song moves to the top of the recent list, once.
		SongDatabase db = new SongDatabase(this);
		db.removeFromRecent(song.getYoutubeId());
		db.addToRecent(song);
		db.close();

		// A return from SingPlay takes priority over Sing_ed, so at most one of the score dialog
		// and the list opens.
		if (intent.getBooleanExtra(AppConstants.fromSingPlayKey, false)) {
			Dialog dialog = new Dialog(this);
			new ScoreDialog().showScoreDialog(this, dialog,
					score(intent.getLongExtra(AppConstants.lengthYoutubeKey, 0),
							intent.getLongExtra(AppConstants.lengthRecordKey, 0)),
					song.getTitle());
			dialog.show();
		} else if (intent.getBooleanExtra("Sing_ed", false)) {
			showRecordings();
		}
	}

	/**
	 * The song that a song screen was opened with.
	 */
	static Song songOf(Intent intent) {
		// Only the id, title, artist and YouTube id are carried; every other Song field stays at
		// its default.
		Song song = new Song();
		song.setId(intent.getIntExtra(AppConstants.songIdKey, 0));
		song.setTitle(intent.getStringExtra(AppConstants.songTitleKey));
		song.setArtist(intent.getStringExtra(AppConstants.songArtistKey));
		song.setYoutubeId(intent.getStringExtra(AppConstants.songYoutubeIdKey));
		return song;
	}

	/**
	 * Opens a song screen with the song's extras.
	 */
	static Intent songIntent(Context context, Class<?> screen, Song song) {
		Intent intent = new Intent(context, screen);
		intent.putExtra(AppConstants.songIdKey, song.getId());
		intent.putExtra(AppConstants.songArtistKey, song.getArtist());
		intent.putExtra(AppConstants.songTitleKey, song.getTitle());
		intent.putExtra(AppConstants.songYoutubeIdKey, song.getYoutubeId());
		return intent;
	}

	/**
	 * The share of the video that was sung, out of 100.
	 */
	static int score(long lengthYoutube, long lengthRecord) {
		// A video length of zero or less gives 0 instead of a division by zero.
		if (lengthYoutube <= 0) {
			return 0;
		}
		// For example, a 180000 ms video with a 90000 ms take gives 90000*100/180000 = 50, and a
		// take longer than the video is capped at 100.
		return (int) Math.min(100, Math.max(0, lengthRecord * 100 / lengthYoutube));
	}

	/**
	 * The same rule as RecordFilenameFilter: non-empty files named after the song's YouTube id.
	 */
	@Override
	public boolean accept(File dir, String filename) {
		// Concatenating with "" turns a null YouTube id into the prefix "null" instead of
		// throwing.
		return filename.startsWith("" + song.getYoutubeId()) && new File(dir, filename).length() > 0;
	}

	private void showRecordings() {
		// listFiles returns null when the folder is missing or cannot be read, and the check below
		// treats that the same as having no recordings.
		recordFiles = new File(Environment.getExternalStorageDirectory() + AppConstants.appFolder).listFiles(this);
		if (recordFiles == null || recordFiles.length == 0) {
			Toast.makeText(this, R.string.khongcobanghi, Toast.LENGTH_SHORT).show();
			return;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM-dd HH:mm");
		String[] items = new String[recordFiles.length];
		for (int i = 0; i < recordFiles.length; i++) {
			String name = recordFiles[i].getName();
			// SingPlay puts the take's start time in milliseconds right after the id, so for an id
			// of length 4 the timestamp is substring(4, 17). A name without 13 digits there throws
			// NumberFormatException.
			items[i] = song.getTitle() + "\n" + dateFormat.format(new Date(Long.parseLong(
					name.substring(song.getYoutubeId().length(), song.getYoutubeId().length() + 13))));
		}
		new AlertDialog.Builder(this).setItems(items, new StartReplayListener(this)).create().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llBack:
			finish();
			break;
		case R.id.llRecorded:
			showRecordings();
			break;
		// Both sing buttons reach this branch. fromDetailsKey makes SingPlay clear back to this
		// screen when it returns.
		default:
			Intent intent = songIntent(this, SingPlay.class, song);
			intent.putExtra(AppConstants.fromDetailsKey, true);
			if (view.getId() == R.id.txtJustSing) {
				intent.putExtra(AppConstants.justSingKey, true);
			}
			startActivity(intent);
			break;
		}
	}
}
