/*
 * Holds the trade history screen's views as public fields: buttons, labels, four text-select
 * views, containers, a table and an AnchoredDialog. The constructor's body is empty and ignores
 * its PlaceholderBase argument.
 */
package app.trade.history;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * View references of the trade history screen (TradeHistoryFragment), null until its view is
 * created.
 */
public final class ViewHolder {
	public View backButton;
	public View searchButton;
	public View resetButton;
	public View confirmButton;

	public TextView fromLabel;
	public TextView toLabel;
	public TextView symbolLabel;
	public TextView exchangeLabel;
	public TextView nameLabel;
	public TextView lastQueryTimeLabel;
	public TextView selectMenuLabel;
	public TextView selectDateLabel;

	public UCTextSelectView statusSelect;
	public UCTextSelectView buySellSelect;
	/**
	 * The selector runnables read primarySelector and secondarySelector, and skip their update
	 * while the field is still null.
	 */
	public UCTextSelectView primarySelector;
	public UCTextSelectView secondarySelector;

	public View panel;
	public View menuContainer;
	public View dateContainer;
	public View overlay;
	public RelativeLayout anchor;
	public TCTableBaseView table;
	public AnchoredDialog dialog;

	public ViewHolder(PlaceholderBase placeholderBase) {
	}
}
