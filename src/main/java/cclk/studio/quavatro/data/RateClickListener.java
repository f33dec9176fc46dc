/*
 * Dialog button handler that sends the user to the app's store listing through an ACTION_VIEW
 * intent.
 */
package cclk.studio.quavatro.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page.
 */
final class RateClickListener implements DialogInterface.OnClickListener {
	private Activity activity;

	RateClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The address ends with the running app's own package name, so the page follows the
		// package this build is installed under.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
	}
}
