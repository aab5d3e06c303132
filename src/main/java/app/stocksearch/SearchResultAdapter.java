/*
 * List adapter that shows stock search results as one or two sections, each a header followed by
 * instrument rows. setResults rebuilds items, a flat list in which every section starts with a
 * null header placeholder followed by its instruments, plus sections, entries of each header's
 * position and child count, and headerItems, the top results. getGroupSize, getItemViewType and
 * createChildView read these lists to size groups, classify positions and map a child to its
 * instrument. Header and row views are built once per recycled view, then rebound and recolored on
 * each call.
 */
package app.stocksearch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.common.language.Language;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.field.CardTier;
import app.format.StockHelper;
import app.model2.Instrument;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.table.list.TableRow;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchResultAdapter extends TableBaseAdapter implements SearchRowHost {
    /**
     * Entries of (header position in items, number of children in that section), one per section,
     * in order.
     */
    public ArrayList sections;
    /**
     * Two top results and three others give [null, t1, t2, null, r1, r2, r3].
     */
    public ArrayList items; // Flattened list of items, ordered by section
    /**
     * Copy of the top results from the last setResults; getGroupCount only checks whether it is
     * empty.
     */
    public ArrayList headerItems;
    /**
     * Row data per group; when null or out of range, getRowData returns the inherited sortState
     * unchanged.
     */
    public ArrayList rows;
    /**
     * Query from the last setResults; createChildView hands it to each row for highlighting.
     */
    public String query;
    /**
     * Non-zero turns on the header's autoFit in createGroupView.
     */
    public int highlight;

    public SearchResultAdapter(Activity activity, ListView listView) {
        super(activity, listView);
        this.sections = new ArrayList();
        this.items = new ArrayList();
        this.headerItems = new ArrayList();
        this.query = null;
        this.highlight = 0;
    }

    /**
     * Returns the section's stored child count, 0 for a null entry and -1 past the last section;
     * with sections [(0,2),(3,3)], group 1 gives 3.
     */
    @Override
    public int getGroupSize(int groupIndex) {
        int size;
        if(groupIndex < this.sections.size()) {
            if(this.sections.get(groupIndex) == null) {
                size = 0;
            }
            else {
                size = ((Integer)((AbstractMap.SimpleEntry)this.sections.get(groupIndex))
                        .getValue()).intValue();
            }
        }
        else {
            size = -1;
        }

        return size;
    }

    /**
     * Two groups only when there are top results and items; after setResults items holds at least
     * one placeholder, so this follows whether top results exist, and before any setResults it is
     * 1.
     */
    @Override
    public int getGroupCount() {
        int count;
        if(this.headerItems.size() <= 0 || this.items.size() <= 0) {
            count = 1;
        }
        else {
            count = 2;
        }

        return count;
    }

    /**
     * Counts header placeholders too: the seven-slot example gives 7, not 5 instruments.
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Out-of-range positions give null, and header positions also give null because items holds
     * null there.
     */
    @Override
    public Object getItem(int position) {
        Object item;
        if(position < 0 || position >= this.items.size()) {
            item = null;
        }
        else {
            item = (Instrument) this.items.get(position);
        }

        return item;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if(position < 0 || position >= this.items.size()) {
            viewType = -1;
        }
        else {
            // Walks sections in order: a position equal to a section's key is a header (0), one up
            // to key plus count is a child (1), otherwise the next section is tried, and -1
            // remains if none matches. With [(0,2),(3,3)], positions 0, 2, 3 and 5 give 0, 1, 0
            // and 1.
            Iterator iterator = this.sections.iterator();
            while(true) {
                if(iterator.hasNext()) {
                    Object entry = iterator.next();
                    if(position != ((Integer)((AbstractMap.SimpleEntry)entry).getKey()).intValue()) {
                        if(position <= ((Integer)((AbstractMap.SimpleEntry)entry).getKey()).intValue() +
                                ((Integer)((AbstractMap.SimpleEntry)entry).getValue()).intValue()) {
                            viewType = 1;
                        }
                        else {
                            continue;
                        }

                        break;
                    }
                    viewType = 0;
                }

                break;
            }
        }

        return viewType;
    }

    /**
     * Matches the two types getItemViewType returns for valid positions: header 0 and child 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Stores the fetched row in the inherited sortState before returning it, so an invalid
     * position returns whatever was last stored.
     */
    public TableRow getRowData(int position) {
        if(this.rows != null && position >= 0 && position < this.rows.size()) {
            this.sortState = (TableRow) this.rows.get(position);
        }

        return this.sortState;
    }

    /**
     * Only clears a SearchRow's item and highlight query; any other object is ignored.
     */
    @Override
    public void bindItem(Object row) {
        if (row instanceof SearchRow) {
            SearchRow resultRow = (SearchRow) row;
            resultRow.item = null;
            resultRow.highlightQuery = null;
        }
    }

    @Override
    public View createGroupView(ViewGroup parent, View convertView, int groupIndex) {
        TableHeader header = null;
        View return_view = convertView;
        // A recycled view is reused only when its tag holds a TableHeader; otherwise a new header
        // is built and its container is returned instead of convertView.
        if(convertView != null) {
            header = (TableHeader)convertView.getTag();
        }

        if(header == null) {
            header = new TableHeader(activity, parent);
            header.setViewport(this.tileWidth, this.tileHeight);
            return_view = header.views.container;
        }

        // Rebinding runs for new and reused headers alike: model from getRowData, fixed row height
        // 30, autoFit from highlight, then layout and scrolling to the shared scrollX.
        header.setModel(groupIndex, this.getRowData(groupIndex));
        header.rowHeight = 30;
        header.autoFit = this.highlight != 0;
        header.layoutColumns(this.tileWidth, this.tileHeight);
        header.scrollToX(this.scrollX);
        Language language = this.cache.language;
        header.refreshTitles();
        CardTier tier = this.cache.theme;
        // Theme colors are applied only when the header has a model.
        if(header.model != null) {
            header.views.header.setBackgroundColor(StockHelper.getThemeColor
                    (ThemeKey.BGCOLOR_VIEW_DEF_WHITE));

            header.views.emptyView.setBackgroundColor(StockHelper.getThemeColor
                    (ThemeKey.BGCOLOR_VIEW_DEF_WHITE));

            header.views.loadingFooter.setBackgroundColor(StockHelper.getThemeColor
                    (ThemeKey.BGCOLOR_VIEW_DEF_WHITE));

            int i = 0;
            while(true) {
                if(i >= header.model.columnCount) {
                    break;
                }

                ViewGroup column = null;
                // Columns before lockCount live in content and the rest in footer offset by
                // lockCount; with lockCount 1, column 3 is footer child 2. Child 1 of each column
                // is recolored only when it is a TextView.
                if(i < header.model.lockCount) {
                    column = (ViewGroup)header.views.content.getChildAt(i);
                }
                else {
                    column = (ViewGroup)header.views.footer.getChildAt(i -
                            header.model.lockCount);
                }

                View cell = column.getChildAt(1);
                if(cell instanceof TextView) {
                    ((TextView)cell).setTextColor(StockHelper.getThemeColor
                            (ThemeKey.FGCOLOR_TEXT_DEF_BLACK));
                }
                i++;
            }
        }

        // Shows the adapter's current sort column and order on every rebind.
        header.applySort(this.columnType, this.sortOrder);
        return return_view;
    }

    @Override
    public View createChildView(ViewGroup parent ,View convertView, int groupIndex, int
            childIndex) {
        SearchRow row = null;
        // Same recycling rule as headers: reuse when the tag holds a SearchRow, otherwise create
        // one and inflate its layout.
        if(convertView != null) {
            row = (SearchRow)convertView.getTag();
        }

        View return_view = convertView;
        if(row == null) {
            row = new SearchRow(this.activity, parent);
            row.setSize(this.tileWidth, this.tileHeight);
            row.modernActivity = this.activity;

            final ViewGroup root = (ViewGroup) this.activity.getLayoutInflater()
                    .inflate(LayoutIds.stock_search_vn_row_ctrl, this.listView, false);

            // The whole row is clickable; RowClickListener reports the section and row indices set
            // on every bind below.
            root.setClickable(true);
            root.setOnClickListener(new RowClickListener(row));

            row.views.rowView = root;

            row.views.separatorH = root
                    .findViewById(ViewIds.viewSepH);

            row.views.separatorV = root
                    .findViewById(ViewIds.viewSepV);

            row.views.symbolLabel = (TextView) root
                    .findViewById(ViewIds.lblSymbol);

            row.views.nameLabel = (TextView) root
                    .findViewById(ViewIds.lblNameEn);

            // The tag lets a later call recover this SearchRow from the recycled view, and host
            // lets RowClickListener reach this adapter's table host.
            row.views.rowView.setTag(row);
            row.host = this;
            return_view = row.views.rowView;
        }

        row.bindRows(groupIndex, childIndex, this.getRowData(groupIndex));
        row.layoutColumns(this.tileWidth, this.tileHeight);
        row.scrollTo(this.scrollX);
        row.sectionIndex = groupIndex;
        row.rowIndex = childIndex;
        row.language = this.cache.language;
        // This refresh uses whatever item the row still holds; the refresh at the end posts text
        // for the item chosen below.
        row.refresh();
        row.applyColors(this.cache.theme);
        // Flat index is section key, plus 1 for the header slot, plus childIndex; with
        // [(0,2),(3,3)], group 1 child 2 gives 3 + 1 + 2 = 6, the last of seven items.
        int itemIndex = ((Integer)((
                AbstractMap.SimpleEntry)this.sections.get(groupIndex)).getKey()).intValue() + 1
                + childIndex;
        Instrument stock = null;
        // An index past the list leaves stock null, so row.item ends up null and the row shows a
        // blank instrument without highlighting.
        if(itemIndex < this.items.size()) {
            stock = (Instrument)this.items.get(itemIndex);
        }

        String query = this.query;
        if (row.item != null) {
            row.item = null;
        }

        if (stock != null) {
            row.item = stock;
        }
        row.highlightQuery = query;
        row.refresh();
        return return_view;
    }

    /**
     * Lays the results out as one or two sections: the top results (when there are any), then the
     * rest. Each section is an entry of its header's position in items and its item count; the
     * header takes one slot of items, so a child sits at key + 1 + child index.
     */
    public void setResults(ArrayList<Instrument> topResults, ArrayList<Instrument> results, String query) {
        this.query = query;
        this.headerItems.clear();
        this.items.clear();
        this.sections.clear();
        // headerItems is refilled even when topResults is empty, which keeps getGroupCount at 1.
        this.headerItems.addAll(topResults);
        if (topResults.size() > 0) {
            this.sections.add(new AbstractMap.SimpleEntry(Integer.valueOf(this.items.size()), Integer.valueOf(topResults.size())));
            this.items.add(null);
            this.items.addAll(topResults);
        }
        // The main section is added even for empty results, so items always gets a placeholder; no
        // top results and four results give sections [(0,4)] and five items.
        this.sections.add(new AbstractMap.SimpleEntry(Integer.valueOf(this.items.size()), Integer.valueOf(results.size())));
        this.items.add(null);
        this.items.addAll(results);
        // Scheduled only after every list is rebuilt, so the refresh sees one consistent layout.
        scheduleDataRefresh();
    }
}
