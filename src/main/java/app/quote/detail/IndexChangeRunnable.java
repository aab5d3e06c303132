/*
 * Applies a pager selection to the fragment: it switches from the stored tab index to the new one,
 * then stores the new index and updates the menu.
 */
package app.quote.detail;

public class IndexChangeRunnable implements Runnable {
    public final int index;
    public final PagerListener holder;


    @Override
    public void run() {
        QuoteFragment parent = this.holder.panel;
        // switchTab must see the old index, so it runs before tabIndex is overwritten.
        parent.switchTab(parent.tabIndex, this.index);
        QuoteFragment parent2 = this.holder.panel;
        parent2.tabIndex = this.index;
        parent2.updateMenu();
    }

    public IndexChangeRunnable(PagerListener holder, int idx) {
        this.holder = holder;
        this.index = idx;
    }
}
