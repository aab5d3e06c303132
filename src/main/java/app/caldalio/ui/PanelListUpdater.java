/*
 * Runnable that replaces a panel adapter's sections and recomputes its row count before notifying
 * the list; itemCount sums the section sizes, so sections of 3 and 2 entries give 5.
 */
package app.caldalio.ui;

import java.util.ArrayList;
import java.util.Iterator;

public class PanelListUpdater implements Runnable {

    public final PanelListAdapter owner
            ;
    public final ArrayList sections
            ;
    public final boolean update
            ;

    @Override
    public void run() {

        // update panels
        this.owner.panelItems.clear();
        // Null or empty input leaves no panels and a count of zero.
        if (this.sections != null && this.sections.size() > 0) this.owner.panelItems.addAll(this.sections);

        // compute item count
        this.owner.itemCount = 0;
        for (Iterator it = this.owner.panelItems.iterator(); it.hasNext();) {

            // fetch current item
            ArrayList current = (ArrayList) it.next();
            // Each size includes the section's first entry, which the adapter's child rows skip.
            this.owner.itemCount = this.owner.itemCount + current.size();
        }

        // notify source change
        this.owner.notifyDataSetChanged();
    }

    public PanelListUpdater(PanelListAdapter owner, ArrayList sections, boolean update) {

        this.owner = owner
        ;
        this.sections = sections
        ;
        this.update = update
        ;
    }
}
