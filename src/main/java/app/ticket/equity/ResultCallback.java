package app.ticket.equity;

import app.model.detail.Book;
import androidx.fragment.app.Fragment;

/**
 * Receives results from the order screen, each tagged with the Fragment instance it belongs to.
 */
public interface ResultCallback {
	void onItemSelected(Fragment tab, Book item);
	void onHeightMeasured(Fragment tab, int childHeight);
}
