/*
 * Sets an AskRowHolder's enabled flag back to true. AskRowHolder.refresh posts it after redrawing
 * its cells.
 */
package app.derivatives.options.ui;

public class MarkStaleTask implements Runnable {
    public final AskRowHolder row;

    @Override
    public void run() {
        row.enabled = true;
    }

    public MarkStaleTask(AskRowHolder row) {
        this.row = row;
    }
}
