/*
 * Two-column picker: the left column lists price ranges, the right lists the unexpired expiry
 * series of the chain found for the chosen range. Picking a left item reloads the right column
 * through loadRightItems, which also makes that range selectedLeft and keeps selectedRight only if
 * it is still listed; picking a right item only records it. selectItem seeds both selections, and
 * Confirm dismisses the popup and then hands selectedRight to the callback.
 */
package c.a.b.u2.b.selector;

import android.content.Context;
import android.view.View;

import app.common.language.Language;
import app.config.SessionState;
import app.derivatives.options.ui.OptionsFragment;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.CardTier;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.market.model.ExpirySeries;
import app.market.model.OptionChain;
import app.market.model.PriceRange;

import java.util.ArrayList;

public class DoubleSelector extends SelectLayout {
	public SessionState quoteManager = SessionState.getInstance();
	public SelectorCallback callback = null;
	public final ArrayList<PriceRange> leftItems = new ArrayList<PriceRange>();
	public final ArrayList<ExpirySeries> rightItems = new ArrayList<ExpirySeries>();
	public PriceRange selectedLeft = null;
	public ExpirySeries selectedRight = null;

	public DoubleSelector(Context context) {
		super(context);
		setMode(SelectMode.Double);
	}

	@Override
	public float getLeftWidthRatio() {
		return 0.5f;
	}

	@Override
	public int getLeftSize() {
		return leftItems.size();
	}

	@Override
	public int getRightSize() {
		return rightItems.size();
	}

	@Override
	public String getLeftItemText(int position) {
		// A position past the end passes a null range to the lookup; a missing chain shows as
		// empty text.
		PriceRange range = (position < leftItems.size()) ? leftItems.get(position) : null;
		OptionChain quote = quoteManager.findQuoteInstrument(range, false);
		return (quote != null) ? quote.attributes.get(settings.language) : "";
	}

	@Override
	public String getRightItemText(int position) {
		ExpirySeries expiry = (position < rightItems.size()) ? rightItems.get(position) : null;
		return (expiry != null) ? ValueFormat.formatDate(QuoteField.YearMth, expiry.expiry) : "";
	}

	@Override
	public void onLeftItemSelected(int position) {
		// Even a null range is passed on; loadRightItems then does nothing, and the adapters are
		// refreshed either way.
		PriceRange range = (position < leftItems.size()) ? leftItems.get(position) : null;
		loadRightItems(range);
		super.refreshAdapters();
	}

	@Override
	public void onRightItemSelected(int position) {
		// A position past the end clears the selection, so Confirm would then pass null.
		selectedRight = (position < rightItems.size()) ? rightItems.get(position) : null;
	}

	@Override
	public boolean isLeftItemEnabled(int position) {
		// Only items equal to selectedLeft report true; out-of-range positions report false.
		return (position >= 0 && position < leftItems.size()) ? leftItems.get(position).equals(selectedLeft) : false;
	}

	@Override
	public boolean isRightItemEnabled(int position) {
		return (position >= 0 && position < rightItems.size()) ? rightItems.get(position).equals(selectedRight) : false;
	}

	@Override
	public void onCancelClick(View v) {
		// Cancel only dismisses; both selections stay as they were.
		if (callback != null) {
			((OptionsFragment) callback).dismissPopup();
		}
	}

	@Override
	public void onConfirmClick(View v) {
		if (callback != null) {
			ExpirySeries result = (selectedRight == null) ? null : selectedRight;
			((OptionsFragment) callback).dismissPopup();
			((OptionsFragment) callback).setSelectedSeries(result);
		}
	}

	@Override
	public void refreshAdapters() {
		super.refreshAdapters();
	}

	@Override
	public void applyTheme(CardTier theme) {
		super.applyTheme(theme);
	}

	/**
	 * A series whose range is in leftItems selects both range and series; otherwise the earlier
	 * selectedLeft stays, or the first range is taken. Example: leftItems [A, B], nothing
	 * selected, series from range C: selectedLeft becomes A, selectedRight stays null, and A's
	 * expiries fill the right column.
	 */
	public void selectItem(ExpirySeries series) {
		if (series != null) {
			if (leftItems.contains(series.range)) {
				this.selectedLeft = series.range;
				this.selectedRight = series;
			}
		}
		if (this.selectedLeft == null) {
			this.selectedLeft = (leftItems.size() > 0) ? leftItems.get(0) : null;
		}
		loadRightItems(selectedLeft);
	}

	public void onDataChanged(Language language) {
		super.refreshAdapters();
	}

	/**
	 * Does nothing for a null or invalid range. Otherwise rebuilds rightItems from the chain's
	 * expiries, dropping expired and repeated entries in first-seen order: expiries [M1, M2
	 * expired, M1, M3] give [M1, M3].
	 */
	public final void loadRightItems(PriceRange range) {
		if (range != null && range.isValid()) {
			OptionChain quote = quoteManager.findQuoteInstrument(range, false);
			ArrayList<ExpirySeries> items = (quote != null) ? quote.expiries : null;
			// Set even when no chain is found, in which case the right column ends up empty.
			selectedLeft = range;

			synchronized (rightItems) {
				if (rightItems.size() > 0) {
					rightItems.clear();
				}

				if (items != null && items.size() > 0) {
					ArrayList<ExpirySeries> list = new ArrayList<ExpirySeries>();
					for (ExpirySeries entry : items) {
						if (!list.contains(entry) && !entry.expired) {
							list.add(entry);
						}
					}
					rightItems.addAll(list);
				}
			}

			// A right selection that the new list lacks moves to the first series, or null on an
			// empty list; a null selection stays null.
			if (selectedRight != null && !rightItems.contains(selectedRight)) {
				selectedRight = (rightItems.size() > 0) ? rightItems.get(0) : null;
			}
			// Refreshes only when a range was loaded.
			super.refreshAdapters();
		}
	}
}
