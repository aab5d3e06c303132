/*
 * Runnable that tells a SectionedAdapter its data changed, so the refresh runs on whichever thread
 * runs it.
 */
package app.table.view;

public class NotifyDataRunnable implements Runnable {
    public final SectionedAdapter adapter;

    public NotifyDataRunnable(SectionedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
