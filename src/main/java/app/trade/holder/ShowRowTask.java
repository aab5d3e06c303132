/*
 * Runnable that marks a trade row as enabled again once its cells have been bound.
 */
package app.trade.holder;

public class ShowRowTask implements Runnable {
    public final TradeRowHolder row;
    @Override
    public void run() {
            row.enabled = true;
    }

    public ShowRowTask(TradeRowHolder row) {
        this.row = row;
    }
}
