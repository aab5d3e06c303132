/*
 * Runnable that applies the IndexType cell style for the quote's indexType to the order row's icon
 * view. The quote and the icon view are read only when the runnable executes, and the quote must
 * not be null.
 */
package app.order.panel;

import app.data.context.Quote;
import app.format.CellStyle;
import app.format.ColorHelper;

public class UpdateIndexTypeRunnable implements Runnable {
    public final OrderDetailView owner;
    public final Quote item;

    public UpdateIndexTypeRunnable(OrderDetailView owner, Quote item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run(){
        ColorHelper.applyStyle(CellStyle.IndexType, owner.viewHolder2.iconView, this.item.indexType, false);
    }
}
