/*
 * Caches the views of one quote row; WatchListAdapter.getRowView fills the fields once, when the
 * row is inflated, and the constructor ignores its argument.
 */
package app.equity.hk.quote;

import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

public final class RowViewHolder {
    public TextView exchangeView;
    public CustButton otherButton;
    public TextView otherView;
    public Button priceButton;
    public TextView priceView;
    public TextView symbolView;
    public TextView nameView;

    public RowViewHolder(LoadedFlagTask loadedFlagTask) {
    }
}
