/*
 * Shows each string of a fixed array in the txtGrid view of an item_alpha row, and inflates a row
 * only when no recycled view is passed in.
 */
package cclk.studio.quavatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nicolasdev.Recoverallmyfiles.R;

public final class StringArrayAdapter extends BaseAdapter {
	private Context context;
	private final String[] items;
	
	public StringArrayAdapter(Context context, String[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.length;
	}

	/**
	 * Every position returns null here and id 0 in getItemId, so callers get no item data from the
	 * adapter.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View v, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (v == null) {
			v = inflater.inflate(R.layout.item_alpha, null);
		}
		TextView tv = (TextView) v.findViewById(R.id.txtGrid);
		tv.setText(items[position]);
		return v;
	}
}
