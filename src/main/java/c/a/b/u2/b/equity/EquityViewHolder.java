/*
 * Holds references to the views of EquityInfoFragment: the composite control, four balance boxes,
 * six price boxes and the four layouts that group them. The fragment's onCreateView fills every
 * field, and the constructor ignores its argument, so all fields start out null.
 */
package c.a.b.u2.b.equity;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

public final class EquityViewHolder {
    public UCBalanceBoxView balanceBox1;
    public UCBalanceBoxView balanceBox2;
    public UCBalanceBoxView balanceBox3;
    public UCBalanceBoxView balanceBox4;
    public CompositeCtrl compCtrl;
    public RelativeLayout firstBalanceLayout;
    public RelativeLayout priceLayout;
    public UCPriceBoxView priceBox1;
    public UCPriceBoxView priceBox2;
    public UCPriceBoxView priceBox3;
    public UCPriceBoxView priceBox4;
    public UCPriceBoxView priceBox5;
    public UCPriceBoxView priceBox6;
    public RelativeLayout priceLayout2;
    public RelativeLayout secondBalanceLayout;

    public EquityViewHolder(EquityRefreshTask equityRefreshTask) {
    }
}
