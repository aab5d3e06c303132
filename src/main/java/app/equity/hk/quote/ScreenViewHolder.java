/*
 * Holds references to the fragment's screen-level controls, layouts, dialog, labels and price
 * boxes. Every field starts null until assigned, and the tasks and listeners shown here check the
 * control, labels, detail panel and dialog for null before they use them.
 */
package app.equity.hk.quote;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ScreenViewHolder {
    public CompositeCtrl compositeCtrl;
    public RelativeLayout topLayout;
    public StockPairList detailPanel = null;
    public RelativeLayout bottomLayout = null;
    public TCTableBaseView table = null;
    public AnchoredDialog dialog = null;
    public TextView firstLabel = null;
    public TextView secondLabel = null;
    public UCPriceBoxView firstPriceBox = null;
    public UCPriceBoxView secondPriceBox = null;
    public UCPriceBoxView thirdPriceBox = null;

    public ScreenViewHolder(RealtimeToggleListener realtimeToggleListener) {
    }
}
