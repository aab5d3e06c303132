/*
 * Replaces a SystemInfoAdapter's items with a supplied list and then redraws the adapter;
 * ThemeFragment posts it to the UI thread from onResume.
 */
package app.settings.language;

import java.util.ArrayList;

public class ListRefreshTask implements Runnable {
    public final SystemInfoAdapter list;
    public final ArrayList items;

    public ListRefreshTask(SystemInfoAdapter viewHolder0, ArrayList themes1)
    {
        this.list = viewHolder0;
        this.items = themes1;
    }

    @SuppressWarnings("unchecked")
    public void run()
    {
        synchronized (this.list.items)
        {
            if (this.list.items.size() > 0)
            {
                this.list.items.clear();
            }
        }
        // A null or empty source leaves the adapter empty, but notifyDataSetChanged still runs so
        // the old rows disappear.
        ArrayList items = this.items;
        if (items != null)
        {
            if (items.size() > 0)
            {
                this.list.items.addAll(this.items);
            }
        }
        this.list.notifyDataSetChanged();
    }
}
