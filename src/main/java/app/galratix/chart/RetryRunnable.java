/*
 * Asks a chart to update its touch mode at most once per instance, passing itself along to the
 * chart.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;

public class RetryRunnable implements Runnable {
    public int attempts = 0;
    public final UCChartMthView chart;

    public RetryRunnable(UCChartMthView chart, int attempts) {
        this.chart = chart;
        this.attempts = attempts;
    }

    public void run() {
        int current = this.attempts;
        // Only a zero count triggers the call. Setting it to 1 before calling makes any later run
        // a no-op. For example, created with 0 it calls once; created with any other count it
        // never calls.
        if(current == 0) {
            this.attempts = 1;
            this.chart.updateTouchMode(this, 0);
        }

    }
}
