package studio.quavatro;

import android.widget.TextView;

/**
 * Caches a song file row's title view in the row's tag.
 */
final class YourSongViewHolder {
    TextView titleView;

    YourSongViewHolder(YourSongList list) {
    }
}
