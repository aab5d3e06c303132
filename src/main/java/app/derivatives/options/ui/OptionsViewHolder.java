/*
 * Holds the options screen's views as public fields: the product and date header, the underlying
 * quote labels (open, high, low, close, last, changes, bid and ask), three horizontal scroll
 * views, three tables, the drawer and the number pad container.
 */
package app.derivatives.options.ui;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustHorizontalScrollView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * View references of the options screen (OptionsFragment). Every field is null until the
 * fragment's view is created.
 */
public class OptionsViewHolder {
    public UCTextSelectView selectView;
    public UCTextSelectView drawerSelectView;
    public Button selectOptionsButton;
    public CustImageButton menuButton;
    public TextView productLabel;
    public TextView dateLabel;
    public TextView openLabel;
    public TextView highLabel;
    public TextView lowLabel;
    public TextView closeLabel;
    public TextView lastLabel;
    public TextView lastQtyLabel;
    public TextView pctChgLabel;
    public TextView netChgLabel;
    public TextView bidPriceLabel;
    public TextView bidQtyLabel;
    public TextView askPriceLabel;
    public TextView askQtyLabel;
    public RelativeLayout underlyingView;
    public RelativeLayout drawerView;
    public ViewGroup numPadContainer;
    /**
     * These three scroll views and the three tables below come from the shared table library
     * rather than plain Android widgets.
     */
    public TCCustHorizontalScrollView leftScrollView;
    public TCCustHorizontalScrollView rightScrollView;
    public TCCustHorizontalScrollView chainScrollView;
    public TCTableBaseView bidTable;
    public TCTableBaseView askTable;
    public TCTableBaseView underlyingTable;

    /**
     * The argument is never read. OptionsViewHolderAccess has only a private constructor, so null
     * is the only value a caller can pass.
     */
    public OptionsViewHolder(OptionsViewHolderAccess access) {
    }
}
