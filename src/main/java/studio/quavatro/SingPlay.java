package studio.quavatro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import nicolasdev.Recoverallmyfiles.R;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.data.SongDatabase;
import cclk.studio.quavatro.model.Song;

/**
 * The sing screen: plays the song's video and, unless justSing, records the microphone from the
 * video's start into the app folder as youtubeId + time in ms + flag + ".wav". At the video's end
 * the take is kept and SingDetails shows the score.
 */
public class SingPlay extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	static boolean justSing;
	AudioRecorder recorder;
	boolean isRecording;
	/** Stage marker of the player listeners: 3 loading, 0 loaded, 1 playing, 4 error. */
	int playerStage;
	long startTime;
	private Song song;
	private String fileName;
	YouTubePlayer player;
	private long lengthYoutube;
	private long lengthRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sing_play);
		Intent intent = getIntent();
		justSing = intent.getBooleanExtra(AppConstants.justSingKey, false);
		song = SingDetails.songOf(intent);
		((TextView) findViewById(R.id.txtTitle)).setText(song.getTitle());
		if (!justSing) {
			// The flag character 0: no latency correction.
			fileName = song.getYoutubeId() + System.currentTimeMillis() + "0.wav";
			recorder = new AudioRecorder(Environment.getExternalStorageDirectory() + AppConstants.appFolder + fileName);
		}
		((YouTubePlayerView) findViewById(R.id.youtubePlayer)).initialize(getString(R.string.youtube_key), this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		player.setPlayerStateChangeListener(new SingPlayStateListener(this, player));
		player.setPlaybackEventListener(new SingPlayPlaybackListener(this, player));
		player.loadVideo(song.getYoutubeId());
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, R.string.err_video, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Ends the take and keeps it: a recording goes into the record table; the song is reported.
	 */
	void stopAndSave() {
		lengthYoutube = player.getDurationMillis();
		if (justSing) {
			lengthRecord = System.currentTimeMillis() - startTime;
		} else {
			recorder.stop();
			isRecording = false;
			lengthRecord = recorder.lengthMillis();
			SongDatabase db = new SongDatabase(this);
			if (!db.isInRecord(song.getYoutubeId())) {
				db.addToRecord(song);
			}
			db.close();
		}
		AppUtils.reportSong(this, song);
	}

	/**
	 * Opens SingDetails with the lengths it scores; one opened from SingDetails replaces it.
	 */
	void returnToDetails() {
		Intent intent = SingDetails.songIntent(this, SingDetails.class, song);
		intent.putExtra(AppConstants.fromSingPlayKey, true);
		intent.putExtra(AppConstants.lengthYoutubeKey, lengthYoutube);
		intent.putExtra(AppConstants.lengthRecordKey, lengthRecord);
		intent.putExtra(AppConstants.fileNameKey, fileName);
		if (getIntent().getBooleanExtra(AppConstants.fromDetailsKey, false)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recorder != null) {
			recorder.stop();
		}
		if (player != null) {
			player.release();
		}
	}
}
