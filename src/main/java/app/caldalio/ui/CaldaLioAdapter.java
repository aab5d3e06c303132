package app.caldalio.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.compat.StringUtils;
import app.account.model.PositionDetail;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Table adapter for the portfolio holdings. It has one group whose rows are dataItems. Each row is
 * matched to a quote in detailItems by symbol.
 */
public class CaldaLioAdapter extends TableBaseAdapter {

    // data sources
    public final ArrayList dataItems = new ArrayList();
    public final ArrayList detailItems = new ArrayList();

    // ---------------------------------------------------------------------------------------------------
    // constructor

    public CaldaLioAdapter(Activity activity, ListView listView) {

        // call super methods
        super(activity, listView);
    }

    // ---------------------------------------------------------------------------------------------------
    // TableBaseGroup methods

    @Override
    public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {

        // pick first view from the list
        TableHeader row = null;
        // A recycled view is reused only if its tag holds a TableHeader. A view without a tag
        // falls through to a new header.
        if (convertView != null) row = (TableHeader) convertView.getTag();
        if (row == null) {

            // otherwise, create a new one
            row = new TableHeader(this.activity, parent);

            // adjust the view port
            row.setViewport(this.tileWidth, this.tileHeight);

            // update view
            convertView = row.views.container;
        }

        // hide indicator
        row.setIndicatorHidden(true);

        // set data model
        row.setModel(groupPosition, this.sortState);

        // layout child columns
        row.layoutColumns(this.tileWidth, this.tileHeight);

        // scroll to tracking x position
        row.scrollToX(this.scrollX);

        // reset titles if language change
        Language language = this.cache.language;
        row.refreshTitles();

        // apply theme
        CardTier tier = this.cache.theme;
        row.applyStyle();

        // apply sort indicator
        row.applySort(this.columnType, this.sortOrder);

        // return the item
        return convertView;
    }

    /**
     * Every row belongs to the single group, so the group size is the whole row count.
     */
    @Override
    public int getGroupSize(int groupPosition) {

        // one row per data item
        int size = this.dataItems.size();
        return size;
    }

    @Override
    public int getGroupCount() {

        // single group
        int groups = 1;
        return groups;
    }

    // ---------------------------------------------------------------------------------------------------
    // TableBaseAdapter methods

    @Override
    public void bindItem(Object tag) {

        // check arguments
        if (tag instanceof HoldingRowView) {

            // clear bindings only
            ((HoldingRowView) tag).setDataSources(null, null, false);
        }
    }

    @Override
    public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {

        // pick first view from the list
        HoldingRowView row = null;
        // Only views tagged with a HoldingRowView are recycled. Any other tag makes a new row.
        if (convertView != null) row = (HoldingRowView) convertView.getTag();
        if (row == null) {

            // otherwise, create a new one
            row = new HoldingRowView(this.activity, parent);

            // adjust the layout size
            row.setSize(this.tileWidth, this.tileHeight);

            // update view
            convertView = row.getRootView();
        }

        // hide indicator
        row.setIndicatorHidden(true);

        // set data model
        row.bindRows(groupPosition, childPosition, this.sortState);

        // layout child columns
        row.layoutColumns(this.tileWidth, this.tileHeight);

        // scroll to tracking x position
        row.scrollTo(this.scrollX);

        // translate button titles
        row.setLanguage(this.cache.language);

        // apply theme
        row.applyColors(this.cache.theme);

        // fetch underlying data object
        PositionDetail item = null;
        // An out-of-range position leaves item null, and the field read just below throws on a
        // null item.
        if (childPosition > -1 && childPosition < this.dataItems.size()) item = (PositionDetail) this.dataItems.get(childPosition);

        // resolve symbol
        String code = item.board;
        // Stays null when the symbol is empty or no quote matches. The row is then bound with no
        // quote.
        Quote detail = null;

        // make sure symbol is not empty
        if (!StringUtils.isEmpty(code)) {

            // format for display
            code = StockHelper.formatSymbol(code, Exchange.None, QuoteDelayMode.Realtime);

            // iterate detail items
            for (Iterator it = this.detailItems.iterator(); it.hasNext();) {

                // fetch current detail
                Quote current = (Quote) it.next();

                // skip if symbol does not match
                if (!StockHelper.isEquivalentSymbol(current.code, code)) continue;

                // assign the value
                detail = current;

                // stop searching
                break;
            }
        }

        // set data source
        row.setDataSources(item, detail, true);

        // return the view
        return convertView;
    }

    @Override
    public Object getItem(int position) {

        // fetch underlying item (position 0 is the header)
        Object item = position == 0 ? null : this.dataItems.get(position - 1);

        // return the item
        return item;
    }

    @Override
    public int getItemViewType(int position) {

        // assign view types
        int viewType = 0;
        // Position 0 is the header type (0) and every later position is a row type (1). This
        // matches the two types counted below.
        if (position != 0) viewType = 1;

        // return the value
        return viewType;
    }

    @Override
    public int getViewTypeCount() {

        // indicate data and place holder rows
        int viewCount = 2;

        // return the value
        return viewCount;
    }

    /**
     * Count is rows plus one, so with 3 holdings the list reports 4 positions, one of them the
     * header at offset 0.
     */
    @Override
    public int getCount() {

        // account for the header at offset 0
        int count = this.dataItems.size() + 1;

        // return the value
        return count;
    }
}
