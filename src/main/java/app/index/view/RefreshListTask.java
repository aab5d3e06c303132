/*
 * Replaces the adapter's Quote list with new items, then notifies the list so that visible rows
 * rebind.
 */
package app.index.view;

import java.util.ArrayList;

public class RefreshListTask implements Runnable
{
	public final IndexListAdapter adapter;
	public final ArrayList		  newItems;

	@Override
	public void run()
	{
		// The elements are copied into the adapter's own list, so later changes to the newItems
		// list do not reach it.
		adapter.items.clear();
		adapter.items.addAll(newItems);
		adapter.notifyDataSetChanged();
	}

	public RefreshListTask(IndexListAdapter adapter, ArrayList newItems)
	{
		this.adapter = adapter;
		this.newItems = newItems;
	}
}
