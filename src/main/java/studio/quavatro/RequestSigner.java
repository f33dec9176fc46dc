package studio.quavatro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import nicolasdev.Recoverallmyfiles.R;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.model.ServerConfig;

/**
 * Signs the server requests, and fills the server's dialog from the app settings.
 */
public class RequestSigner implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;
	private String link;

	/**
	 * HMAC-SHA256 of the package and the time, keyed with AppConstants.apiSecret, as hex.
	 */
	public static String sign(String appPackage, String time) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(AppConstants.apiSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] digest = mac.doFinal((appPackage + time).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Title and message come from the settings. Open shows the settings' link and is hidden when
	 * there is none; exit closes the dialog and the activity.
	 */
	public void show(Activity activity, Dialog dialog, ServerConfig config) {
		this.activity = activity;
		this.dialog = dialog;
		this.link = config.getLink();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_signed);
		((TextView) dialog.findViewById(R.id.txtTitle)).setText(config.getTitle());
		((TextView) dialog.findViewById(R.id.txtDes)).setText(config.getMessage());
		View openButton = dialog.findViewById(R.id.btnOpen);
		openButton.setVisibility(link.length() > 0 ? View.VISIBLE : View.GONE);
		openButton.setOnClickListener(this);
		dialog.findViewById(R.id.btnClose).setOnClickListener(this);
		dialog.setCancelable(true);
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		if (view.getId() == R.id.btnOpen) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} else {
			activity.finish();
		}
	}
}
