/*
 * Runnable that applies a pager position as the owner's selected tab, reaching the owner through
 * the listener that created it.
 */
package app.trade.holder;

public class PageSelectTask implements Runnable {
    public final PageChangeListener pager;
    public final int position;
    @Override
    public void run() {
        pager.owner.setSelectedTab(position, true);
    }

    public PageSelectTask(PageChangeListener pager, int position) {
        this.pager = pager;
        this.position = position;
    }
}
