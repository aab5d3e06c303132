package app.market.watchlist;

import android.content.Context;
import android.view.View;

import app.config.SessionState;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.Exchange;
import app.field.ProductCode;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.market.model.Trade;
import app.compat.StringUtils;

import java.util.ArrayList;

// select layout
public class GroupSelectorView extends SelectLayout {

    // internal data
    public final ArrayList leftItems = new ArrayList();
    public final ArrayList rightItems = new ArrayList();
    public QuoteCallback listener = null;
    public SessionState store = SessionState.getInstance();
    /**
     * -32768 (Short.MIN_VALUE) means no group is selected.
     */
    public short selectedKey = -32768;
    public Trade selectedItem = null;
    public boolean showPrices = false;

    // ctor
    public GroupSelectorView(Context context) {
        super(context);
        setMode(SelectMode.Double);
    }

    @Override
    public String getRightItemText(int itemIndex) {
        // nullify string
        String value = "";
        // validate item key
        if (itemIndex >= 0 && itemIndex < rightItems.size()) {
            // fetch item key
            Trade record = (Trade)rightItems.get(itemIndex);
            // estimate if delayed
            final boolean isDelayed = record.delay == (short) ProductCode.NB_DELAY.value ||
                record.delay == (short) ProductCode.SSEA_DELAY.value ||
                record.delay == (short) ProductCode.SZNB_DELAY.value ||
                record.delay == (short) ProductCode.SZSEA_DELAY.value;
            // get sorted item
            value = record.format(settings.language, showPrices && !isDelayed);
        }
        // return value
        return value;
    }

    @Override
    public String getLeftItemText(int itemIndex) {
        // nullify string
        String value = "";
        // validate item key
        if (itemIndex >= 0 && itemIndex < leftItems.size()) {
            // fetch item key
            final short itemCode = (Short)leftItems.get(itemIndex);
            // get sorted item
            value = ValueFormat.getTradingVenueName(itemCode, "");
        }
        // return value
        return value;
    }

    @Override
    public void onCancelClick(View view) {
        if (listener != null)
            ((TopRankFragment) listener).dismissPopup();
    }

    @Override
    public void onConfirmClick(View view) {
        // no selected symbol or name - don't respond selection
        if (selectedItem == null) {
            if (listener != null)
                ((TopRankFragment) listener).dismissPopup();
            return;
        }
        // fire selection event
        if (listener != null) {
            // fetch selected symbol name
            final String name = selectedItem.code;
            // interrupt response if invalid symbol
            final TopRankFragment quoteView = ((TopRankFragment)listener);
            // The popup is closed before the symbol check, so an empty code still dismisses it.
            quoteView.dismissPopup();
            if (StringUtils.isEmpty(name))
                return;
            // fire selection event
            final boolean canRespond = quoteView.isNetworkReady() || !StockHelper.isEquivalentSymbol(quoteView.pendingName, name);
            if (canRespond) {
                final String code = StockHelper.formatSymbol(name, Exchange.None, QuoteDelayMode.Realtime);
                // The current quote is replaced with the lookup result, even null; refresh and
                // load only run when a level is found.
                if ((quoteView.mQuote = quoteView.infoSession.findLevel(code, false)) != null) {
                    quoteView.refreshQuoteInfo();
                    if (quoteView.isNetworkReady())
                        quoteView.notifyPageChanged(false);
                    quoteView.loadSymbol(name);
                }
            }
            // The table reloads on every confirm with a non-empty code, even if nothing was
            // loaded.
            if (quoteView.tableView != null)
                quoteView.tableView.scheduleRefresh(false);
        }
    }

    @Override
    public boolean isLeftItemEnabled(int position) {
        // validate item key
        if (position >= 0 && position < leftItems.size()) {
            // fetch item key
            final int groupKey = (Short)leftItems.get(position);
            // get check-state
            return groupKey == selectedKey;
        }
        return false;
    }

    @Override
    public boolean isRightItemEnabled(int position) {
        // validate item key
        if (position >= 0 && position < rightItems.size()) {
            // get selected state
            final Object item = rightItems.get(position);
            return item == selectedItem;
        }
        return false;
    }

    @Override
    public int getLeftSize() {
        return leftItems.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }

    @Override
    public int getRightSize() {
        return rightItems.size();
    }

    @Override
    public void onLeftItemSelected(int position) {
        // validate selected item
        if (position < 0 || position >= leftItems.size())
            return;
        // set group name for next quote list request
        selectedKey = (Short)leftItems.get(position);
        // save selected symbol name
        final int index = rightItems.indexOf(selectedItem);
        // change selector spinner data
        reloadRightItems();
        // update selected symbol name
        onRightItemSelected(index);
        // clear selection decoration
        refreshAdapters();
    }

    @Override
    public void onRightItemSelected(int position) {
        // validate selected item
        if (position >= 0 && position < rightItems.size())
            // save selected item
            selectedItem = (Trade)rightItems.get(position);
    }

    // clear right items and add new list by saved group key
    public final void reloadRightItems() {
        rightItems.clear();
        // validate saved types save to right-items as linked symbol-name data
        final ArrayList levels = store.getLevelsByShort(selectedKey);
        // A null or empty lookup leaves the right list empty.
        if (levels != null && levels.size() > 0)
            rightItems.addAll(levels);
    }

    // methods
    public void setSelectedItems(String symbol) {
        // set selected symbol name and group key
        selectedItem = store.findLevel(symbol, true);
        // The group is the selected item's delay code, or else the first left group, or else
        // -32768 when there are none.
        selectedKey = selectedItem != null ? selectedItem.delay : leftItems.size() > 0 ? (Short)leftItems.get(0) :
            (short) -32768;
        // update right items after left item clicked
        reloadRightItems();
    }
}
