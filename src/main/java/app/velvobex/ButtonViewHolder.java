/*
 * Holds references to a row's root layout, title, text button and image button; all start null
 * until something assigns them.
 */
package app.velvobex;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ButtonViewHolder {
    public Button button = null;
    public ImageButton imageButton = null;
    public RelativeLayout rootLayout = null;
    public TextView titleView = null;

    public ButtonViewHolder() {
    }
}
