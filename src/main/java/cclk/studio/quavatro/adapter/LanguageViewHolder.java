/*
 * Caches the name, icon and active-marker views of one language row.
 */
package cclk.studio.quavatro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LanguageViewHolder {
	TextView name;
	ImageView icon;
	ImageView activeIcon;

	LanguageViewHolder(LanguageAdapter adapter) {}
}
