/*
 * Fetches song categories off the main thread and fills CCLK_Main's category list. doInBackground
 * asks the server for its time, stores the clock offset, signs the app package with that time and
 * requests categories for the device language. onPostExecute then parses the returned JSON array
 * into Category objects on the UI thread.
 */
package studio.quavatro;

import android.os.AsyncTask;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.model.Category;
import cclk.studio.quavatro.webservice.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

final class SongListLoader extends AsyncTask {

    private CCLK_Main activity;

    SongListLoader(CCLK_Main activity) {
        this.activity = activity;
    }

    private String load() {
        // An empty string signals failure: any exception leaves json empty, and onPostExecute then
        // leaves the screen unchanged.
        String json = "";
        try {
            ApiClient api = new ApiClient();
            String time = api.getServerTime();
            long curTime = System.currentTimeMillis();
            // Offset example: a server time of 1000 against a local 1500 stores 500. An empty
            // server reply keeps the previous lastSyncTime, but signing still goes ahead with the
            // empty time.
            if (time.length() > 0)
                AppConstants.lastSyncTime = curTime - Long.valueOf(time);
            String secret = RequestSigner.sign(AppConstants.appPackage, time);
            json = api.getCategories(AppUtils.getLanguageCode(activity), secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return load();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String json = (String) result;
        JSONObject object;
        try {
            // Each array element is wrapped in a Category and appended to activity.categories. The
            // adapter is rebuilt only for a non-empty response.
            if (json.length() > 0) {
                JSONArray array = new JSONArray(json);
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    // optJSONObject gives null for an element that is not an object, and Category
                    // receives that null as is.
                    object = array.optJSONObject(i);
                    Category category = new Category(object);
                    // Entries are appended to the existing list, so anything already in
                    // activity.categories stays in front of them.
                    activity.categories.add(category);
                }
                activity.categoryAdapter = new CategoryAdapter(activity, activity.categories);
                activity.categoryList.setAdapter(activity.categoryAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
