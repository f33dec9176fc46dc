package studio.quavatro;

import android.content.DialogInterface;

/**
 * Keeps the file: only the question closes.
 */
final class DeleteDialogNegativeListener implements DialogInterface.OnClickListener {

    DeleteDialogNegativeListener(YourSong song) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
