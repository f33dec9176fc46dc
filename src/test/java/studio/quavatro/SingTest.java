/*
 * Drives singing end to end under Robolectric against the catalogue server that WithServer starts
 * before each test. start launches the app at that server, fixes the stub video length at 2000 ms
 * and sets up the microphone through Host. openDetails and sing then click through list row,
 * details screen and sing button, building each next activity from the intent the previous one
 * started. table reads one song table, takes lists the saved recordings for a YouTube id, and
 * dataSize checks a recording's WAV header.
 */
package studio.quavatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.SongDatabase;
import cclk.studio.quavatro.model.Song;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingTest extends WithServer {
    private CCLK_Main main;

    @Before
    public void start() {
        // JUnit runs the superclass @Before first, so the server is already listening here.
        main = StartApp.launch(server.address());
        // A static field, so every test sets it again; the score assertions below divide by this
        // 2000 ms length.
        YouTubePlayerView.videoLengthMillis = 2000;
        Host.microphone();
    }

    private SingDetails openDetails(int row) {
        SongListFragment fragment = (SongListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The row serves as both position and id; no clicked view is passed.
        fragment.onItemClick((ListView) main.findViewById(R.id.lstContent), null, row, row);
        // getNextStartedActivity consumes the intent, so each call sees only the activity started
        // since the previous call.
        return Robolectric.buildActivity(SingDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private SingPlay sing(SingDetails details, int button) {
        details.findViewById(button).performClick();
        SingPlay play = Robolectric.buildActivity(SingPlay.class, shadowOf(details).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    private static List<Song> table(int type) {
        SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
        // The database is closed right after loading, so each call reads through a fresh
        // connection.
        List<Song> songs = db.loadSongsByType(type);
        db.close();
        return songs;
    }

    private File[] takes(String youtubeId) {
        return new File(Environment.getExternalStorageDirectory() + AppConstants.appFolder)
                .listFiles((dir, name) -> name.startsWith(youtubeId));
    }

    /** The WAV header's RIFF and data sizes, once checked against each other. */
    private static int dataSize(File wav) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            // The 44 bytes are the RIFF header, the fmt chunk and the data chunk header, with the
            // data size at offset 40.
            byte[] head = new byte[44];
            file.readFully(head);
            ByteBuffer fields = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals("RIFF", new String(head, 0, 4));
            assertEquals("WAVEfmt ", new String(head, 8, 8));
            // The RIFF size at offset 4 counts everything after its own field, so it must be 36
            // plus the data size: 1000 data bytes give 1036.
            assertEquals(fields.getInt(4), 36 + fields.getInt(40));
            return fields.getInt(40);
        }
    }

    @Test
    public void songRowOpensDetailsAndGoesIntoRecentOnceNewestFirst() {
        // Row 0 of the server's data must open as "Imagine Tonight" by "Oscar Lane".
        SingDetails details = openDetails(0);
        assertEquals("Imagine Tonight", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Oscar Lane", ((TextView) details.findViewById(R.id.songArtist)).getText().toString());
        // Opening row 1 and then row 0 again must leave two recent entries with row 0 first, so a
        // repeat moves to the top instead of being added twice.
        openDetails(1);
        openDetails(0);
        List<Song> recent = table(4);
        assertEquals(2, recent.size());
        assertEquals("Imagine Tonight", recent.get(0).getTitle());
    }

    @Test
    public void singAndRecordWritesWavKeepsTakeReportsAndScores() throws Exception {
        SingPlay play = sing(openDetails(0), R.id.txtSingandRecord);
        assertTrue(play.isRecording);
        for (int i = 0; i < 3; i++) {
            // The assertions below expect each notification to add one full buffer to the take, so
            // three give a payload of three buffer lengths.
            Host.periodicNotification(play.recorder.audioRecord);
        }
        // Idling for the full 2000 ms video length lets playback end, which finishes SingPlay and
        // starts the way back to the details screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent back = shadowOf(play).getNextStartedActivity();
        assertTrue(play.isFinishing());
        String name = back.getStringExtra(AppConstants.fileNameKey);
        // The expected name is eleven word characters or dashes, thirteen digits, a 0, then .wav.
        assertTrue(name, name.matches("[\\w-]{11}\\d{13}0\\.wav"));
        int payload = 3 * play.recorder.buffer.length;
        File take = new File(Environment.getExternalStorageDirectory() + AppConstants.appFolder + name);
        // The file must be exactly the 44-byte header followed by the payload.
        assertEquals(44 + payload, take.length());
        assertEquals(payload, dataSize(take));
        assertEquals(Host.tone, play.recorder.maxAmplitude);
        assertEquals("Imagine Tonight", table(2).get(0).getTitle());
        // The report reaches the server off the main thread, so the test waits for it; the server
        // stores it as title, YouTube id and language joined by " | ".
        StartApp.waitFor(() -> server.reports.size() == 1);
        assertTrue(server.reports.get(0).startsWith("Imagine Tonight | "));

        SingDetails details = Robolectric.buildActivity(SingDetails.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1500 ms of idling, the newest dialog is the score dialog that SingDetails opens
        // for the returned take.
        TextView score = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtScore);
        // payload * 1000 / 88200 turns the byte count into milliseconds at 88200 bytes a second;
        // the dialog must show the score for that time out of 2000 ms, which for this payload is
        // 18.
        assertEquals(String.valueOf(SingDetails.score(2000, payload * 1000L / 88200)), score.getText().toString());
        assertEquals("18", score.getText().toString());
    }

    @Test
    public void justSingWritesNothingAndScoresTimeSung() {
        SingDetails details = openDetails(0);
        String youtubeId = details.song.getYoutubeId();
        SingPlay play = sing(details, R.id.txtJustSing);
        assertTrue(SingPlay.justSing);
        // Moving the start back 1000 ms makes the take at least a second long before the 2000 ms
        // idle ends the video.
        play.startTime -= 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent back = shadowOf(play).getNextStartedActivity();
        // Just Sing must leave no file whose name starts with the song's YouTube id.
        assertEquals(0, takes(youtubeId).length);
        long sung = back.getLongExtra(AppConstants.lengthRecordKey, 0);
        // The upper bound leaves room for the real time the test itself takes.
        assertTrue(sung >= 1000 && sung < 1500);
        Robolectric.buildActivity(SingDetails.class, back).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Just Sing scores the time sung as a percentage of the 2000 ms video: 1200 ms would show
        // 60.
        assertEquals(String.valueOf(sung * 100 / 2000),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtScore)).getText().toString());
    }

    @Test
    public void pauseEndsTheTakeAndPlayerErrorClosesSinging() throws Exception {
        SingPlay play = sing(openDetails(0), R.id.txtSingandRecord);
        Host.periodicNotification(play.recorder.audioRecord);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Pausing must stop recording and rewind both the stage and the player to 0.
        play.player.pause();
        assertFalse(play.isRecording);
        assertEquals(0, play.playerStage);
        assertEquals(0, play.player.getCurrentTimeMillis());
        File take = takes(play.getIntent().getStringExtra(AppConstants.songYoutubeIdKey))[0];
        // The take saved by the pause holds exactly the one buffer written before it.
        assertEquals(play.recorder.buffer.length, dataSize(take));

        // An intent with a title but no YouTube id must make SingPlay show err_video and close.
        Intent noVideo = new Intent().putExtra(AppConstants.songTitleKey, "No video");
        SingPlay broken = Robolectric.buildActivity(SingPlay.class, noVideo).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broken.isFinishing());
        assertEquals(broken.getString(R.string.err_video), ShadowToast.getTextOfLatestToast());
    }
}
