package app.galratix.chart;

import java.util.TimerTask;

import app.data.context.Quote;
import app.format.StockHelper;
import app.table.list.RefreshDataTask;

/**
 * Once ticks are counted and not paused, reloads the log range and refreshes.
 */
public class ChartTimerTask extends TimerTask {
    public final TLogTableAdapter owner;

    public ChartTimerTask(TLogTableAdapter owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.offset > 0 && !this.owner.paused) {
            this.owner.offset = 0;
            // The count changes on the UI thread with the list's notification: a layout between a change
            // here, on the Timer's thread, and the notification finds a count the list was not told of.
            StockHelper.runOnUiThread(this::reload, this.owner.activity);
        }

    }

    /** On the UI thread: reloads the log range and tells the list. */
    private void reload() {
        Quote tlogData = this.owner.tlogData;
        if (tlogData != null) {
            int maxIndex = tlogData.maxLogIndex;
            this.owner.lastIndex = maxIndex;
            // From indices 5 to 14 there are 10 items; a non-positive max means no items.
            this.owner.itemCount = maxIndex > 0 ? maxIndex - tlogData.minLogIndex + 1 : 0;
        }

        new RefreshDataTask(this.owner).run();
    }
}
