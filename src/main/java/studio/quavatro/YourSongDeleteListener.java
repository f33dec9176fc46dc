/*
 * Deletes the recording file behind YourSong when the dialog's button is pressed. On success the
 * screen closes; otherwise a toast reports the error.
 */
package studio.quavatro;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import nicolasdev.Recoverallmyfiles.R;

final class YourSongDeleteListener implements DialogInterface.OnClickListener {
    private YourSong song;

    YourSongDeleteListener(YourSong song) {
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File fileToDelete = new File(this.song.filePath);
        boolean success = false;
        if (fileToDelete.exists()) {
            success = fileToDelete.delete();
        }
        // success stays false when the file is already missing, so a missing file is reported as a
        // failed delete instead of closing the screen.
        if (success) {
            this.song.finish();
        } else {
            Toast.makeText(this.song.context, this.song.getString(R.string.err_delete), Toast.LENGTH_SHORT).show();
        }
    }
}
