/*
 * Covers recorded takes of one song: listing them from the song details screen, replaying one,
 * switching between takes, saving a copy, toggling favorite and deleting with confirmation. Take
 * files live in the app folder on external storage and are named from the song's YouTube id, a
 * millisecond time and sometimes a trailing digit; the replay screen reads its title time from
 * that name. setUp builds the song and installs Host's media player, so players open only files
 * that exist and each lasts one second.
 */
package studio.quavatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import catalogue.CatalogueServer;
import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.data.SongDatabase;
import cclk.studio.quavatro.model.Song;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    /**
     * Millisecond times put into take names; when() formats them the way the replay title shows
     * them.
     */
    private static final long first = 1765000000000L, second = 1765100000000L;
    private final File folder = new File(Environment.getExternalStorageDirectory() + AppConstants.appFolder);
    private Song song;

    @Before
    public void setUp() {
        // The folders must exist before take() writes into them.
        AppUtils.createAppFolders();
        Host.mediaPlayer();
        song = new Song();
        song.setId(7);
        song.setTitle("Paper Boats");
        song.setArtist("Lena Cruz");
        song.setYoutubeId("FRl1SPnXNYv");
    }

    private void take(String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // 64 bytes give every take a nonzero length, which the save test checks against its
            // copy.
            out.write(new byte[64]);
        }
    }

    private SingDetails details() {
        return Robolectric.buildActivity(SingDetails.class,
                SingDetails.songIntent(RuntimeEnvironment.getApplication(), SingDetails.class, song)).setup().get();
    }

    private RePlay replay(String fileName) {
        SingDetails details = details();
        details.findViewById(R.id.llRecorded).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The order of recordFiles is not fixed, so the row is chosen by comparing names.
        int which = details.recordFiles[0].getName().equals(fileName) ? 0 : 1;
        shadowOf(picker).clickOnItem(which);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(fileName, intent.getStringExtra(AppConstants.fileNameKey));
        return Robolectric.buildActivity(RePlay.class, intent).setup().get();
    }

    private static String when(long time) {
        // Formats in the default time zone and locale, which the test takes to be the same as the
        // app's.
        return new SimpleDateFormat("MMM-dd HH:mm").format(new Date(time));
    }

    /** A finger's tap on the middle of the word shown on the screen. */
    private static void tap(RePlay replay, int word) {
        ArrayList<View> found = new ArrayList<>();
        replay.getWindow().getDecorView().findViewsWithText(found, replay.getString(word), View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
        // Touch down and up 50 ms apart at the centre of the view go through the real dispatch
        // path, so the click listener fires just as it would for a finger.
        replay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        replay.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean inTable(int type, String youtubeId) {
        SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
        // Type 2 checks the record table and any other type checks favorites; 3 is used for
        // favorites.
        boolean found = type == 2 ? db.isInRecord(youtubeId) : db.isInFavorite(youtubeId);
        db.close();
        return found;
    }

    @Test
    public void detailsListThisSongsTakesOrSaySoWhenNone() throws Exception {
        details().findViewById(R.id.llRecorded).performClick();
        // With no take on disk, the details screen shows a toast and opens no picker.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.khongcobanghi), ShadowToast.getTextOfLatestToast());
        take(song.getYoutubeId() + first + "0.wav");
        // A take of another song, which must not be listed.
        take("otherSongId" + second + "0.wav");
        take(song.getYoutubeId() + second + "1.wav");
        // A zero-length take of this song, which must not be listed either; only the two takes
        // with content are counted.
        new File(folder, song.getYoutubeId() + "1765200000000" + "0.wav").createNewFile();
        Intent fromRecordsTab = SingDetails.songIntent(RuntimeEnvironment.getApplication(), SingDetails.class, song)
                .putExtra("Sing_ed", true);
        SingDetails details = Robolectric.buildActivity(SingDetails.class, fromRecordsTab).setup().get();
        assertEquals(2, details.recordFiles.length);
        assertEquals(2, shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getItems().length);
    }

    @Test
    public void replayPlaysTakeTitledWithItsTimeAndSwitchesTakes() throws Exception {
        // The trailing 1 does not end the time part, and plain has no digit at all; both names
        // must still yield their time.
        String flagged = song.getYoutubeId() + first + "1.wav";
        String plain = song.getYoutubeId() + second + ".wav";
        take(flagged);
        take(plain);
        RePlay replay = replay(flagged);
        assertEquals("Paper Boats\n" + when(first), ((TextView) replay.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, replay.recordedLayout.getVisibility());
        // The banners settle through posted callbacks, so the looper is run before checking them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, replay.adView.getVisibility());
        assertEquals(View.GONE, replay.fbAdView.getVisibility());
        tap(replay, R.string.play_pause);
        assertTrue(replay.player.isPlaying());
        assertEquals(R.drawable.img_pause, shadowOf(replay.playPauseImage.getDrawable()).getCreatedFromResId());
        tap(replay, R.string.play_pause);
        assertFalse(replay.player.isPlaying());
        assertEquals(R.drawable.img_play, shadowOf(replay.playPauseImage.getDrawable()).getCreatedFromResId());

        replay.recordedLayout.performClick();
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int other = replay.recordingFiles[0].getName().equals(plain) ? 0 : 1;
        shadowOf(list).clickOnItem(other);
        // Picking another take switches fileName and retitles the screen with that take's time,
        // without a new activity.
        assertEquals(plain, replay.fileName);
        assertEquals("Paper Boats\n" + when(second), ((TextView) replay.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void replaySavesLikesAndDeletesWithConfirmation() throws Exception {
        String one = song.getYoutubeId() + first + "0.wav";
        String two = song.getYoutubeId() + second + "0.wav";
        take(one);
        take(two);
        RePlay replay = replay(one);
        replay.findViewById(R.id.llSave).performClick();
        // Saving copies the current take into the songs folder under the song title, byte for
        // byte.
        assertEquals(64, new File(folder, AppConstants.songFolder + "Paper Boats.wav").length());
        YourSongList songs = Robolectric.buildActivity(YourSongList.class).setup().get();
        // The saved file appears in the user's song list; the second text is empty, leaving a bare
        // " - " after the title.
        assertEquals("[Paper Boats - ]", StartApp.texts(songs.findViewById(R.id.lstYourSong)).toString());

        tap(replay, R.string.favorite);
        assertTrue(inTable(3, song.getYoutubeId()));
        // The Favorites tab reads the local table, yet the main screen still needs a server to
        // launch.
        CatalogueServer server = CatalogueServer.start(0);
        CCLK_Main main = StartApp.launch(server.address());
        main.findViewById(R.id.llFavorite).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The list is static and filled by a background load, hence the wait on its size.
        StartApp.waitFor(() -> SongListFragment.songs.size() == 1);
        assertEquals("[Paper Boats - Lena Cruz - Just sing - Sing and record]", StartApp.texts(main.findViewById(R.id.lstContent)).toString());
        server.stop();
        replay.findViewById(R.id.llLike).performClick();
        // A second press of like removes the favorite it added.
        assertFalse(inTable(3, song.getYoutubeId()));

        replay.findViewById(R.id.llDel).performClick();
        // The negative button leaves the file in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(folder, one).exists());
        replay.findViewById(R.id.llDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(folder, one).exists());
        // One take is left, so the song stays in the record table and the screen moves on to that
        // take instead of closing.
        assertTrue(inTable(2, song.getYoutubeId()));
        assertEquals(two, replay.fileName);
        assertFalse(replay.isFinishing());
        tap(replay, R.string.play_pause);
        // Two seconds outlast the one-second clip, so playback completes and the icon is back to
        // play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.img_play, shadowOf(replay.playPauseImage.getDrawable()).getCreatedFromResId());

        replay.findViewById(R.id.llDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(inTable(2, song.getYoutubeId()));
        // Deleting the last take removes the song from the record table and closes the screen.
        assertTrue(replay.isFinishing());
    }

    @Test
    public void takeWithoutATimeInItsNameClosesReplay() throws Exception {
        // A name with no digits gives no time to read, so the replay screen finishes as soon as it
        // starts.
        take(song.getYoutubeId() + "-take.wav");
        Intent intent = SingDetails.songIntent(RuntimeEnvironment.getApplication(), RePlay.class, song)
                .putExtra(AppConstants.fileNameKey, song.getYoutubeId() + "-take.wav");
        assertTrue(Robolectric.buildActivity(RePlay.class, intent).setup().get().isFinishing());
    }
}
