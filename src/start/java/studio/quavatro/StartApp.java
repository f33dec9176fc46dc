package studio.quavatro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import catalogue.CatalogueServer;
import cclk.studio.quavatro.webservice.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nicolasdev.Recoverallmyfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a launcher does, with Robolectric as the Android host: the catalogue
 * server stand-in on a free port of this machine, then the launcher activity, run until the main
 * screen shows, whose toolbar title, drawer entries and song rows are printed.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogueServer server = CatalogueServer.start(0);
        CCLK_Main main = launch(server.address());
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Drawer: " + texts((ViewGroup) main.findViewById(R.id.llLeft)));
        for (String row : texts((ListView) main.findViewById(R.id.lstContent))) {
            System.out.println("Song: " + row);
        }
        server.stop();
    }

    /**
     * Points the app at the server, starts the launcher activity and hands the activity it opens
     * to the host, once the main screen has its categories and its first page of songs has loaded.
     */
    static CCLK_Main launch(String serverAddress) {
        ApiClient.serverUrl = serverAddress;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo;
        Splash splash = (Splash) Robolectric.buildActivity(classOf(info.name),
                launcher.setClassName(info.packageName, info.name)).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        CCLK_Main main = (CCLK_Main) Robolectric.buildActivity(classOf(next[0].getComponent().getClassName()), next[0])
                .setup().get();
        ListView songs = (ListView) main.findViewById(R.id.lstContent);
        waitFor(() -> main.categoryAdapter != null && songs.getAdapter() != null && songs.getAdapter().getCount() > 0
                && !((SongListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).loading);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Class<android.app.Activity> classOf(String name) {
        try {
            return (Class<android.app.Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main thread's messages while background work goes on, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts shown in a view tree; a list gives one text a row, the row's texts joined by " - ". */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                texts.add(String.join(" - ", texts(adapter.getView(i, null, (ListView) view))));
            }
        } else if (view instanceof TextView) {
            if (view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
