/*
 * Click handler for the score dialog's close control; it dismisses the Dialog it was given and
 * nothing else.
 */
package studio.quavatro;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the score dialog.
 */
final class CloseDialogListener implements View.OnClickListener {
    private Dialog dialog;

    CloseDialogListener(ScoreDialog scoreDialog, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
