/*
 * Exercises the main screen's own controls: choosing a language in settings and relaunching, the
 * back key with the drawer and the exit dialogs, the dialog driven by server settings, the share
 * menu and the banner fallback. A fresh launch against the inherited server runs before each test,
 * so every test starts from a fully loaded main screen. Dialogs are read from the latest one
 * Robolectric recorded, so each check follows the action that opens that dialog.
 */
package studio.quavatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.webservice.ApiClient;

import java.util.List;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends WithServer {
    private CCLK_Main main;

    @Before
    public void start() {
        main = StartApp.launch(server.address());
    }

    private void back() {
        // Goes through onKeyDown directly and then runs the main looper, so dialogs and
        // transitions posted by the key handler exist before the test looks for them.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean marked(ListView list, int row) {
        // A row counts as marked when its imgActive view is visible; the row is inflated fresh
        // each time, so it reflects the adapter's current state.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.imgActive).getVisibility() == View.VISIBLE;
    }

    @Test
    public void settingsListsLanguagesMarksCurrentAndStoresPick() {
        main.findViewById(R.id.llSettings).performClick();
        // The settings click only starts an activity, so that intent is taken and built here.
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.lstLanguage);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("[English]", StartApp.texts(list.getAdapter().getView(1, null, list)).toString());
        for (int row = 0; row < 9; row++) {
            View view = list.getAdapter().getView(row, null, list);
            assertTrue(((android.widget.ImageView) view.findViewById(R.id.imgIcon)).getDrawable() != null);
            assertEquals(row == 1, marked(list, row));
        }
        // Row 4 stores language id 5 (the row plus one) and the code "vi".
        settings.onItemClick(list, null, 4, 4);
        list = (ListView) settings.findViewById(R.id.lstLanguage);
        assertEquals(5, AppUtils.getIntPref(settings, AppUtils.langIdKey));
        // The code is kept in a preferences file that has the same name as its key.
        assertEquals("vi", settings.getSharedPreferences(AppUtils.langCodeKey, 0).getString(AppUtils.langCodeKey, ""));
        assertTrue(marked(list, 4));
        assertFalse(marked(list, 1));

        // A new launch reads the stored language, so the categories and songs come from the
        // Vietnamese catalogue.
        main = StartApp.launch(server.address());
        // Entries 7 to 9 of the drawer are the server categories, after the seven fixed entries.
        assertEquals("[Nhạc Trẻ, Bolero, Trữ Tình]", StartApp.texts(main.findViewById(R.id.llLeft)).subList(7, 10).toString());
        List<String> songs = StartApp.texts(main.findViewById(R.id.lstContent));
        assertEquals(15, songs.size());
        assertTrue(songs.get(0).startsWith("Ngày Mai"));
    }

    @Test
    public void backClosesDrawerThenAsksBeforeLeaving() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View left = main.findViewById(R.id.llLeft);
        // Opened without animation so the drawer is fully open before back is pressed.
        drawer.openDrawer(left, false);
        Dialog before = ShadowDialog.getLatestDialog();
        // With the drawer open, back only starts closing it; no new dialog may appear, which is
        // checked by comparing with the dialog seen before.
        back();
        for (int frame = 0; frame < 60; frame++) {
            // the frames that a device draws while the drawer slides
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            // Each frame advances the drawer's scroller; 60 frames of 16 ms give almost a second,
            // enough for the close to finish.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(left));
        assertSame(before, ShadowDialog.getLatestDialog());

        back();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_app), shadowOf(exit).getTitle().toString());
        // The positive button of the exit dialog opens the store page for this package and keeps
        // the activity alive.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=nicolasdev.Recoverallmyfiles",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        back();
        // The negative button is the one that finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backShowsServerDialogWhenSettingsSayOne() {
        ApiClient.serverUrl = server.address();
        // Mode 1 makes back show the server's own dialog in place of the exit question; the empty
        // link is why the open button is hidden.
        Intent intent = new Intent().putExtra(AppConstants.adDataShowKey,
                "{\"mode\": 1, \"title\": \"New songs\", \"message\": \"Come back soon\", \"link\": \"\"}");
        main = Robolectric.buildActivity(CCLK_Main.class, intent).setup().get();
        back();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New songs", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Come back soon", ((TextView) dialog.findViewById(R.id.txtDes)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnOpen).getVisibility());
        dialog.findViewById(R.id.btnClose).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareMenuSendsAppLink() {
        shadowOf(main).clickMenuItem(R.id.share);
        // The share action starts a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=cclk.studio.quavatro", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannersFallBackWhenFacebookHasNoFill() {
        SongListFragment fragment = (SongListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // With no Facebook fill, the other banner is shown and the Facebook view stays gone.
        assertEquals(View.VISIBLE, fragment.adView.getVisibility());
        assertEquals(View.GONE, fragment.fanAdView.getVisibility());
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Settings loads its banners through posted callbacks, so the looper is run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, settings.adView.getVisibility());
        assertEquals(View.GONE, settings.fbAdView.getVisibility());
    }
}
