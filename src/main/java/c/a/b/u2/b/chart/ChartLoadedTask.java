/*
 * Runnable that switches the fragment's animateEnabled back on. refreshTitleFields posts it after
 * filling the title labels.
 */
package c.a.b.u2.b.chart;

public class ChartLoadedTask implements Runnable {

    public final ChartFragment chart;

    public ChartLoadedTask(ChartFragment chart) {
        this.chart = chart;
    }

    public void run() {
        this.chart.animateEnabled = true;
    }
}
