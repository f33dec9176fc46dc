/*
 * Plays one saved song file and offers back, delete, share and set-as-ringtone actions. onCreate
 * reads the path and title from the intent, wires the four button layouts to onClick and starts a
 * MediaPlayer on the file. When the player is prepared, onPrepared hooks up a MediaController
 * through PlayerControl and posts ViewSetupTask. Touches show the controller while a player
 * exists, and onDestroy hides it, then stops and releases the player.
 */
package studio.quavatro;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import nicolasdev.Recoverallmyfiles.R;

public class YourSong extends AppCompatActivity implements
        MediaPlayer.OnPreparedListener, View.OnClickListener {

    private LinearLayout backLayout;
    private LinearLayout ringtoneLayout;
    private LinearLayout deleteLayout;
    private LinearLayout shareLayout;
    /**
     * Full file path from the intent; playback, sharing and the ringtone copy all read it.
     */
    String filePath;
    /**
     * Shown in the header and written as the ringtone's TITLE column.
     */
    private String title;
    private TextView titleView;
    /**
     * Created with the activity, so it posts to the main thread; onPrepared uses it to run
     * ViewSetupTask later.
     */
    private Handler handler = new Handler();
    MediaController mediaController;
    MediaPlayer player;
    Context context;
    private AdView adView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llDel:
                // Nothing is deleted here; the positive button hands this activity to
                // YourSongDeleteListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.delete));
                builder.setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.alert_delete_this_record))
                        .setCancelable(true).setPositiveButton(getString(R.string.ok), new YourSongDeleteListener(this))
                        .setNegativeButton(getString(R.string.khong), new DeleteDialogNegativeListener(this));
                builder.create().show();
                break;
            case R.id.llShare:
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // The file goes out as a file-scheme Uri with a wildcard audio type; if no
                    // target can be started, the error is only logged.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    share.setType("audio/*");
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llSetRingtone:
                try {
                    // The take is copied to the fixed name "ringtone" inside the ringtone folder,
                    // which the DATA column names, while TITLE takes the song title.
                    String ringtoneDir = Environment.getExternalStorageDirectory() + AppConstants.appFolder + AppConstants.ringtoneFolder;
                    // mkdirs creates any missing folders on the ringtone path before the copy
                    // writes into it.
                    new File(ringtoneDir).mkdirs();
                    AppUtils.copyFile(new File(filePath), new File(ringtoneDir + "ringtone"));
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, ringtoneDir + "ringtone");
                    values.put(MediaStore.MediaColumns.TITLE, title);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    // getContentUriForPath picks the internal or external audio table from the
                    // original path. The new row is inserted there, and its Uri becomes the
                    // default ringtone.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
                    Uri newUri = this.getContentResolver().insert(uri, values);
                    RingtoneManager.setActualDefaultRingtoneUri(this,
                            RingtoneManager.TYPE_RINGTONE, newUri);
                    // Success and failure are both reported by toast; the catch covers copying,
                    // inserting and setting the default.
                    Toast.makeText(context, getString(R.string.set_ringtone_done), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, getString(R.string.err_set_ringtone), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoursong);
        context = this;
        Intent intent = getIntent();
        // Both extras come from YourSongList.onItemClick: the full path, and the title without its
        // extension.
        filePath = intent.getStringExtra(AppConstants.filePathKey);
        title = intent.getStringExtra(AppConstants.fileNameKey);
        backLayout = (LinearLayout) findViewById(R.id.llBack);
        ringtoneLayout = (LinearLayout) findViewById(R.id.llSetRingtone);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        deleteLayout = (LinearLayout) findViewById(R.id.llDel);
        titleView = (TextView) findViewById(R.id.txtTitle);
        // The controller exists before playback starts, so onPrepared and onTouchEvent can always
        // use it.
        mediaController = new MediaController(this);
        backLayout.setOnClickListener(this);
        ringtoneLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        titleView.setText(title);

        // prepare() is synchronous, so playback starts right here. If the file cannot be opened,
        // the screen stays silent and says there is no recording.
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnPreparedListener(this);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // The toast is the only sign of failure; the buttons stay wired, so share and ringtone
            // still act on filePath.
            Toast.makeText(this, R.string.khongcobanghi, Toast.LENGTH_SHORT).show();
        }

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.ad);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The controller is hidden first, so it is no longer attached to a player that is
            // about to be released.
            mediaController.hide();
            player.stop();
            player.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PlayerControl is built around this activity and given to the controller as the player it
        // drives.
        PlayerControl controller = new PlayerControl(this);
        mediaController.setMediaPlayer(controller);
        mediaController.setAnchorView(findViewById(R.id.main_audio_view));
        // Posting defers ViewSetupTask until after this callback returns, on the handler's thread.
        handler.post(new ViewSetupTask(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player != null)
            mediaController.show();
        // Returning false leaves the touch unconsumed, and the controller is shown on every event,
        // including moves and lifts.
        return false;
    }
}
