/*
 * Drives the song list on the main screen against the inherited catalogue server: drawer
 * categories, the newest and popular tabs, the letter grid, search with suggestions, and the
 * bundled songs used when the server can't be reached. Each test launches or builds the main
 * screen and then asks fragment() for the list fragment in the content frame. Every change that
 * starts a load is followed by a wait until that fragment's loading flag clears, and only then are
 * rows read.
 */
package studio.quavatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.webservice.ApiClient;

import java.util.ArrayList;
import java.util.List;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends WithServer {
    private CCLK_Main main;

    /**
     * A click swaps the fragment through a pending transaction, so the transaction is run before
     * the lookup; otherwise the old fragment would be returned and its rows read.
     */
    private SongListFragment fragment() {
        main.getSupportFragmentManager().executePendingTransactions();
        SongListFragment fragment = (SongListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        StartApp.waitFor(() -> !fragment.loading);
        return fragment;
    }

    private List<String> rows() {
        return StartApp.texts(main.findViewById(R.id.lstContent));
    }

    /**
     * Reports a scroll whose visible window ends on the last row, which is what makes the fragment
     * ask for its next page; with 20 rows this is onScroll(null, 15, 5, 20).
     */
    private void scrollToEnd(SongListFragment fragment) {
        int count = fragment.songAdapter.getCount();
        fragment.onScroll(null, count - 5, 5, count);
        StartApp.waitFor(() -> !fragment.loading);
    }

    @Test
    public void categoryFromDrawerShowsItsSongsWithItsTitle() {
        main = StartApp.launch(server.address());
        // Row 1 of the category list is the second server category, Rock, given the drawer order
        // checked in AppStartTest.
        main.onItemClick((ListView) main.findViewById(R.id.lstCategory), null, 1, 1);
        fragment();
        assertEquals("Rock", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(10, SongListFragment.songs.size());
        assertTrue(rows().get(0).startsWith("99 Balloons Up"));
    }

    @Test
    public void newestPagesByTwentyUntilAShortPage() {
        main = StartApp.launch(server.address());
        SongListFragment fragment = fragment();
        assertEquals(20, rows().size());
        assertTrue(rows().get(0).startsWith("Imagine Tonight"));
        // A full page of 20 does not mark the end, so a further page may be requested.
        assertFalse(fragment.endReached);
        scrollToEnd(fragment);
        // The second page brings only 10 rows, fewer than 20, and that short page sets endReached.
        assertEquals(30, rows().size());
        assertTrue(fragment.endReached);
        // Once the end is reached, a further scroll to the bottom must not load again, so the page
        // stays at 2.
        scrollToEnd(fragment);
        assertEquals(2, fragment.page);
    }

    @Test
    public void popularShowsMostViewedFirst() {
        main = StartApp.launch(server.address());
        main.findViewById(R.id.llPopular).performClick();
        fragment();
        assertEquals("Popular", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(20, rows().size());
        assertTrue(rows().get(0).startsWith("Blue Horizon"));
        assertTrue(rows().get(1).startsWith("7 Days Away"));
    }

    @Test
    public void letterGridFiltersByFirstLetterAndAllRestores() {
        main = StartApp.launch(server.address());
        SongListFragment fragment = fragment();
        GridView grid = (GridView) main.findViewById(R.id.gridAlpha);
        // llAlpha only opens the letter grid; nothing loads until a cell is picked.
        main.findViewById(R.id.llAlpha).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llGridAlpha).getVisibility());
        // Cell 13 keeps only the titles that start with M, and picking a cell also hides the grid.
        fragment.onItemClick(grid, null, 13, 13);
        fragment();
        assertEquals("[Midnight Train - Lena Cruz - Just sing - Sing and record, "
                + "Morning Light - Anna Reed - Just sing - Sing and record]", rows().toString());
        assertEquals(View.GONE, main.findViewById(R.id.llGridAlpha).getVisibility());
        // Cell 0 gives the titles that start with a digit.
        fragment.onItemClick(grid, null, 0, 0);
        fragment();
        assertEquals(2, rows().size());
        assertTrue(rows().get(0).startsWith("99 Balloons Up"));
        main.findViewById(R.id.llAlpha).performClick();
        // Picking the cell that is already in effect starts no load, so loading stays false and
        // the grid still closes.
        fragment.onItemClick(grid, null, 0, 0);
        assertFalse(fragment.loading);
        assertEquals(View.GONE, main.findViewById(R.id.llGridAlpha).getVisibility());
        // Cell 27 lifts the filter and brings back the full first page of 20.
        fragment.onItemClick(grid, null, 27, 27);
        fragment();
        assertEquals(20, rows().size());
    }

    @Test
    public void searchSuggestsThenShowsCatalogueAndYoutubeMatches() {
        main = StartApp.launch(server.address());
        SongListFragment fragment = fragment();
        // Typing alone fetches suggestions in the background; the wait ends when exactly one has
        // arrived.
        fragment.searchText.setText("ocean");
        StartApp.waitFor(() -> fragment.suggestionAdapter != null && fragment.suggestionAdapter.getCount() == 1);
        assertEquals("Ocean Eyes Again", fragment.suggestionAdapter.getItem(0));
        assertEquals(View.VISIBLE, fragment.clearButton.getVisibility());
        // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key, which submits the typed
        // text.
        fragment.searchText.onEditorAction(3);
        fragment();
        // The catalogue match comes first, then results marked as coming from YouTube; those carry
        // no artist, which leaves an empty field between the " - " separators.
        assertEquals("[Ocean Eyes Again - Max Harlow - Just sing - Sing and record, "
                + "From YouTube - Ocean Eyes Again - Max Harlow (Karaoke Version) -  - Just sing - Sing and record, "
                + "Ocean Eyes Karaoke Piano -  - Just sing - Sing and record]", rows().toString());
        assertTrue(SongListFragment.songs.get(1).isFromYoutube());
        fragment.clearButton.performClick();
        assertEquals("", fragment.searchText.getText().toString());
        // Submitting an empty search brings back the newest list of 20.
        fragment.searchText.onEditorAction(3);
        fragment();
        assertEquals(20, rows().size());
    }

    @Test
    public void searchLeftBeforeItsResultsComeEndsQuietly() {
        ApiClient.serverUrl = server.address();
        ActivityController<CCLK_Main> screen = Robolectric.buildActivity(CCLK_Main.class).setup();
        main = screen.get();
        SongListFragment fragment = fragment();
        List<Runnable> held = new ArrayList<>();
        // Background work of AsyncTasks is held in this list rather than run, so the screen can be
        // torn down before any result arrives.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        fragment.searchText.setText("ocean");
        fragment.searchText.onEditorAction(3);
        screen.pause().stop().destroy();
        // The held tasks run only after destroy; the test passes if their results reach a
        // destroyed screen without throwing and loading clears.
        held.forEach(Runnable::run);
        StartApp.waitFor(() -> !fragment.loading);
    }

    /**
     * Stops the server but keeps its address, so every request fails to connect and the fragment
     * falls back to the songs bundled for the device language.
     */
    private void startWithoutServer() {
        server.stop();
        ApiClient.serverUrl = server.address();
        main = Robolectric.buildActivity(CCLK_Main.class).setup().get();
        fragment();
    }

    @Test
    @Config(qualifiers = "vi")
    public void newestFallsBackToBundledSongsOfDeviceLanguage() {
        startWithoutServer();
        // The vi qualifier selects the Vietnamese bundled list, which has two songs.
        assertEquals(2, rows().size());
        assertTrue(rows().get(0).startsWith("Đêm Trăng"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void newestFallsBackToBundledEnglishSongsWithoutServer() {
        // For fr the bundled English list is used; its three songs come back in the order they are
        // bundled.
        startWithoutServer();
        assertEquals("[River Song - The Quiet Hills - Just sing - Sing and record, "
                + "Morning Light - Anna Reed - Just sing - Sing and record, "
                + "Paper Boats - Lena Cruz - Just sing - Sing and record]", rows().toString());
        // The bundled list counts as the whole catalogue, so no further page is asked for.
        assertTrue(fragment().endReached);
    }

    @Test
    public void splashHandsServerSettingsToMainScreen() {
        main = StartApp.launch(server.address());
        Intent intent = main.getIntent();
        // The splash screen copies the server's settings JSON into the main screen's intent; mode
        // 0 is what the server sends by default.
        assertTrue(intent.getStringExtra(AppConstants.adDataShowKey).contains("\"mode\": 0"));
    }
}
