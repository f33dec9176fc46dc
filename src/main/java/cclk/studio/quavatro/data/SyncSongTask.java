/*
 * Reports one song's title, getYoutubeId value and language code through ApiClient on a background
 * thread, signing the request with a value derived from server time. Errors, such as a reply that
 * Long.valueOf cannot parse, are printed and the report is dropped.
 */
package cclk.studio.quavatro.data;

import android.app.Activity;
import android.os.AsyncTask;

import studio.quavatro.RequestSigner;
import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.webservice.ApiClient;

final class SyncSongTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Song song;

	SyncSongTask(Activity activity, Song song) {
		super();
		this.activity=activity;
		this.song = song;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return syncSong();
	}

	@Override
	protected void onPostExecute(Void result) {
	}

	private Void syncSong(){
		try {
			
			ApiClient client=new ApiClient();
			
			String value;
			// Example: the first call gets "3000" from the server at local time 5000 and stores
			// 2000; a later call at 5500 sends 3500, so the value tracks server time plus elapsed
			// local time. An empty reply leaves lastSyncTime at 0.
			if(AppConstants.lastSyncTime!=0){
				long diff=System.currentTimeMillis()-AppConstants.lastSyncTime;
				value=""+diff;
			}
			else{
				value= client.getServerTime();
			}
			
			long localTime=System.currentTimeMillis();
			if(value.length()>0)
				AppConstants.lastSyncTime=localTime-Long.valueOf(value);
			final String sig=RequestSigner.sign(AppConstants.appPackage, value);
			final String languageCode=AppUtils.getLanguageCode(activity);
			
			client.sendSongSync(song.getTitle(),song.getYoutubeId(),languageCode,sig);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
}
