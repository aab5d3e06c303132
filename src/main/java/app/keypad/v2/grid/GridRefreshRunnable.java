/*
 * Runnable wrapper around the owner's relayoutRows, so that call can be queued.
 */
package app.keypad.v2.grid;

public class GridRefreshRunnable implements Runnable {

    public final PairView owner;

    public GridRefreshRunnable(PairView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.relayoutRows();
    }

}
