/*
 * Binds a list of Song objects to item_clip rows. Each row shows title, artist and a cover loaded
 * through Universal Image Loader, plus an optional header, two tap targets that open SingPlay, and
 * an optional native ad block. getView inflates a row once, caches its child views in a
 * ClipViewHolder stored as the row's tag, and reuses that holder on every later bind. Because rows
 * are recycled, every bind sets each optional part's visibility both ways and replaces both click
 * listeners, so nothing from an earlier song stays on screen. setSongs swaps the backing list and
 * triggers a redraw.
 */
package cclk.studio.quavatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cclk.studio.quavatro.model.Song;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

public final class ClipAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<Song> clips;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Points at the holder of the row bound last; getView overwrites it on each call, so it only
	 * has meaning inside one call.
	 */
	private ClipViewHolder holder;
	Context context;
	
	public ClipAdapter(ArrayList<Song> theLinks, Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.clips = theLinks;
		this.context=context;
		
		// Turns off Universal Image Loader's log output for the whole process, not only for this
		// adapter.
		L.writeLogs(false);
	}
	
	/**
	 * Keeps the given list itself, not a copy, and asks the list to rebind every visible row.
	 */
	public void setSongs(ArrayList<Song> clips) {
		this.clips = clips;
		notifyDataSetChanged();
	}
	public int getCount() {
		return clips.size();
	}

	/**
	 * Returns the position as an Integer, not the Song at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// Inflated without a parent, so layout params on the root of item_clip are not
			// applied.
			view = inflater.inflate(R.layout.item_clip, null);
			
			holder = new ClipViewHolder(this);
			holder.headLayout = (LinearLayout) view
					.findViewById(R.id.llHead);
			holder.headText = (TextView) view.findViewById(R.id.txtHead);
			holder.songTitle = (TextView) view.findViewById(R.id.songTitle);
			holder.songArtist = (TextView) view.findViewById(R.id.songArtist);
			holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
			holder.justSingText = (TextView) view
					.findViewById(R.id.txtJustSing);
			holder.singAndRecordText = (TextView) view
					.findViewById(R.id.txtSingandRecord);
			
			holder.nativeAdLayout=(LinearLayout) view.findViewById(R.id.layoutNativeAd);
			holder.adChoiceLayout=(LinearLayout) view.findViewById(R.id.layoutAdChoice);
			holder.nativeAdIcon=(ImageView) view.findViewById(R.id.native_ad_icon);
			holder.nativeAdTitle=(TextView) view.findViewById(R.id.native_ad_title);
			holder.nativeAdBody=(TextView) view.findViewById(R.id.native_ad_body);
			holder.nativeAdSocialContext=(TextView) view.findViewById(R.id.native_ad_social_context);
			holder.nativeAdCallToAction=(TextView) view.findViewById(R.id.native_ad_call_to_action);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ClipViewHolder) view.getTag();
		}
		Song link = clips.get(position);
		String title = link.getTitle();
		String artist = link.getArtist();
		
		holder.songTitle.setText(title);
		holder.songArtist.setText(artist);
		
		String imageUrl = clips.get(position).getImageUrl();
		imageLoader.displayImage(imageUrl, holder.icon);
		
		// Recommended songs get a visible header whose colours and label depend on isFromYoutube;
		// any other song hides the header with GONE, so it takes no space.
		if (link.isRecommended()) {
			if (link.isFromYoutube()) {
				holder.headLayout.setVisibility(View.VISIBLE);
				holder.headLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.bg_youtube_search));
				holder.headText.setTextColor(context.getResources()
						.getColor(R.color.txt_youtube_search));
				holder.headText.setText(context.getString(R.string.fromyoutube));
			} else {
				holder.headLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.bg_recommend_search));
				holder.headLayout.setVisibility(View.VISIBLE);
				holder.headText.setTextColor(context.getResources().getColor(
						R.color.txt_recommend_search));
				holder.headText.setText(context.getString(R.string.recommended));
			}
		} else {
			holder.headLayout.setVisibility(View.GONE);
		}
	
		// The justSing text opens SingPlay with the just-sing extra set to true, and the
		// singAndRecord text opens it without that extra; new listeners bound to this row's song
		// replace those of the previous bind.
		holder.justSingText.setOnClickListener(new SingClickListener(this,link));
		
		holder.singAndRecordText
		.setOnClickListener(new JustSingClickListener(this,link));
		
		final NativeAd nativeAd=link.getNativeAd();
		if(nativeAd!=null){
		
			holder.nativeAdLayout.setVisibility(View.VISIBLE);
			holder.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
	        holder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
	        holder.nativeAdTitle.setText(nativeAd.getAdTitle());
	        holder.nativeAdBody.setText(nativeAd.getAdBody());
	        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), holder.nativeAdIcon);
			
			final AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
			// The container keeps at most one AdChoicesView; once a row has one, later binds leave
			// it in place.
			if(holder.adChoiceLayout.getChildCount()==0){
				holder.adChoiceLayout.addView(adChoicesView,0);
			}

	        // Registers the whole ad block with the ad for click handling.
	        nativeAd.registerViewForInteraction(holder.nativeAdLayout);
		}else{
			holder.nativeAdLayout.setVisibility(View.GONE);
		}
		return view;
	}

}
