/*
 * Holder of view references for the trade ticket screen. Each view is a public field that starts
 * null, because the constructor ignores its TradeViewsAccess argument and assigns nothing. Other
 * code must fill the fields before they are read, and nothing here binds or clears them.
 */
package app.trade.ticket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

public class TradeViews {
	public CustEditText inputField;
	public ImageButton backButton;

	public TextView titleView;
	/**
	 * codeText and nameText share one declaration but are separate fields.
	 */
	public TextView codeText, nameText;

	public UCTLogTableView logTable;
	public QuoteVNStockDataView stockDataView;
	public QuoteVNStockDataView stockDataView2;
	public UCOrderQueueView orderQueueView;
	public UCOrderQueueView orderQueueView2;
	public RelativeLayout root;
	public CustLinearLayout leftPanel;
	public CustLinearLayout rightPanel;
	public View emptyView;

	public TextView volumeText;
	public ImageView iconView;
	public TextView rateText;

	public TextView statusText;
	public ImageView logoView;

	public View divider1;
	public TextView valueText1;
	public CustLinearLayout bottomPanel;

	public TextView changeText;
	public TextView totalText;

	public View dividerView;
	public Button confirmButton;
	public CustImageButton closeButton;
	public TextView valueText2;
	public CustLinearLayout bottomPanel2;

	public TextView headerText;
	public TextView countText;

	public View divider2;
	public TextView subHeaderText;

	public View divider3;
	public Button submitButton;
	public ImageButton menuButton;

	public View footerView;
	public View loadingView;
	public CustSwipeRefreshLayout swipeRefresh;

	/**
	 * The access argument is not used, so a new instance holds no views.
	 */
	public TradeViews(TradeViewsAccess access) {
	}
}
