package app.quote.list;

import b.t.a.j;

public class PageChangeListener implements j {
	public final IndexConstituentFragment screen;

	/**
	 * Moves the page indicator to the selected page.
	 */
	@Override
	public void c(int state) {
		screen.views.pageIndicator.setItemSelected(state);
	}

	@Override
	public void b(int state) {
	}

	@Override
	public void a(int state, float scale, int flags) {
	}

	public PageChangeListener(IndexConstituentFragment screen) {
		this.screen = screen;
	}
}
