/*
 * Applies one list of selection strings and one selected index to the fragment's two selectors,
 * the currency selector and the drawer selector. Either selector may be null and is then skipped.
 * Both receive the same list reference.
 */
package app.orders;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

/**
 * Update the selection views.
 */
public class SelectionsUpdateRunnable implements Runnable {

    public final PortfolioEquityFragment owner;
    public final ArrayList<String> selections;
    /**
     * Index into selections that both selectors mark as chosen.
     */
    public final int selectedIndex;

    public SelectionsUpdateRunnable(final PortfolioEquityFragment pef,
                             final ArrayList<String> strings,
                             int index) {
        owner = pef;
        selections = strings;
        selectedIndex = index;
    }

    @Override
    public void run() {
        UCTextSelectView textSelector = owner.viewHolder.currencySelect;
        if (textSelector != null) {
            // The selections are set before the selected index, so the index refers to the new
            // list.
            textSelector.setSelections(selections);
            textSelector.setSelected(selectedIndex);
        }
        UCTextSelectView layoutSelect = owner.viewHolder.drawerSelect;
        if (layoutSelect != null) {
            layoutSelect.setSelections(selections);
            layoutSelect.setSelected(selectedIndex);
        }
    }
}
