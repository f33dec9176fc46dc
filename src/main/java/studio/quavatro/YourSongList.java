/*
 * Lists the .aac and .wav files in the app's song folder and opens YourSong for a tapped one.
 * loadSongs rebuilds songs from the folder, and bindAdapter sets a fresh YourSongListAdapter on
 * the list view. Both run in onCreate and again on each resume after a pause, so files removed or
 * added elsewhere show up on return. A tap passes the item's title and full path as extras.
 */
package studio.quavatro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.model.SongItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

public class YourSongList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout backLayout;
    private LinearLayout openFolderLayout;
    private ListView listView;
    private ArrayList<SongItem> songs;
    /**
     * Tells the first onResume, which follows a load in onCreate, apart from later ones that must
     * reload.
     */
    private boolean paused;
    Context context;
    private YourSongListAdapter adapter;
    private AdView adView;

    private void loadSongs() {
        // songs is replaced rather than cleared, so the current adapter keeps its old list until
        // bindAdapter runs.
        songs = new ArrayList<>();
        File file;
        File[] files;
        String dir = Environment.getExternalStorageDirectory() + AppConstants.appFolder + AppConstants.songFolder;
        file = new File(dir);
        files = file.listFiles();
        // listFiles returns null when the folder is missing or unreadable; songs is then an empty
        // list, not null.
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            try {
                String filename = files[i].getName();
                // Example: 'track.v2.aac' gives extension 'aac' and title 'track.v2'. Without a
                // dot the extension is the whole name, so the title slice ends at -1 and throws,
                // and the catch skips that file. The check is case-sensitive, so 'X.AAC' is left
                // out.
                String extension = filename.substring(filename.lastIndexOf(".") + 1);
                filename = filename.substring(0, filename.length() - extension.length() - 1);
                if (extension.equals("aac") || extension.equals("wav")) {
                    SongItem song = new SongItem();
                    // No separator is inserted between dir and the name, so songFolder must end
                    // with one for the path to be right.
                    song.setPath(dir + files[i].getName());
                    song.setTitle(filename);
                    songs.add(song);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void bindAdapter() {
        adapter = new YourSongListAdapter(this, songs);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llOpenfolder:
                try {
                    Intent openFolderIntent = new Intent(Intent.ACTION_VIEW);
                    // The folder path is parsed as a Uri and typed 'resource/folder'. The chooser
                    // lets the user pick a handler, and a failure to start one is only logged.
                    openFolderIntent.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory() + AppConstants.appFolder + AppConstants.songFolder), "resource/folder");
                    startActivity(Intent.createChooser(openFolderIntent, getString(R.string.open_folder)));
                } catch (Exception e) {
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
        setContentView(R.layout.yoursong_list);
        context = this;
        backLayout = (LinearLayout) findViewById(R.id.llBack);
        listView = (ListView) findViewById(R.id.lstYourSong);
        openFolderLayout = (LinearLayout) findViewById(R.id.llOpenfolder);
        backLayout.setOnClickListener(this);
        openFolderLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        loadSongs();
        bindAdapter();

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.ad);
        adView.loadAd(adRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == listView.getId()) {
            Intent intent = new Intent();
            intent.setClass(context, YourSong.class);
            // position indexes songs directly, which matches because the adapter was built from
            // this same list.
            intent.putExtra(AppConstants.fileNameKey, songs.get(position).getTitle());
            intent.putExtra(AppConstants.filePathKey, songs.get(position).getPath());
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (paused) {
            // Reloading builds a new adapter, so a file deleted from YourSong is gone when the
            // list returns.
            try {
                loadSongs();
                bindAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
}
