/*
 * Holds public, non-final references to the widgets of a quote detail panel: labels, icons,
 * separators, sub-panels, two stock data views, bid and ask order queues, a log table and
 * swipe-refresh containers. The constructor assigns none of them, so every field starts as null.
 * Any code reading a field must handle null until a view has been stored there from outside.
 */
package app.trade.amend;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

/**
 * ViewHolder Pattern
 * This holds the view references of the quote detail panel
 *
 */
public final class PanelViews
{
	public View spacerView;
	public CustSwipeRefreshLayout refreshLayout;
	
	public View divider;
	public TextView priceLabel;
	public TextView valueLabel;
	public TextView volumeLabel;
	
	public ImageView qtyIcon;
	public TextView bidLabel;
	
	public TextView askLabel;
	
	public CustLinearLayout qtyPanel;
	public CustLinearLayout pinPanel;
	public TextView stockCodeLabel;
	public TextView shareQtyLabel;
	public TextView qtyLabel;
	public ImageButton closeButton;
	public View separatorTop;
	/**
	 * Five separators share one declaration but are set and read independently, so any of them may
	 * still be null.
	 */
	public View separatorA, separatorB, separatorC, separatorD, separatorE;
	public TextView hintLabel;
	
	public TextView priceValueLabel;
	public TextView stockNameLabel;
	public ImageView statusIcon;

	public CustTextView marketLabel;
	public TextView sharePriceLabel;

	public CustLinearLayout leftPanel, rightPanel;

	public QuoteVNStockDataView quoteDataPrimary, quoteDataSecondary;
	public CustImageButton actionButton;

	/**
	 * The bid and ask sides use the same queue view type, so each side has its own field.
	 */
	public UCOrderQueueView orderQueueBid;

	public UCOrderQueueView orderQueueAsk;

	public UCTLogTableView logTable;

	public PanelViews(WorkspaceViews rootViews) {

	}

	// Read by the state runnables; null until bound.
	public View advanceButton, panelOrderQ, panelFooter, panelSecondary, panelPin;
	public CustSwipeRefreshLayout panelTop;
	public UCTLogTableView contentLayout;
	public TextView backImageButton;
}
