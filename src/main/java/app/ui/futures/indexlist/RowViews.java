/*
 * Holds the row's button and three text views, which getRowView fills; the constructor ignores its
 * argument.
 */
package app.ui.futures.indexlist;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

public final class RowViews {
    public CustButton button;
    public TextView nameView;
    public TextView otherView;
    public TextView priceView;

    public RowViews(RowButtonClickListener listener) {
    }
}
