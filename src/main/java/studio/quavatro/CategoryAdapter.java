/*
 * Feeds a list view with one row per Category, showing its name. Rows are inflated from item_cat
 * once and then reused, with their CategoryViewHolder kept in the view's tag so the title view is
 * looked up only once per row.
 */
package studio.quavatro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

import cclk.studio.quavatro.model.Category;

/**
 * Lists each category by its name. Views are recycled through a holder stored in
 * the tag.
 */
public final class CategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference, so changes the caller makes to this list show up once the list view is
     * refreshed.
     */
    private ArrayList<Category> categories;

    public CategoryAdapter(CCLK_Main main, ArrayList<Category> categories) {
        this.inflater = LayoutInflater.from(main);
        this.categories = categories;
    }

    @Override
    public final int getCount() {
        return this.categories.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the index itself rather than the Category, so callers must look the object up in
        // their own list.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CategoryViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder created. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.item_cat, null);
            holder = new CategoryViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.item_txtTitle);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CategoryViewHolder) convertView.getTag();
        }
        String title = this.categories.get(position).getName();
        holder.titleView.setText(title);
        return view;
    }
}
