package app.news.storyview;

import java.util.ArrayList;

/**
 * The <code>Runnable</code> for refreshing the ListView
 * 
 */
public class ListRefreshRunnable implements Runnable {
	public final NewsListAdapter owner;
    public final ArrayList items;

    /**
     * Creates a <code>ListRefreshRunnable</code> instance.
     * @param caller the underlying <code>NewsListAdapter</code>
     * @param source the array list of new items
     */
    public ListRefreshRunnable(NewsListAdapter caller, ArrayList source) {
        owner = caller;
        items = source;
    }
    
    @Override
	public void run() {
        // Replaces the contents in place rather than swapping lists, so the adapter keeps the same
        // list object, then notifies it.
        owner.items.clear();
        owner.items.addAll(items);
        owner.notifyDataChanged();
    }
}
