/*
 * Opens SingPlay for one song with the same id, artist, title and getYoutubeId extras as the
 * singAndRecord listener, and also sets the justSingKey extra to true. ClipAdapter attaches it to
 * the justSing text of each row.
 */
package cclk.studio.quavatro.adapter;

import android.content.Intent;
import android.view.View;

import studio.quavatro.SingPlay;
import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.data.AppConstants;

final class SingClickListener implements View.OnClickListener {
	private Song song;
	private ClipAdapter adapter;
	SingClickListener(ClipAdapter adapter,Song song){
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
		intent.putExtra(AppConstants.justSingKey, true);
		adapter.context.startActivity(intent);
	}
}
