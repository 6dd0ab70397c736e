/*
 * Caches the child views of one tangram_bar row so binding skips repeated lookups.
 * TangramBar.initHolder creates it and stores it as the view's tag, and checkmarkView is filled on
 * the first select.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TangramBarHolder {

    final TangramBar owner;

    public RelativeLayout contentBar;
    public TextView titleView;
    public TextView letterView;
    public TextView counterView;
    public ImageView imageView;
    public ImageView noteIconView;
    public LinearLayout innerLayout;
    public LinearLayout checkmarkView;

    public TangramBarHolder(TangramBar owner)
    {
        this.owner = owner;
    }

    public void setBackground(int color)
    {
        contentBar.setBackgroundColor(color);
    }

}
