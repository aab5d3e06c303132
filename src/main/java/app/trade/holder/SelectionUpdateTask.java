/*
 * Runnable that loads the same selection list and selected index into both the owner's select view
 * and its table select view, skipping any view that is missing.
 */
package app.trade.holder;

import java.util.ArrayList;

public class SelectionUpdateTask implements Runnable {
    public final PortfolioDerivativesFragment owner;
    public final ArrayList list;
    public final int index;
    @Override
    public void run() {
        if (owner.viewHolder.selectView != null) {
            owner.viewHolder.selectView.setSelections(list);
            // The selections are set before the index, so the index refers to the new list.
            owner.viewHolder.selectView.setSelected(index);
        }

        if (owner.viewHolder.tableSelectView != null) {
            owner.viewHolder.tableSelectView.setSelections(list);
            owner.viewHolder.tableSelectView.setSelected(index);
        }
    }

    public SelectionUpdateTask(PortfolioDerivativesFragment owner, ArrayList list, int index) {
        this.owner = owner;
        this.list = list;
        this.index = index;
    }
}
