/*
 * Feeds a list view with headline rows built from an ordered list of story ids. getRowView reuses
 * the row holder kept as a recycled view's tag or inflates a new row, looks up the story for the
 * id at the column index, moves the holder's subscription from its old story to the new one and
 * refreshes the cells. When the last id is drawn past the furthest position seen so far, it asks
 * the table's load-more listener for the next page. HeadlineListUpdater replaces itemIds and
 * resets lastPosition to start paging over.
 */
package app.news.headline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.language.Language;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.data.context.NewsItem;
import app.table.view.BrowserListener;
import app.table.view.SectionCallback;
import app.table.view.SectionedAdapter;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

/**
 * Lists news headlines by their item ids
 */
public class HeadlineAdapter extends SectionedAdapter {

    /**
     * Story ids as strings, in display order; the column index given to getRowView indexes into it
     * and its size is the row count.
     */
    public ArrayList itemIds = new ArrayList();
    public int fieldCount = 1;
    /**
     * Highest index that has already asked for more rows. Index 0 never asks, because the check
     * needs c to be greater than lastPosition, so a one-item list does not page.
     */
    public int lastPosition = 0;

    /**
     * Initializes a new instance of the HeadlineAdapter class.
     * @param a Host activity
     * @param l List view
     */
    public HeadlineAdapter(Activity a, ListView l) {
        super(a, l);
    }

    @Override
    public int getItemViewType(int p) {
        // Every row reports the same view type, 0, matching a view type count of 1.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getHeaderView(ViewGroup p, View v, int c) {
        return null;
    }

    @Override
    public View getRowView(ViewGroup view, View t, int s, int c) {
        HeadlineRowHolder p = null;
        if (t != null) {
            p = (HeadlineRowHolder)t.getTag();
        }

        View resultView = t;
        // Reached when there is no recycled view or it carries no holder tag; a new row is then
        // inflated and wired.
        if (p == null) {
            p = new HeadlineRowHolder(activity, view);
            LayoutInflater inflater = p.activity.getLayoutInflater();
            resultView = inflater.inflate(
                    LayoutIds.news_headline_row_ctrl,
                    p.parentView,
                    false);

            p.cell.container = (ViewGroup)resultView;
            // Storing the holder as the tag is what lets a later call with this recycled view skip
            // inflation.
            p.cell.container.setTag(p);
            p.rowViews.logoImage = resultView.findViewById(ViewIds.imgLogo);
            p.rowViews.dateTimeLabel = resultView.findViewById(ViewIds.lbl_DateTime);
            p.rowViews.categoryLabel = resultView.findViewById(ViewIds.lbl_Category);
            p.rowViews.headlineLabel = resultView.findViewById(ViewIds.lbl_Headline);
            p.cell.container.setOnClickListener(new ItemClickListener(p));
            resultView = p.cell.container;
        }

        //Sets item id
        String itemId = null;
        // An index past the end leaves itemId null; the row is still refreshed but gets a story
        // only if the lookup returns one.
        if (c < itemIds.size()) {
            itemId = (String)itemIds.get(c);
        }

        //Loads the story
        NewsItem h = appConfig.getIndexItem(itemId, false);

        //Applied to the row
        p.fieldCount = fieldCount;
        p.rowIndex = s;
        p.columnIndex = c;
        Language language = layoutConfig.language;
        p.refresh();
        p.applyHighlight(layoutConfig.theme);
        // A recycled holder still follows the story it showed before, so it unsubscribes first;
        // otherwise updates to that story would rewrite this reused row.
        if (p.story != null) {
            p.story.removeSubscriber(p);
            p.story = null;
        }

        if (h != null) {
            p.story = h;
            p.resetFields();
            p.story.subscribeAll(p, p.fields);
        }

        p.refresh();

        //Loads next page
        if (lastPosition < c && c == itemIds.size() - 1) {
            // Example: with 20 ids and lastPosition 0, drawing index 19 sets lastPosition to 19
            // and requests more; drawing 19 again does nothing until the list grows or is
            // replaced.
            lastPosition = c;
            if (tableView != null) {
                ViewGroup rowView = p.cell.container;

                //Asks the table for more rows
                SectionCallback listener = ((TCTableBaseView) tableView).loadMoreListener;
                // With no load-more listener set on the table, no further page is requested.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }

        return resultView;
    }

    @Override
    public int getCount() {
        // The row count is the id count, read through sectionSize, which ignores its section
        // argument.
        return sectionSize(0);
    }

    @Override
    public Object getItem(int c) {
        return null;
    }

    @Override
    public int sectionCount() {
        return 0;
    }

    @Override
    public int sectionSize(int p) {
        return itemIds.size();
    }
}
