/*
 * Tests the list of the user's recordings and the screen that plays one. setUp makes the app
 * folders, sets up the media player through Host and drops four empty files into the song folder;
 * the list must show only the .wav and .aac files, so "notes.txt" and the upper-case "Cover.WAV"
 * are left out. open clicks a list row and builds YourSong from the intent that the click started.
 * YourSong plays the file and offers share, delete and set-as-ringtone.
 */
package studio.quavatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YourSongsTest {
    private File songFolder;

    @Before
    public void setUp() throws Exception {
        AppUtils.createAppFolders();
        Host.mediaPlayer();
        songFolder = new File(Environment.getExternalStorageDirectory() + AppConstants.appFolder + AppConstants.songFolder);
        for (String name : new String[] {"Paper Boats.wav", "River Song.aac", "notes.txt", "Cover.WAV"}) {
            new java.io.FileOutputStream(new File(songFolder, name)).close();
        }
    }

    private YourSong open(ActivityController<YourSongList> list, int row) {
        list.get().onItemClick((ListView) list.get().findViewById(R.id.lstYourSong), null, row, row);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        return Robolectric.buildActivity(YourSong.class, intent).setup().get();
    }

    @Test
    public void listShowsWavAndAacFilesAndOpensFolder() {
        YourSongList list = Robolectric.buildActivity(YourSongList.class).setup().get();
        List<String> rows = StartApp.texts(list.findViewById(R.id.lstYourSong));
        // The listing order is not assumed, so rows are sorted before comparing; each row is the
        // file name without its extension, followed by " - ".
        Collections.sort(rows);
        assertEquals("[Paper Boats - , River Song - ]", rows.toString());
        // The back row's parent must hold only the text Back.
        assertEquals("[Back]", StartApp.texts((android.view.View) list.findViewById(R.id.llBack).getParent()).toString());
        list.findViewById(R.id.llOpenfolder).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open folder sends a chooser whose inner VIEW intent points at the song folder path with
        // a trailing slash.
        assertEquals(Uri.parse(songFolder.getPath() + "/"), view.getData());
    }

    @Test
    public void songPlaysShowsControlsSharesAndDeletesAfterAsking() {
        ActivityController<YourSongList> list = Robolectric.buildActivity(YourSongList.class).setup();
        // Which file row 0 holds does not matter, because the test takes the path from the opened
        // screen.
        YourSong song = open(list, 0);
        String path = song.filePath;
        assertTrue(song.player.isPlaying());
        // A touch must bring up the media controller once the posted work has run.
        song.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(song.mediaController.isShowing());

        song.findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(song).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent must carry the file URI of the path being played.
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        song.findViewById(R.id.llDel).performClick();
        // Declining the confirmation must keep both the file and the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(path).exists());
        assertFalse(song.isFinishing());
        song.findViewById(R.id.llDel).performClick();
        // Confirming must delete the file and close the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        assertTrue(song.isFinishing());

        // Pausing and resuming the list must reload it, leaving one of the two rows.
        list.pause().resume();
        assertEquals(1, StartApp.texts(list.get().findViewById(R.id.lstYourSong)).size());
    }

    @Test
    public void fileThatCannotBeDeletedSaysSoAndBackCloses() {
        ActivityController<YourSongList> list = Robolectric.buildActivity(YourSongList.class).setup();
        YourSong song = open(list, 0);
        // Removing the file first makes the confirmed delete fail, which must show err_delete and
        // keep the screen open.
        new File(song.filePath).delete();
        song.findViewById(R.id.llDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(song.getString(R.string.err_delete), ShadowToast.getTextOfLatestToast());
        assertFalse(song.isFinishing());
        // The back row must close the screen.
        song.findViewById(R.id.llBack).performClick();
        assertTrue(song.isFinishing());
    }

    @Test
    public void ringtoneIsTheTakeCopiedWhereTheMediaStoreRowPoints() throws Exception {
        Host.MediaStoreProvider store = Host.mediaStore();
        YourSong song = open(Robolectric.buildActivity(YourSongList.class).setup(), 0);
        // These four bytes only need to arrive unchanged in the copy and through the ringtone URI.
        byte[] take = {82, 73, 70, 70};
        Files.write(new File(song.filePath).toPath(), take);
        song.findViewById(R.id.llSetRingtone).performClick();
        // Set ringtone copies the take to a file named ringtone in the ringtone folder and inserts
        // a MediaStore row whose DATA is that path. The default ringtone URI must then read back
        // the same bytes.
        File ringtone = new File(Environment.getExternalStorageDirectory() + AppConstants.appFolder + AppConstants.ringtoneFolder + "ringtone");
        assertArrayEquals(take, Files.readAllBytes(ringtone.toPath()));
        assertEquals(ringtone.getPath(), store.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(song.getString(R.string.set_ringtone_done), ShadowToast.getTextOfLatestToast());
        Uri chosen = RingtoneManager.getActualDefaultRingtoneUri(song, RingtoneManager.TYPE_RINGTONE);
        assertArrayEquals(take, song.getContentResolver().openInputStream(chosen).readAllBytes());

        // With the source file gone the copy fails, so the error toast shows and no second
        // MediaStore row is added.
        new File(song.filePath).delete();
        song.findViewById(R.id.llSetRingtone).performClick();
        assertEquals(song.getString(R.string.err_set_ringtone), ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.rows.size());
    }
}
