/*
 * Shows LanguageItem entries as item_language rows with an icon, a name and an active marker. Rows
 * are inflated once, and their views are cached in a LanguageViewHolder tag; setSelectedId moves
 * the marker by rebinding all visible rows.
 */
package cclk.studio.quavatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.app.settings.LanguageItem;

import nicolasdev.Recoverallmyfiles.R;

/**
 * Lists the languages and shows the active marker only on the entry whose getId() equals selectedId.
 */
public final class LanguageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<LanguageItem> languages;
	/**
	 * Compared with LanguageItem.getId(), not with a list position.
	 */
	private int selectedId;
	private LanguageViewHolder holder;

	public LanguageAdapter(Context context, ArrayList<LanguageItem> data, int selectedId) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.languages = data;
		this.selectedId = selectedId;
	}

	/**
	 * notifyDataSetChanged makes each visible row rebind, so the old marker is hidden and the new
	 * one is shown.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	public int getCount() {
		return languages.size();
	}

	/**
	 * Returns the position itself, not the LanguageItem.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_language, null);
			holder = new LanguageViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
			holder.activeIcon = (ImageView) view.findViewById(R.id.imgActive);
			holder.name = (TextView) view.findViewById(R.id.txtName);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (LanguageViewHolder) convertView.getTag();
		}
		LanguageItem language = languages.get(position);
		holder.icon.setImageResource(language.getIcon());
		holder.name.setText(language.getName());
		// Both branches set visibility, because a recycled row may still show the marker of an
		// earlier item.
		if (selectedId == language.getId()) {
			holder.activeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.activeIcon.setVisibility(View.GONE);
		}
		return view;
	}
}
