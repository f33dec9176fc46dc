/*
 * Plays back one saved recording. The launching intent supplies its file name, title, artist and
 * video id, and banner and interstitial ads load alongside. onCreate builds a Song from those
 * extras, sets the like icon from the favorites database and lists the recordings folder. It then
 * calls playRecording, which parses a timestamp out of the file name for the title and prepares
 * the shared player. The delete, list, completion and save listeners are attached only after that
 * call succeeds, and onDestroy releases the player.
 */
package studio.quavatro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import nicolasdev.Recoverallmyfiles.R;

import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.data.SongDatabase;

public class RePlay extends Activity implements View.OnClickListener {

	private TextView titleText;
	private String recordingTitle;
	private LinearLayout deleteLayout,saveLayout;
	private LinearLayout backLayout;
	private LinearLayout likeLayout;
	private ImageView likeImage;

	String fileName;
	private SharedPreferences delayPrefs;
	LinearLayout recordedLayout;

	Song recording;

	ImageView playPauseImage;
	MediaPlayer player;
	File recordingFile;
	File[] recordingFiles;
	private LinearLayout adContainer;
	
	/**
	 * Releases any earlier player and prepares a new one for the named file. It tries two name
	 * layouts for the 13-digit millisecond timestamp: first the 13 characters ending five before
	 * the end, then the 13 ending four before the end. For a name like x1400000000000.wav, the
	 * first slice is x140000000000, which fails to parse, so the second slice, 1400000000000, is
	 * used. If both attempts throw, the activity finishes.
	 */
	final void playRecording(String recordingName) {
		
		// The icon is reset to the play image because the new player is only prepared here, never
		// started.
		playPauseImage.setImageResource(R.drawable.img_play);

		if (player!=null) {
			player.release();
		}

		//the latency flag and the stored delay are read but not shown
		recordingName.substring(recordingName.length()-5).startsWith("1");

		delayPrefs=getSharedPreferences("delay",Context.MODE_PRIVATE);
		delayPrefs.getInt(recordingName, 0);

		SimpleDateFormat dateFormat=new SimpleDateFormat("MMM-dd HH:mm");
		
		try {
			String timeInMillis=recordingName.substring(recordingName.length()-18, recordingName.length()-5);
			Date date=new Date(Long.parseLong(timeInMillis));
			String titleString=this.recording.getTitle()+"\n"+dateFormat.format(date);

			titleText.setText(titleString);

			player = new MediaPlayer();
			player.setDataSource(Environment.getExternalStorageDirectory()+AppConstants.appFolder+recordingName);
			player.prepare();
			
		} catch (Exception ex) {
			// The second attempt builds a fresh player rather than reusing one the first attempt
			// may have left half set up.
			String timeInMillis;
			
			try {
				timeInMillis=recordingName.substring(recordingName.length()-17, recordingName.length()-4);
				Date date=new Date(Long.parseLong(timeInMillis));
				String titleString=this.recording.getTitle()+"\n"+dateFormat.format(date);

				titleText.setText(titleString);

				player = new MediaPlayer();
				player.setDataSource(Environment.getExternalStorageDirectory()+AppConstants.appFolder+recordingName);
				player.prepare();
			} catch (Exception ex1) {
				ex.printStackTrace();
				this.finish();
			}
		}
	}

