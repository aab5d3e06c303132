/*
 * Holds the child views of a price-change view. Every reference starts null until assigned, so
 * updaters check the holder or its views before use.
 */
package app.galratix.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PriceChgViewHolder {


    public View container = null;
    public TextView labelView = null;
    public TextView nameView = null;
    public ImageView arrowView = null;
    public TextView valueView = null;
    public TextView changeView = null;
}
