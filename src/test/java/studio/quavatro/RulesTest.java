/*
 * Checks three app rules under Robolectric: the language id and code that follow the default
 * locale, the song tables kept by SongDatabase, and the score dialog's count-up and its
 * language-dependent background. Tests that change the default locale rely on restoreLocale to put
 * back the locale captured when the test instance was made.
 */
package studio.quavatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.data.SongDatabase;
import cclk.studio.quavatro.model.Song;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * JUnit builds a new instance for each test, so this holds the locale from before that test
     * changed it.
     */
    private final Locale device = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(device);
    }

    @Test
    public void languageIdAndCodeFollowDeviceLanguage() {
        // Indonesian is left out: this JDK reports it as "id", where Android reports "in".
        String[][] cases = {{"en", "2", "en"}, {"de", "2", "de"}, {"pt", "3", "pt"}, {"tl", "4", "pl"},
            {"vi", "5", "vi"}, {"ja", "6", "ja"}, {"ko", "7", "ko"}, {"ru", "8", "ru"}, {"fr", "9", "fr"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0]));
            // The language is the failure message, so a failing row names itself.
            assertEquals(c[0], Integer.parseInt(c[1]), AppUtils.getLanguageId());
            assertEquals(c[2], AppUtils.getLanguageCode(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void tablesQuoteTitlesSkipIncompleteSongsAndMatchByYoutubeId() {
        SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
        Song song = new Song();
        // The apostrophes in the title and artist check that saving and loading keep quoted text
        // intact.
        song.setTitle("Don't Stop");
        song.setArtist("O'Neil");
        song.setYoutubeId("abc");
        db.addToRecord(song);
        Song incomplete = new Song();
        incomplete.setYoutubeId("xyz");
        // A song with only a YouTube id must not be stored, so the load below finds one record and
        // isInRecord rejects "xyz".
        db.addToRecord(incomplete);
        List<Song> records = db.loadSongsByType(2);
        assertEquals(1, records.size());
        assertEquals("Don't Stop", records.get(0).getTitle());
        assertEquals("O'Neil", records.get(0).getArtist());
        assertTrue(db.isInRecord("abc"));
        assertFalse(db.isInRecord("xyz"));
        // Removing by YouTube id must empty table 2, and table 1 must stay empty as well.
        db.removeFromRecord("abc");
        assertEquals(0, db.loadSongsByType(2).size());
        assertEquals(0, db.loadSongsByType(1).size());
        db.close();
    }

    @Test
    public void scoreDialogCountsUpToScoreOnLanguageBackground() {
        for (String[] c : new String[][] {{"vi", "" + R.drawable.bg_popup_score},
            {"en", "" + R.drawable.bg_popup_score_default}}) {
            Locale.setDefault(new Locale(c[0]));
            Dialog dialog = new Dialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
            new ScoreDialog().showScoreDialog(dialog.getContext(), dialog, 73, "Song");
            dialog.show();
            // Runs 1.1 s of main-looper time so the count-up that showScoreDialog starts can reach
            // its end value of 73.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals("73", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());
            // The shadow drawable reports the resource it was built from, so the "vi" case expects
            // bg_popup_score and the "en" case the default background.
            assertEquals(Integer.parseInt(c[1]), shadowOf(dialog.findViewById(R.id.bgScore).getBackground()).getCreatedFromResId());
            dialog.findViewById(R.id.btnClose).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
