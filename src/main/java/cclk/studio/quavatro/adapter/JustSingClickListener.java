/*
 * Opens the SingPlay activity from the adapter's context for one song, passing its id, artist,
 * title and getYoutubeId value as extras under the AppConstants keys, with no just-sing flag.
 */
package cclk.studio.quavatro.adapter;

import android.content.Intent;
import android.view.View;

import studio.quavatro.SingPlay;
import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.data.AppConstants;

final class JustSingClickListener implements View.OnClickListener {
	private Song song;
	private ClipAdapter adapter;
	JustSingClickListener(ClipAdapter adapter,Song song){
		this.adapter=adapter;
		this.song=song;
	}
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, SingPlay.class);
		intent.putExtra(AppConstants.songIdKey, song.getId());
		intent.putExtra(AppConstants.songArtistKey, song.getArtist());
		intent.putExtra(AppConstants.songTitleKey, song.getTitle());
		intent.putExtra(AppConstants.songYoutubeIdKey, song.getYoutubeId());
		adapter.context.startActivity(intent);
	}
}
