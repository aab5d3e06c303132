/*
 * Selects a tab on the fragment, or refreshes it when it is already current.
 */
package app.quote.detail;

public class PageSwitchRunnable implements Runnable {
    public final int index;
    public final QuoteFragment panel;


    @Override
    public void run() {
        int target = this.index;
        QuoteFragment parent = this.panel;
        // A different index goes through selectTab and returns. The same index calls switchTab
        // with -1 as the old index, which reloads the current tab, and then updates the menu.
        if (target != parent.tabIndex) {
            parent.selectTab(target, false);
            return;
        }
        parent.switchTab(-1, parent.tabIndex);
        this.panel.updateMenu();
    }

    public PageSwitchRunnable(QuoteFragment hold, int idx) {
        this.panel = hold;
        this.index = idx;
    }
}
