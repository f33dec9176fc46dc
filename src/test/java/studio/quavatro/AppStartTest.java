package studio.quavatro;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import catalogue.CatalogueServer;

import java.util.Arrays;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherOpensMainScreenWithDrawerEntriesAndServerCategories() {
        CCLK_Main main = StartApp.launch(server.address());
        assertEquals("Karaoke", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("Newest", "Popular", "Your records", "Your songs", "Favorites", "Recent",
                "Settings", "Pop", "Rock", "Ballads"), StartApp.texts((ViewGroup) main.findViewById(R.id.llLeft)));
    }
}
