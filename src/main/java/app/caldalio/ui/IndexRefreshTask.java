/*
 * Runnable that restyles a holding row's logo view from a quote's index type, so the styling call
 * can be posted and run later.
 */
package app.caldalio.ui;

import app.data.context.Quote;
import app.format.CellStyle;
import app.format.ColorHelper;

public class IndexRefreshTask implements Runnable {

    public final HoldingRowView owner;
    public final Quote item;

    /**
     * Owner views and item are read when run, not when constructed, so whatever views the owner
     * holds then get styled.
     */
    @Override
    public void run() {

        // update view
        ColorHelper.applyStyle(CellStyle.IndexType, this.owner.views.logoView, item.indexType, false);
    }

    // ---------------------------------------------------------------------------------------------------
    // constructor

    public IndexRefreshTask(HoldingRowView owner, Quote item) {

        // call super method
        super();

        // apply properties
        this.owner = owner;
        this.item = item;
    }
}
