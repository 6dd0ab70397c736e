/*
 * Holds one row's label pair and its title, arrow and icon views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public TextCountPair label;
    public TextView titleView;
    public ImageView arrowView;
    public ImageView iconView;
}
