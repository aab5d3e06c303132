package app.norsalio;

import app.model2.record.RootRecord;
import app.ui.bottombar.WatchlistFragment;

/**
 * Hands one record to its page on the UI thread.
 */
public class RecordDeliveryTask implements Runnable {
    public final WatchlistFragment page;
    public final RootRecord record;

    public RecordDeliveryTask(WatchlistFragment page, RootRecord record) {
        this.page = page;
        this.record = record;
    }

    @Override
    public void run() {
        page.onResponse(record);
    }
}
