/*
 * Static helpers shared across screens. Preferences are stored one file per key, so a put*Pref and
 * its matching get*Pref only meet when both use the same key. Language is resolved in two ways:
 * getLanguageCode uses the Settings choice with a locale fallback, and getLanguageId uses the
 * device locale alone. The remaining helpers copy files, show the exit and signed dialogs, create
 * the app folders on external storage, and report a song on a background thread.
 */
package cclk.studio.quavatro.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import studio.quavatro.RequestSigner;
import cclk.studio.quavatro.model.ServerConfig;
import cclk.studio.quavatro.model.Song;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import nicolasdev.Recoverallmyfiles.R;

public final class AppUtils {
	public static String langIdKey="lang_id";
	public static String langCodeKey="lang_code";

	public static String newestTab="Newest";
	public static String yourRecordTab="YourRecord";
	public static String favTab="Fav";
	public static String recentTab="Recent";
	public static String categoryTab="Category";
	public static String popularTab="Popular";


	/**
	 * Each key gets its own preference file named after the key, holding that one key. A missing
	 * value reads as 0.
	 */
	public static int getIntPref(Context context,String key){
		SharedPreferences pre = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		int value = pre.getInt(key, 0);
		return value;
	}

	/**
	 * Uses the same one-file-per-key scheme as getIntPref; a missing value reads as false.
	 */
	public static boolean getBooleanPref(Context context,String key){
		SharedPreferences pre = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		boolean value = pre.getBoolean(key, false);
		return value;
	}

	/**
	 * A missing value reads as an empty string, which getLanguageCode treats as no stored choice.
	 */
	public static String getStringPref(Context context,String key){
		SharedPreferences pre = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		String value = pre.getString(key, "");
		return value;
	}

	/**
	 * The code picked in Settings, or the device locale's language when none is stored. "tl" is
	 * sent as "pl".
	 */
	public static String getLanguageCode(Context context) {
		String langCode = getStringPref(context, langCodeKey);
		if (langCode.length() == 0)
			langCode = Locale.getDefault().getLanguage();
		if (langCode.equals("tl"))
			langCode = "pl";
		return langCode;
	}

	/**
	 * FileOutputStream truncates an existing target before copying. Both streams are closed, also
	 * when the copy fails.
	 */
	public static void copyFile(File orign, File copied) throws IOException {
		try (InputStream input = new FileInputStream(orign);
				OutputStream output = new FileOutputStream(copied)) {
			byte[] buffer = new byte[1024];
			int i;
			// read returns -1 at end of stream; writing only the i bytes read keeps a short last
			// chunk from carrying stale buffer bytes.
			while ((i = input.read(buffer)) > 0) {
				output.write(buffer, 0, i);
			}
		}
	}

	/**
	 * commit writes to disk before returning, so a get*Pref call right after sees the value; the
	 * file is named after the key, as in the getters.
	 */
	public static void putIntPref(Context c, String name, int value) {
		SharedPreferences pre = c.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor se = pre.edit();
		se.putInt(name, value);
		se.commit();
	}
	
	public static void putStringPref(Context c, String name, String value) {
		SharedPreferences pre = c.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor se = pre.edit();
		se.putString(name, value);
		se.commit();
	}
	
	public static void putBooleanPref(Context c, String name, boolean value) {
		SharedPreferences pre = c.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor se = pre.edit();
		se.putBoolean(name, value);
		se.commit();
	}
	
	/**
	 * The dialog is cancelable, so back closes it without running either listener.
	 */
	public static void showExitDialog(Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.exit_app));
		builder.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(activity.getString(R.string.hint))
		.setCancelable(true)
		.setPositiveButton(activity.getString(R.string.rate), 
				new RateClickListener(activity))
				.setNegativeButton(activity.getString(R.string.exit),
						new ExitClickListener(activity));

		builder.create().show();
	}
	
	/**
	 * THREAD_POOL_EXECUTOR lets several reports run at once instead of queueing on the serial
	 * default, and this call returns at once.
	 */
	public static void reportSong(Activity activity,Song song){
		new SyncSongTask(activity, song).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}
	public static void showSignedDialog(Activity activity,ServerConfig config) {
		Dialog dialog = new Dialog(activity);
		RequestSigner signer = new RequestSigner();
		signer.show(activity, dialog, config);
		dialog.show();
	}
	/**
	 * mkdirs also creates missing parents, so building the song folder creates /Karaoke_Tet/ as
	 * well.
	 */
	public static void createAppFolders() {
		File dir = new File(
				Environment.getExternalStorageDirectory() 
				+ AppConstants.appFolder+AppConstants.songFolder);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		
		dir = new File(
				Environment.getExternalStorageDirectory() 
				+ AppConstants.tempFolder);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}
	
	/**
	 * Reads only the device locale, unlike getLanguageCode, so neither a stored choice nor the
	 * "tl" rewrite applies here. Example: "ko" gives 7, "tl" gives 4, and any unlisted code such
	 * as "en" gives 2.
	 */
	public static int getLanguageId(){
		String languageCode = Locale.getDefault().getLanguage();
		if(languageCode.equals("in")){
			return 1;
		}
		else if(languageCode.equals("tl")){
			return 4;
		}
		else if(languageCode.equals("pt")){
			return 3;
		}
		else if(languageCode.equals("vi")){
			return 5;
		}
		else if(languageCode.equals("ko")){
			return 7;
		}
		else if(languageCode.equals("ja")){
			return 6;
		}
		else if(languageCode.equals("ru")){
			return 8;
		}
		else if(languageCode.equals("fr")){
			return 9;
		}
		else
		{
			return 2;
		}
	}
}
