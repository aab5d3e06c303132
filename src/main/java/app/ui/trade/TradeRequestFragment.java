/*
 * A test form for trade requests: it inflates a layout, registers itself as click listener on
 * twenty request buttons, and fills the order fields with fixed sample values plus the client id
 * from the shared session state. The session state comes from onAttach, and the text views are
 * kept in fields after inflation. onClick receives each button press but starts no request, so the
 * screen only displays and holds the request values.
 */
package app.ui.trade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.config.PortfolioCache;
import app.config.SessionState;

/**
 * @class TradeRequestFragment
 */
public class TradeRequestFragment extends Fragment
	implements View.OnClickListener {

    public SessionState sessionState;
    public PortfolioCache portfolioCache;

    /**
     * Kept as fields so the form's request values can be read after the view is built; the system
     * order number view is held only locally.
     */
    public TextView marketIdView;
    public TextView clientIdView;
    public TextView buySellView;
    public TextView orderTypeView;
    public TextView stockCodeView;
    public TextView priceView;
    public TextView qtyView;
    public TextView errorCodeView;

    @Override
    public void onAttach (Context context) {
        // Shared state is fetched only when attached to an Activity; onCreateView relies on sessionState
        // being set.
        TradeRequestFragment.super.onAttach (context);
        if (context instanceof Activity) {
            this.sessionState = SessionState.getInstance ();
            this.portfolioCache = PortfolioCache.getInstance ();
            BaseApplication app =
                (BaseApplication) BaseApplication.appContext;
        }
    }

    /**
     * Reads sessionState.clientId, so this must run after onAttach has attached the fragment to an
     * Activity.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        View layout;
        layout = inflater.inflate (
            LayoutIds.test_trade_req,
            container,
            false
        );
        /* set listeners to buttons */
        int [] buttonIds = {
            ViewIds.btn_new_order,
            ViewIds.btn_confirm_order,
            ViewIds.btn_amend_order,
            ViewIds.btn_cancel_order,
            ViewIds.btn_refresh_orders,
            ViewIds.btn_order_details,
            ViewIds.btn_order_exdetails,
            ViewIds.btn_submit_overriding,
            ViewIds.btn_client_basic_info,
            ViewIds.btn_spread_table,
            ViewIds.btn_order_instruction,
            ViewIds.btn_special_order,
            ViewIds.btn_logout,
            ViewIds.btn_change_password,
            ViewIds.btn_cash_holding,
            ViewIds.btn_all_stock_holding,
            ViewIds.btn_instrument_info,
            ViewIds.btn_error_msg,
            ViewIds.btn_stock_holding,
            ViewIds.btn_buying_power
        };
        // All twenty ids must exist in the test_trade_req layout, otherwise findViewById returns
        // null and setting the listener throws.
        for (int buttonId: buttonIds) {
            layout.findViewById (buttonId).setOnClickListener (this);
        }
        /* fill in default values for request fields */
        this.marketIdView = (TextView) layout.findViewById (ViewIds.txt_marketid);
        this.clientIdView = (TextView) layout.findViewById (ViewIds.txt_clientid);
        this.buySellView = (TextView) layout.findViewById (ViewIds.txt_buysell);
        this.orderTypeView = (TextView) layout.findViewById (ViewIds.txt_ordertype);
        this.stockCodeView = (TextView) layout.findViewById (ViewIds.txt_stockcode);
        this.priceView = (TextView) layout.findViewById (ViewIds.txt_price);
        this.qtyView = (TextView) layout.findViewById (ViewIds.txt_qty);
        TextView sysOrderNumView =
            (TextView) layout.findViewById (ViewIds.txt_sys_order_num);
        this.errorCodeView = (TextView) layout.findViewById (ViewIds.txt_errorcode);
        this.marketIdView.setText ("HK");
        this.marketIdView.setText ("HK");
        // The client id is read once here, so a later change in session state shows only when the
        // view is created again.
        this.clientIdView.setText (this.sessionState.clientId);
        // The remaining fields get fixed sample values, which are set again each time the view is
        // created.
        this.buySellView.setText ("B");
        this.orderTypeView.setText ("04");
        this.stockCodeView.setText ("90003");
        this.priceView.setText ("10");
        this.qtyView.setText ("2000");
        this.errorCodeView.setText ("SEE505");
        return layout;
    }

/* implement View.OnClickListener methods */
    @Override
    public void onClick (View view) {
        // the buttons trigger no action
        view.getId ();
    }
}
