/*
 * Sets the page indicator's dot count. With fewer than two pages it also returns the pager to page
 * 0; for example, an itemCount of 1 resets to page 0.
 */
package app.quote.list;

public class PageIndicatorUpdater implements Runnable {
	public final TabMode screen;

	public final int itemCount;

	@Override
	public void run() {
		if (screen.views.pageIndicator != null) {
			screen.views.pageIndicator.setItemCount(itemCount);
		}
		if (itemCount < 2 && screen.views.pager != null) {
			screen.views.pager.setCurrentItem(0);
		}
	}

	public PageIndicatorUpdater(TabMode screen, int itemCount) {
		this.screen = screen;
		this.itemCount = itemCount;
	}
}
