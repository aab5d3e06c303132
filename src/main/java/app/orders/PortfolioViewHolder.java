/*
 * Keeps the equity portfolio screen's views as plain public fields, so each view is looked up once
 * and then read straight from this holder. There is no logic here: every field is null until it is
 * assigned, so code that runs before the views are bound reads null.
 */
package app.orders;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Views of the equity portfolio screen, filled by PortfolioEquityFragment.onViewCreated.
 */
public final class PortfolioViewHolder {
    public RelativeLayout titleView;
    public CompositeCtrl compCtrl;
    public UCTextSelectView currencySelect;
    public TextView lastQueryTimeView;
    public RelativeLayout bottomPanel;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout cashPanel;
    public TextView clientIdView;
    public TextView currencyView;
    public TextView assetView;
    public TextView netProfitView;
    public TextView pctProfitView;
    public TextView stockMktView;
    public TextView maxBuyingPowerView;
    public TextView cashView;
    public TextView availCashView;
    /**
     * Each caption is a separate view from its value here and in the two pairs that follow, so a
     * caption and its value can be set apart from each other.
     */
    public TextView maxWithdrawCaption;
    public TextView maxWithdrawView;
    public TextView accruedInterestCaption;
    public TextView accruedInterestView;
    public TextView cashOnHoldCaption;
    public TextView cashOnHoldView;
    public View sepView5;
    public View sepView6;
    public View sepView7;
    /**
     * The menu and search buttons are CustImageButton, not the platform Button used for the
     * position and orderbook buttons below.
     */
    public CustImageButton menuButton;
    public CustImageButton searchButton;
    public Button positionButton;
    public Button orderbookButton;
    public ViewPager pager;
    public CustPageIndicator pageIndicator;
    public RelativeLayout drawerPanel;
    public UCTextSelectView drawerSelect;
}
