package studio.quavatro;

import android.widget.TextView;

/**
 * Caches a category row's title view in the row's tag.
 */
final class CategoryViewHolder {
    TextView titleView;
}
