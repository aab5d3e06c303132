/*
 * Holds references to a detail screen's logo, text and button views so they are looked up once and
 * then reused; every field starts null until other code assigns it.
 */
package app.caldalio.ui;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class CaldaLioDetailViews {

    public ImageView logoView = null;

    public TextView nameText = null;
    public TextView priceText = null;
    public TextView changeText = null;

    public TextView valueText = null;
    public TextView weightText = null;
    public TextView costText = null;
    public TextView profitText = null;
    public TextView typeText = null;
    public TextView dateText = null;

    public TextView noteText = null;
    public TextView statusText = null;
    public TextView countText = null;

    /**
     * Action controls; all fields are public and mutable, so callers fill and read them directly.
     */
    public Button buyButton = null;
    public Button sellButton = null;
    public ImageButton detailButton = null;
}
