/*
 * Handles a tap on the RePlay delete control. It points replay.recordingFile at the take named by
 * replay.fileName inside the app folder. If that file exists it asks for confirmation, with the
 * buttons going to DeleteConfirmListener and DeleteCancelListener; otherwise it shows a short
 * toast.
 */
package studio.quavatro;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cclk.studio.quavatro.data.AppConstants;

import java.io.File;

import nicolasdev.Recoverallmyfiles.R;

final class DeleteClickListener implements View.OnClickListener {
	
	final RePlay replay;
	
	DeleteClickListener(RePlay replay) {
		this.replay = replay;
	}

	@Override
	public final void onClick(View v) {
		// recordingFile is set here so that DeleteConfirmListener later deletes exactly this file.
		replay.recordingFile = new File(Environment.getExternalStorageDirectory()
				+ AppConstants.appFolder + replay.fileName);
		if (replay.recordingFile.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(replay);

			builder.setPositiveButton(R.string.xoa, new DeleteConfirmListener(this));
			builder.setNegativeButton(R.string.khong,
					new DeleteCancelListener(this));
			builder.setMessage(R.string.xoabanghi);
			builder.create().show();
		} else {
			Toast.makeText(replay, R.string.khongcobanghi, Toast.LENGTH_SHORT)
					.show();
		}

	}

}
