/*
 * Checks that starting the app from the launcher reaches the main screen titled Karaoke, with a
 * drawer that lists the seven fixed entries followed by the inherited server's three categories in
 * order.
 */
package studio.quavatro;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;


import java.util.Arrays;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends WithServer {

    @Test
    public void launcherOpensMainScreenWithDrawerEntriesAndServerCategories() {
        // launch returns only once the categories and the first page of songs have loaded, so the
        // asserts below need no wait of their own.
        CCLK_Main main = StartApp.launch(server.address());
        assertEquals("Karaoke", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("Newest", "Popular", "Your records", "Your songs", "Favorites", "Recent",
                "Settings", "Pop", "Rock", "Ballads"), StartApp.texts((ViewGroup) main.findViewById(R.id.llLeft)));
    }
}
