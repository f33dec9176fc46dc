package studio.quavatro;

import android.content.DialogInterface;

/**
 * Keeps the recording: only the question closes.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {

	DeleteCancelListener(DeleteClickListener clickListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
