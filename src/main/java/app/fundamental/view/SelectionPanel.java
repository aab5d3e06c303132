/*
 * Single-select list of Period items that fills only the left column: each row shows the period's
 * attributes entry for settings.language. Tapping a row only records selectedItem. Confirming
 * treats the listener as the owning FundamentalFragment and dismisses its dialog. If the pick is a
 * different known statement and a quote is loaded, it switches currentStatement, hides all report
 * views and shows the overlay while the new statement is requested.
 */
package app.fundamental.view;

import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.FinancialReport;
import app.format.StockHelper;
import app.market.model.Period;

import java.util.ArrayList;

public class SelectionPanel extends SelectLayout {

	public final ArrayList items;
	public ItemSelectionListener listener;
	public Period selectedItem;

	public SelectionPanel(Context context) {
		super(context);

		items = new ArrayList();
		listener = null;
		selectedItem = null;

		this.setMode(SelectMode.Single);
	}

	@Override
	public void onConfirmClick(View arg1) {
		// A listener that is not a FundamentalFragment makes the cast below throw
		// ClassCastException.
		ItemSelectionListener newItem = listener;
		if (newItem != null) {
			newItem = listener;
			Period newStatement = selectedItem;
			FundamentalFragment fundFrag = (FundamentalFragment)(Object)newItem;
			StockHelper.runOnUiThread(new DismissDialogTask(fundFrag), fundFrag.activity);
			// A null pick or a period missing from statementTypes only closes the dialog.
			if(newStatement != null && fundFrag.statementTypes.contains(newStatement)) {
				if(!newStatement.equals(fundFrag.currentStatement)) {
					// With no quote loaded the pick is dropped and currentStatement stays as it
					// was.
					if(fundFrag.quote != null) {
						fundFrag.currentStatement = newStatement;
						fundFrag.updateSelectedOption();
						StockHelper.runOnUiThread(new ReportTypeVisibilityTask(fundFrag, FinancialReport.None), fundFrag.activity);
						fundFrag.setOverlayVisible(true);
						// A false return means no request started, so the overlay shown just
						// before is hidden again.
						if(fundFrag.requestStatementUrl() == false) {
							fundFrag.setOverlayVisible(false);
							return;
						}
						return;
					}
				} else {
					return;
				}
			}
		}
	}

	@Override
	public void onCancelClick(View arg) {

	}

	@Override
	public String getLeftItemText(int index) {
		if(index >= 0 && index < items.size()) {
			return ((Period)(items.get(index))).attributes.get(settings.language);
		}

		return "";
	}

	@Override
	public boolean isLeftItemEnabled(int index) {
		// Identity check: only the exact Period object stored by onLeftItemSelected or
		// setSelectedItem counts as selected, not an equal copy.
		if(index >= 0 && index < items.size())
			return (selectedItem == items.get(index));

		return false;
	}

	@Override
	public String getRightItemText(int arg) {
		return "";
	}

	@Override
	public boolean isRightItemEnabled(int arg) {
		return false;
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
	public float getLeftWidthRatio() {
		return 0.4f;
	}

	/**
	 * Copies the elements into the kept list; null or empty input leaves it empty, and the
	 * adapters redraw either way.
	 */
	public void setItems(ArrayList new_items) {
		items.clear();
		if(new_items != null && new_items.size() > 0) {
			items.addAll(new_items);
		}
		refreshAdapters();
	}

	public void setSelectedItem(Period selectedItem) {
		this.selectedItem = selectedItem;
		refreshAdapters();
	}

	@Override
	public void onLeftItemSelected(int pos) {
		if(pos >= 0 && pos < items.size())
			selectedItem = (Period) items.get(pos);
	}

	@Override
	public void onRightItemSelected(int arg) {
	}
}
