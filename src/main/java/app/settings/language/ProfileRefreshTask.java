/*
 * Replaces a ProfileAdapter's settings items with a given list and redraws the list. A null or
 * empty list leaves the adapter empty, and notifyDataSetChanged runs in either case.
 */
package app.settings.language;

import java.util.ArrayList;

public class ProfileRefreshTask implements Runnable {
    public final ProfileAdapter list;
    public final ArrayList items;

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

    public ProfileRefreshTask(ProfileAdapter profileAdapter, ArrayList items)
    {
        this.list = profileAdapter;
        this.items = items;
    }
}
