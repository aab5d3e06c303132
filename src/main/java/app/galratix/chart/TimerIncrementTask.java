/*
 * Adds one to the adapter's offset when run; ChartTimerTask reloads once offset is positive and
 * resets it to zero.
 */
package app.galratix.chart;

public class TimerIncrementTask implements Runnable {

    public final TLogTableAdapter owner;

    public TimerIncrementTask(TLogTableAdapter owner) {
        this.owner = owner;
    }

    public void run() {
        ++this.owner.offset;
    }
}
