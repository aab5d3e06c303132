/*
 * Rebuilds a table adapter's rows into four groups, each led by a null header row: the first group
 * holds only the given quote, and the other three each repeat the whole item list. It records each
 * group's start position and size in rowSpans, then notifies the adapter.
 */
package app.futures.ui;

import app.data.context.Quote;

import java.util.AbstractMap;
import java.util.ArrayList;

public class RowBuilder implements Runnable {
    public final TableAdapter adapter;
    public final Quote section;
    public final ArrayList items;

    public RowBuilder(final TableAdapter adapter, final Quote section, final ArrayList items) {
        this.adapter = adapter;
        this.section = section;
        this.items = items;
    }

    @Override
    public void run() {
        final TableAdapter target = this.adapter;
        final Quote quote = this.section;
        final ArrayList list = this.items;
        // Both lists are cleared first, so each run replaces the previous layout rather than
        // appending to it.
        target.visibleRows.clear();
        target.rowSpans.clear();
        final int count = list.size();
        // each group starts with a null header row; the first group holds only the quote
        target.visibleRows.add(null);
        target.visibleRows.add(quote);
        target.rowSpans.add(new AbstractMap.SimpleEntry(0, 1));
        target.visibleRows.add(null);
        for (int i = 0; i < count; ++i) {
            target.visibleRows.add(list.get(i));
        }
        target.rowSpans.add(new AbstractMap.SimpleEntry(2, count));
        target.visibleRows.add(null);
        for (int i = 0; i < count; ++i) {
            target.visibleRows.add(list.get(i));
        }
        // Each later group starts one header row past the previous group's items; with three items
        // the starts are 0, 2, 6 and 10, giving 14 rows.
        target.rowSpans.add(new AbstractMap.SimpleEntry(((Integer) ((AbstractMap.SimpleEntry) target.rowSpans.get(1)).getKey()) + count + 1, count));
        target.visibleRows.add(null);
        for (int i = 0; i < count; ++i) {
            target.visibleRows.add(list.get(i));
        }
        target.rowSpans.add(new AbstractMap.SimpleEntry(((Integer) ((AbstractMap.SimpleEntry) target.rowSpans.get(2)).getKey()) + count + 1, count));
        this.adapter.notifyDataSetChanged();
    }
}
