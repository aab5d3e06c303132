/*
 * Runnable that replaces a holding adapter's row items and quote details with new lists, then
 * schedules a refresh; each list is cleared and refilled while synchronized on itself, so code
 * locking that list never sees it half filled.
 */
package app.caldalio.ui;

import java.util.ArrayList;

public class ListsUpdater implements Runnable {

    public final CaldaLioAdapter owner
            ;
    public final ArrayList items
            ;
    public final ArrayList details
            ;

    @Override
    public void run() {

        // lock data items while updating
        synchronized (this.owner.dataItems) {

            // update data items
            this.owner.dataItems.clear();
            // A null or empty input leaves the list empty instead of keeping old rows.
            if (this.items != null && this.items.size() > 0) this.owner.dataItems.addAll(this.items);
        }
        synchronized (this.owner.detailItems) {

            // update detail items
            this.owner.detailItems.clear();
            if (this.details != null && this.details.size() > 0) this.owner.detailItems.addAll(this.details);
        }

        // schedule data refresh
        this.owner.scheduleDataRefresh();
    }

    public ListsUpdater(CaldaLioAdapter owner, ArrayList items, ArrayList details) {

        this.owner = owner
        ;
        this.items = items
        ;
        this.details = details
        ;
    }
}
