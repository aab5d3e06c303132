/*
 * Feeds search results into the table's list view, with one RowHolder per row view. The fragment
 * fills rows and query through ResultsUpdater. createChildView then reuses or inflates a row,
 * binds the entry at that position with the current query, and posts the theme colors. Groups are
 * not used: the group count and every group size are zero, and no group view is made.
 */
package app.stocksearch.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.field.CardTier;
import app.format.StockHelper;
import app.model2.Instrument;
import app.table.list.TableBaseAdapter;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import java.util.ArrayList;

public class SearchResultAdapter extends TableBaseAdapter implements SearchRowOwner {
    /**
     * Raw list of Instrument entries; getCount and getItem read it directly, so getItem throws for
     * an index outside it.
     */
    public ArrayList rows;
    public String query;

    public SearchResultAdapter(Activity activity, ListView lsv) {
        super(activity, lsv);
        this.rows = new ArrayList();
        this.query = null;
    }

    /**
     * Clears the entry and query of a holder passed as tag so the holder keeps nothing stale; tags
     * of other types are ignored.
     */
    @Override
    public void bindItem(Object tag) {
        if (tag instanceof RowHolder) {
            RowHolder holder = (RowHolder) tag;
            if (holder.entry != null) {
                holder.entry = null;
            }
            holder.query = null;
        }
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }

    @Override
    public int getGroupCount() {
        return 0;
    }

    @Override
    public int getGroupSize(int i) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return this.rows.get(i);
    }

    @Override
    public View createChildView(ViewGroup parent, View convertView, int groupPos, int pos) {
        // A recycled row view carries its RowHolder as tag; a view without one gets a new holder.
        RowHolder holder = null;
        if (convertView != null) {
            holder = (RowHolder)convertView.getTag();
        }

        if (holder == null) {
            holder = new RowHolder();
            Activity act = this.activity;
            ListView lsv = this.listView;
            holder.activity = act;
            // Inflated without attaching to the list view, which adds the view itself once it is
            // returned.
            ViewGroup rowView = (ViewGroup)act.getLayoutInflater().inflate(LayoutIds.stock_search_row_ctrl, lsv, false);
            rowView.setClickable(true);
            rowView.setOnClickListener(new RowClickListener(holder));
            holder.views.rowView = rowView;
            holder.views.separatorH = rowView.findViewById(ViewIds.viewSepH);
            holder.views.separatorV = rowView.findViewById(ViewIds.viewSepV);
            holder.views.separatorV2 = rowView.findViewById(ViewIds.viewSepV2);
            holder.views.symbolView = (TextView)rowView.findViewById(ViewIds.lblSymbol);
            holder.views.nameEnView = (TextView)rowView.findViewById(ViewIds.lblNameEn);
            holder.views.nameLocalView = (TextView)rowView.findViewById(ViewIds.lblNameLocal);
            holder.views.marketValueView = (TextView)rowView.findViewById(ViewIds.lblVal_Market);
            holder.views.rowView.setTag(holder);
            // owner lets RowClickListener reach this adapter's table host when the row is tapped.
            holder.owner = this;
            convertView = holder.views.rowView;
        }

        // A position past the end of rows returns the view unbound, so it keeps whatever text it
        // last had.
        if (pos < this.rows.size()) {
            holder.position = pos;
            holder.language = this.cache.language;
            holder.bind();
            CardTier tier = this.cache.theme;
            int captionColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
            int valueColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
            int sepColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
            RowColorUpdater task = new RowColorUpdater(holder, sepColor, captionColor, valueColor);
            StockHelper.runOnUiThread(task, holder.activity);
            Instrument entry = (Instrument)this.rows.get(pos);
            String queryStr = this.query;
            // The new entry replaces the old one; a null entry leaves holder.entry null, so the
            // second bind shows the placeholder.
            if (holder.entry != null) {
                holder.entry = null;
            }
            if (entry != null) {
                holder.entry = entry;
            }
            holder.query = queryStr;
            // This second bind uses the entry and query for this position, because the earlier
            // bind ran before they were set.
            holder.bind();
        }

        return convertView;
    }

    @Override
    public View createGroupView(ViewGroup viewGroup, View view, int i) {
        return null;
    }
}
