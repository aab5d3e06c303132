package app.ticket.equity;

import app.model.detail.Book;
import b.k.a.k;

/**
 * Receives results from the order screen, each tagged with the k instance it belongs to.
 */
public interface ResultCallback {
	void onItemSelected(k tab, Book item);
	void onHeightMeasured(k tab, int childHeight);
}
