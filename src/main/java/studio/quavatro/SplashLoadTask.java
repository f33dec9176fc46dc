/*
 * Loads app settings on the splash screen behind a blocking progress dialog, then replaces the
 * splash with CCLK_Main. The constructor shows the dialog, and onPreExecute hides the retry and
 * accept buttons and creates the app folders. The background step fetches server time and then
 * settings. onPostExecute passes the settings string, which is empty on failure, to CCLK_Main
 * under adDataShowKey.
 */
package studio.quavatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.data.SongDatabase;
import cclk.studio.quavatro.webservice.ApiClient;

import nicolasdev.Recoverallmyfiles.R;

public final class SplashLoadTask extends AsyncTask {
    private Splash splash;
    private Activity activity;
    private ProgressDialog progressDialog;

    public SplashLoadTask(Splash splash, Activity activity) {
        this.splash = splash;
        this.activity = activity;
        // The dialog is shown as soon as the task is built, before execute(), and cannot be
        // cancelled, so the user waits until onPostExecute dismisses it.
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(splash.getString(R.string.loading));
        this.progressDialog.show();
        this.progressDialog.setCancelable(false);
    }

    private String fetchSettings() {
        String result = "";
        try {
            SongDatabase database = new SongDatabase(this.activity);
            database.close();
            ApiClient client = new ApiClient(this.activity);
            String time_server = client.getServerTime();
            Log.e("timeserver", time_server + "");
            long timeClient = System.currentTimeMillis();
            // Example: a device clock of 1,000,500 against a server time of 1,000,000 gives a
            // lastSyncTime of 500. An empty server time leaves the previous offset in place. A
            // non-numeric one makes Long.valueOf throw, and the catch then returns "".
            if (time_server.length() > 0) {
                // difference between the device clock and the server clock
                AppConstants.lastSyncTime = timeClient - Long.valueOf(time_server);
            }
            // The signature is built from the app package and the server time string just fetched,
            // not from the device clock.
            String signature = RequestSigner.sign(AppConstants.appPackage, time_server);
            result = client.getSettings(AppUtils.getLanguageCode(this.activity), signature, this.splash.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchSettings();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultStr = (String) result;
        this.progressDialog.dismiss();
        // The splash is finished before CCLK_Main starts, so pressing back from the main screen
        // does not return to it.
        this.splash.finish();
        Intent intent = new Intent();
        intent.setClass(this.splash, CCLK_Main.class);
        intent.putExtra(AppConstants.adDataShowKey, resultStr);
        this.splash.startActivity(intent);
    }

    @Override
    protected final void onPreExecute() {
        this.splash.retryButton.setVisibility(View.GONE);
        this.splash.acceptButton.setVisibility(View.GONE);
        AppUtils.createAppFolders();
    }
}
