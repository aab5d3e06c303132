/*
 * Runnable that tells the wrapped sectioned adapter that its data changed; notifyDataChanged posts
 * it to the UI thread.
 */
package app.base;

public class DataSetChangeRunnable implements Runnable {
	public final SectionedListAdapter adapter;

	@Override
	public void run() {
		adapter.notifyDataSetChanged();

	}

	public DataSetChangeRunnable(SectionedListAdapter adapter) {
		this.adapter = adapter;
	}
}
