/*
 * Single-column picker of price ranges, each labelled from the watchlist SessionState finds for
 * it. Picking an item records it, shows that watchlist's contract on the listener view when one is
 * found, and dismisses the view's dialog if it is showing. There is no right column, and Cancel
 * and Confirm do nothing. selectQuote seeds the selection.
 */
package c.a.b.u2.b.selector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.common.language.Language;
import app.config.SessionState;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.CardTier;
import app.market.model.PriceRange;
import app.market.model.Watchlist;
import app.ui.futures.hkex.HkexFuturesView;

import java.util.ArrayList;

public class SingleSelector extends SelectLayout {
	public SessionState quoteManager = SessionState.getInstance();
	public SelectionListener listener = null;
	public ArrayList<PriceRange> items = new ArrayList<PriceRange>();
	public PriceRange selectedItem = null;

	public SingleSelector(Context context) {
		super(context);
		setMode(SelectMode.Single);
	}

	@Override
	public float getLeftWidthRatio() {
		return 0.5f;
	}

	@Override
	public int getLeftSize() {
		return items.size();
	}

	@Override
	public int getRightSize() {
		return 0;
	}

	@Override
	public String getLeftItemText(int position) {
		// A position past the end passes a null range to the lookup; a missing watchlist shows as
		// empty text.
		PriceRange range = (position < items.size()) ? items.get(position) : null;
		Watchlist quote = quoteManager.findQuote(range, true);
		return (quote != null) ? quote.attributes.get(settings.language) : "";
	}

	@Override
	public String getRightItemText(int position) {
		return null;
	}

	@Override
	public void onLeftItemSelected(int position) {
		// Positions outside the list are ignored and selectedItem is unchanged.
		if (position >= 0 && position < items.size()) {
			selectedItem = items.get(position);
			if (position >= 0) {
				PriceRange range = (position < items.size()) ? items.get(position) : null;
				Watchlist quote = quoteManager.findQuote(range, true);
				if (listener != null) {
					HkexFuturesView view = (HkexFuturesView) listener;
					// Without a watchlist the contract shown is left as it was, but the dialog is
					// still dismissed.
					if (quote != null) {
						view.showContract(quote);
					}
					Dialog dialog = view.viewHolder.dialog;
					// Dismissed only while showing, so a pick made with the dialog closed leaves
					// it alone.
					if (dialog != null && dialog.isShowing()) {
						view.viewHolder.dialog.dismiss();
					}
				}
			}
		}
	}

	@Override
	public void onRightItemSelected(int position) {
		// Do nothing
	}

	@Override
	public boolean isLeftItemEnabled(int position) {
		// Only items equal to selectedItem report true; out-of-range positions report false.
		return (position >= 0 && position < items.size()) ? items.get(position).equals(selectedItem) : false;
	}

	@Override
	public boolean isRightItemEnabled(int position) {
		return false;
	}

	@Override
	public void onCancelClick(View v) {
		// Do nothing
	}

	@Override
	public void onConfirmClick(View v) {
		// Do nothing
	}

	@Override
	public void refreshAdapters() {
		super.refreshAdapters();
	}

	@Override
	public void applyTheme(CardTier theme) {
		super.applyTheme(theme);
		super.refreshAdapters();
	}

	/**
	 * A valid range replaces the selection; otherwise a still-valid earlier selection stays, and
	 * failing that the first item, or null on an empty list, is taken. Example: items [A, B],
	 * nothing selected, invalid range: selectedItem becomes A.
	 */
	public void selectQuote(PriceRange range) {
		if (range != null && range.isValid()) {
			selectedItem = range;
		}
		if (selectedItem == null || !selectedItem.isValid()) {
			selectedItem = (items.size() > 0) ? items.get(0) : null;
		}
	}

	public void onDataChanged(Language language) {
		super.refreshAdapters();
	}
}
