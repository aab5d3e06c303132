package app.galratix.chart;

import java.util.TimerTask;

import app.data.context.Quote;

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
            Quote tlogData = this.owner.tlogData;
            if (tlogData != null) {
                int maxIndex = tlogData.maxLogIndex;
                this.owner.lastIndex = maxIndex;
                // From indices 5 to 14 there are 10 items; a non-positive max means no items.
                this.owner.itemCount = maxIndex > 0 ? maxIndex - tlogData.minLogIndex + 1 : 0;
            }

            this.owner.scheduleDataRefresh();
        }

    }
}
