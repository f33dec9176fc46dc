/*
 * Lists the user's recordings by title using the item_your_song layout. Each row's
 * YourSongViewHolder, constructed with the YourSongList, is kept in the view tag and reused.
 */
package studio.quavatro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cclk.studio.quavatro.model.SongItem;

import nicolasdev.Recoverallmyfiles.R;

final class YourSongListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<SongItem> songs;
    private YourSongList list;

    /**
     * songs arrives as a raw ArrayList, so its elements must be SongItem; getView casts them when
     * reading the title.
     */
    public YourSongListAdapter(YourSongList list, ArrayList songs) {
        this.list = list;
        this.inflater = LayoutInflater.from(list.context);
        this.songs = songs;
    }

    @Override
    public final int getCount() {
        return this.songs.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the index rather than the SongItem, as in CategoryAdapter.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        YourSongViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it to the parent, which the list view does itself.
            view = this.inflater.inflate(R.layout.item_your_song, parent, false);
            holder = new YourSongViewHolder(this.list);
            holder.titleView = (TextView) view.findViewById(R.id.songTitle);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (YourSongViewHolder) convertView.getTag();
        }
        String title = this.songs.get(position).getTitle();
        holder.titleView.setText(title);
        return view;
    }
}
