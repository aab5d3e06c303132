/*
 * Runnable that highlights the tab matching the view's mode, with modes 0, 1 and 2 mapping to the
 * all, second and third tabs. The matching tab gets the active text color and the activated state;
 * the others get the inactive color and are deactivated. Null tabs are skipped, and a mode outside
 * 0 to 2 leaves all three inactive.
 */
package app.stocksearch;

public class TabColorUpdater implements Runnable {
    public final StockSearchView searchView;
    public final int activeColor;
    public final int inactiveColor;

    @Override
    public void run() {
        if(searchView.views.allTab != null) {
            searchView.views.allTab.setTextColor(searchView.mode == 0 ? this.activeColor :
                    this.inactiveColor);
            searchView.views.allTab.setActivated(searchView.mode == 0);
        }

        if(searchView.views.secondTab != null) {
            searchView.views.secondTab.setTextColor(searchView.mode == 1 ? this.activeColor :
                    this.inactiveColor);
            searchView.views.secondTab.setActivated(searchView.mode == 1);
        }

        if(searchView.views.thirdTab != null) {
            searchView.views.thirdTab.setTextColor(searchView.mode == 2 ? this.activeColor :
                    this.inactiveColor);
            searchView.views.thirdTab.setActivated(searchView.mode == 2);
        }
    }

    public TabColorUpdater(StockSearchView searchView, int activeColor, int inactiveColor) {
        this.searchView = searchView;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }
}
