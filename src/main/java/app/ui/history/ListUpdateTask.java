/*
 * Replaces the adapter's records and quotes with the lists given at construction, then calls
 * notifyDataSetChanged. A null or empty list leaves the matching adapter list empty. Entries are
 * copied into the adapter's own lists, so the given lists are not kept.
 */
package app.ui.history;

import java.util.ArrayList;

public class ListUpdateTask implements Runnable {
        public final HistoryListAdapter adapter;
        public final ArrayList newExtraItems;
        public final ArrayList newItems;

        public ListUpdateTask(HistoryListAdapter adapter, ArrayList items, ArrayList extraItems) {
            this.adapter = adapter;
            this.newItems = items;
            this.newExtraItems = extraItems;
        }

        @Override
        public void run() {
            this.adapter.items.clear();
            if (this.newItems != null && this.newItems.size() > 0) {
                this.adapter.items.addAll(this.newItems);
            }
            this.adapter.extraItems.clear();
            if (this.newExtraItems != null && this.newExtraItems.size() > 0) {
                this.adapter.extraItems.addAll(this.newExtraItems);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
