/*
 * Plain holder bundling four TextView references: title, value, footer and subtitle.
 */
package app.numpad;

import android.widget.TextView;

public final class NumPadViewHolder
{
    public TextView titleView;
    public TextView valueView;
    public TextView footerView;
    public TextView subtitleView;
}
