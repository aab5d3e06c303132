/*
 * Holds view references for an EquityUsFragment screen, read through page.views by
 * SetTextRunnable, ShowCtrlRunnable and ShowDetailsClickListener. The constructor assigns nothing,
 * so every field starts null and each of those readers checks for null before use.
 */
package app.equity.us;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;
import app.equity.hk.quote.StockPairList;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ScreenViews {
    public TextView text1;
    public TextView text2;
    public UCPriceBoxView priceBox1;
    public UCPriceBoxView priceBox2;
    public UCPriceBoxView priceBox3;
    public CompositeCtrl ctrl;
    public View sep1View, sep2View;
    public RelativeLayout layout1;
    public RelativeLayout layout2;
    /**
     * ShowDetailsClickListener acts only when both detailPanel and dialog are set.
     */
    public StockPairList detailPanel;
    public AnchoredDialog dialog;
    public TCTableBaseView table;

    public ScreenViews(ShowDetailsClickListener listener) {
        super();
    }
}