	/**
	 * Fills recordingFiles with the entries of the app folder that pass RecordFilenameFilter;
	 * File.listFiles returns null when the folder cannot be listed.
	 */
	final void loadRecordings() {
		recordingFiles=new File(Environment.getExternalStorageDirectory()+AppConstants.appFolder).listFiles(new RecordFilenameFilter(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llBack:

			finish();
			break;
		case R.id.llSave:
			//save as wav
			try {
				// Copies the current file into the songs subfolder under the title with every
				// slash removed, so a title such as AC/DC becomes ACDC.wav and cannot name a
				// subdirectory.
				AppUtils.copyFile(new File(Environment.getExternalStorageDirectory()+AppConstants.appFolder+fileName), new File(Environment.getExternalStorageDirectory()+AppConstants.appFolder+AppConstants.songFolder+recordingTitle.replace("/", "")+".wav"));

				Toast.makeText(this, R.string.save_success, Toast.LENGTH_LONG).show();
			} catch (Exception ex) {
				Toast.makeText(this, R.string.err_save, Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}

			break;
		case R.id.llLike:
			// Toggles the favorite state keyed by the video id; the database is opened and closed
			// around each click.
			SongDatabase favDb=new SongDatabase(this);

			if (favDb.isInFavorite(recording.getYoutubeId())) {
				favDb.removeFromFavorite(recording.getYoutubeId());
				likeImage.setImageResource(R.drawable.btn_like);

			} else {
				favDb.addToFavorite(recording);
				likeImage.setImageResource(R.drawable.btn_liked);
			}

			favDb.close();
			break;
		default:
			break;
		}
	}
	//Google ads banner
	com.google.android.gms.ads.AdView adView;
	//Facebook ads banner
	com.facebook.ads.AdView fbAdView;
	//we used this classes for loading the ads and see if interstitial ad was shown before
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial; //google ad
	private InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay);

		recordingTitle=getIntent().getStringExtra(AppConstants.songTitleKey);
		final String youtubeId=getIntent().getStringExtra(AppConstants.songYoutubeIdKey);
		String artist = getIntent().getStringExtra(AppConstants.songArtistKey);
		fileName=getIntent().getStringExtra(AppConstants.fileNameKey);

		//process buttons
		backLayout=(LinearLayout)findViewById(R.id.llBack);
		likeLayout=(LinearLayout)findViewById(R.id.llLike);
		likeImage=(ImageView)findViewById(R.id.imgLike);
		
		//set click listeners
		backLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);

		titleText=(TextView)findViewById(R.id.txtTitle);
		deleteLayout=(LinearLayout)findViewById(R.id.llDel);
		saveLayout=(LinearLayout)findViewById(R.id.llSave);
		recordedLayout=(LinearLayout)findViewById(R.id.llRecorded);
		playPauseImage=(ImageView)findViewById(R.id.imgPlayPause);

		//create a song holding the recording's details
		recording=new Song();
		recording.setTitle(recordingTitle);
		recording.setArtist(artist);
		// Both the video id and the clip id are set to the same intent value.
		recording.setYoutubeId(youtubeId);
		recording.setClipId(youtubeId);

		//container for the Facebook banner
		adContainer=(LinearLayout)findViewById(R.id.adViewContainer);
		adView=(com.google.android.gms.ads.AdView)findViewById(R.id.ad);
		
		
		// One request object serves both the banner here and the interstitial below.
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
				
		fbAdView=new com.facebook.ads.AdView(
				this, 
				getString(R.string.banner_ad_fan), 
				AdSize.BANNER_320_50);

		adContainer.addView(fbAdView);
		fbAdView.loadAd();

		fbAdView.setAdListener(new RePlayAdListener(this));
		
		playPauseImage.setOnClickListener(new PlayPauseListener(this));

		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobInterstitial.setAdUnitId(getString(R.string.intr_ad_id));
		adMobInterstitial.loadAd(adRequest);

		interstitialAd=new InterstitialAd(this, getString(R.string.intr_ad_fan));
		interstitialAd.loadAd();


		//show whether this song is in the favorite list
		SongDatabase dbManager=new SongDatabase(this);

		if (dbManager.isInFavorite(recording.getYoutubeId())) {
			likeImage.setImageResource(R.drawable.btn_liked);
		} else {
			likeImage.setImageResource(R.drawable.btn_like);
		}
		dbManager.close();

		loadRecordings();
		// The recordings button appears only when two or more files pass the filter; with one or
		// none it is removed from the layout.
		if (recordingFiles.length>1) {
			recordedLayout.setVisibility(View.VISIBLE);
		} else {
			recordedLayout.setVisibility(View.GONE);
		}
		// Must run before the completion listener is set below, because it is what creates player.
		// When it closes the screen instead, nothing more is set up.
		playRecording(fileName);
		if (isFinishing()) {
			return;
		}
		
		deleteLayout.setOnClickListener(new DeleteClickListener(this));
	
		recordedLayout.setOnClickListener(new RecordListClickListener(this));

		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		saveLayout.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Frees the native player; it is still null if both name layouts failed before a player
		// was created.
		if (player!=null) {
			player.release();
		}
	}
}
