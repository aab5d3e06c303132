/*
 * Runnable that keeps a list of items until it runs, then hands the list to
 * HkexFuturesView.refreshSelection.
 */
package app.ui.futures.hkex;

import java.util.ArrayList;

public class SetItemsTask implements Runnable {
    public final HkexFuturesView view;
    public final ArrayList items;

    public SetItemsTask(HkexFuturesView hkexFuturesView, ArrayList arrayList) {
        this.view = hkexFuturesView;
        this.items = arrayList;
    }

    @Override
    public void run() {
        this.view.refreshSelection(this.items);
    }
}
