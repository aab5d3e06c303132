/*
 * Calls the fragment's setTab with the stored page index when run.
 */
package app.orders;

public class PageSelectRunnable implements Runnable {

    public final DetailPageChangeListener detailListener;
    public final int position;

    public PageSelectRunnable(final DetailPageChangeListener dpcl, int index) {
        super();
        detailListener = dpcl;
        position = index;
    }

    @Override
    public void run() {
        // The second argument is passed as true on every page selection.
        detailListener.owner.setTab(position, true);
    }
}
