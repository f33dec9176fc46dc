package cclk.studio.quavatro.data;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Leaves the app by closing the main screen.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	private Activity activity;

	ExitClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
