package cclk.studio.quavatro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one song row's views. It is stored as that row's tag.
 */
final class ClipViewHolder {
	LinearLayout headLayout;
	TextView headText;
	TextView songTitle;
	TextView songArtist;
	ImageView icon;
	TextView justSingText;
	TextView singAndRecordText;
	LinearLayout nativeAdLayout;
	LinearLayout adChoiceLayout;
	ImageView nativeAdIcon;
	TextView nativeAdTitle;
	TextView nativeAdBody;
	TextView nativeAdSocialContext;
	TextView nativeAdCallToAction;

	ClipViewHolder(ClipAdapter adapter) {
	}
}
