package app.caldalio.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.account.model.AccountSummary;
import app.milavan.ui.BalanceRowController;
import app.milavan.ui.CashHeaderView;
import app.milavan.ui.HeaderStyler;
import app.milavan.ui.RowData;
import app.milavan.ui.RowKind;
import app.common.language.Language;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.ui.ThemeKey;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Panel table of grouped balance rows. headerItems gives the group headers, and panelItems gives
 * each group's rows after its leading header entry.
 */
public class PanelListAdapter extends TableBaseAdapter {

    // data source
    public ArrayList headerItems = new ArrayList();
    public ArrayList panelItems = new ArrayList();
    public AccountSummary pageData = null;

    public int itemCount = 0;

    // ---------------------------------------------------------------------------------------------------
    // TableBaseAdapter methods

    public PanelListAdapter(Activity activity, ListView listView) {

        // call super method
        super(activity, listView);
    }

    @Override
    public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {

        // define padding
        int topPadding = 10;
        // The first group gets no top padding. Every other spacer group is 10dp tall.
        if (groupPosition == 0) topPadding = 0;

        // define colors
        int headerColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_SUB);
        int clearColor = StockHelper.getThemeColor(ThemeKey.TRANSPARANT);
        int separatorColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);

        // check if enough items are defined
        boolean handled = false;
        // A group beyond headerItems, or one whose header has no text and no kind, falls back to a
        // plain spacer view.
        if (groupPosition < this.headerItems.size()) {

            // fetch item data
            ArrayList sections = (ArrayList) this.headerItems.get(groupPosition);
            RowData item = getItemAt(0, sections, true);

            // check required attributes
            if (item != null && (!StringUtils.isEmpty(item.text) || item.kind != DataKey.None)) {

                // pick first view from the list
                CashHeaderView row = null;
                // Only views tagged with a CashHeaderView are reused. The header is inflated again
                // on every bind.
                if (convertView != null) row = (CashHeaderView) convertView.getTag();
                if (row == null) {

                    // create the view
                    row = new CashHeaderView(this.activity, parent);
                }

                // construct header view
                row.inflateHeader();

                // fill in header data
                row.bind(null, item.text, item.kind, true);

                // apply theme
                Language language = this.cache.language;
                // Styling is posted to the UI thread, so it may run after this view has been
                // returned.
                StockHelper.runOnUiThread(new HeaderStyler(row), row.activity);

                // update view
                convertView = row.viewHolder.container;

                // set flag
                handled = true;
            }
        }

        // check if not handled
        if (!handled) {

            // compute state
            boolean isPastHeaders = groupPosition >= this.headerItems.size();
            // This is true only for the first group past the headers, where the separator line is
            // drawn.
            boolean isLast = groupPosition - this.headerItems.size() == 0;
            boolean isOffsetZero = groupPosition == 0;
            // With no headers at all, no separator is drawn.
            boolean hasContent = this.headerItems.size() > 0;

            // assign separator colors
            if (isOffsetZero || isPastHeaders) headerColor = clearColor;
            // Integer.MIN_VALUE is used as the "no color" marker for both colors.
            if (!isLast || !hasContent) separatorColor = Integer.MIN_VALUE;

            // create a layout to host child views
            RelativeLayout baseView = new android.widget.RelativeLayout(this.activity);

            // assign header color
            if (headerColor != Integer.MIN_VALUE) baseView.setBackgroundColor(headerColor);

            // define padding and size
            AbsListView.LayoutParams bns = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StockHelper.dpToPx(topPadding));
            // A new spacer view is made on every call, and recycled views are never reused here.
            baseView.setLayoutParams(bns);

            // add separator
            if (separatorColor != Integer.MIN_VALUE) {

                // construct separator
                RelativeLayout separator = new RelativeLayout(this.activity);

                // assign content
                separator.setBackgroundColor(separatorColor);

                // define size
                bns = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StockHelper.dpToPx(1));
                separator.setLayoutParams(bns);

                // add child
                baseView.addView(separator);
            }

            // assign view
            convertView = baseView;
        }

        // return the view
        return convertView;
    }

    /**
     * groupPosition must be in range for panelItems, or the get call throws.
     */
    @Override
    public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {

        // fetch underlying object
        ArrayList sections = (ArrayList) this.panelItems.get(groupPosition);

        // check if row is the first one
        boolean isFirst = childPosition == 0;

        // pick first view from the list
        BalanceRowController row = null;
        if (convertView != null) row = (BalanceRowController) convertView.getTag();
        if (row == null) {

            // create the view
            row = new BalanceRowController(this.activity, parent);
        }

        // set data model
        row.inflateRow(RowKind.Panel);

        // set separator visibility
        if (row.views.centerView != null) row.views.centerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);

        // fetch data object
        RowData section = getItemAt(childPosition, sections, false);
        // A missing row entry leaves the view bound to its previous data.
        if (section != null) row.bindPnlData(this.pageData, section.text, section.kind, true);

        // apply theme
        Language language = this.cache.language;
        // Colors are applied on the calling thread, unlike the header styling above.
        row.applyColors();

        // update view
        convertView = row.views.container;

        // return the view
        return convertView;
    }

    @Override
    public void bindItem(Object tag) {

        // check arguments
        if (tag instanceof BalanceRowController) {

            // clear bindings only
            ((BalanceRowController) tag).bindPnlData(null, "", DataKey.None, false);
        }
    }

    /**
     * The group size leaves out the section's leading header entry, so a section of 4 entries
     * gives 3 rows. Empty or null sections give 0.
     */
    @Override
    public int getGroupSize(int groupPosition) {

        // initialize state
        int size = 0;

        // check if group is in range
        if (groupPosition >= 0 && groupPosition < this.panelItems.size()) {

            // initialize state
            if (groupPosition >= 0 && groupPosition < this.panelItems.size()) {

                // fetch group items
                ArrayList children = (ArrayList) this.panelItems.get(groupPosition);
                if (children != null && children.size() > 0) size = children.size() - 1;
            }
        }

        // return the value
        return size;
    }

    @Override
    public int getGroupCount() {

        // one group per panel
        int groups = this.panelItems.size();
        return groups;
    }

    @Override
    public Object getItem(int i) {

        // initialize reference
        Object instance = null;

        // return the item
        return instance;
    }

    /**
     * This returns the value set by PanelListUpdater, which counts header entries too.
     */
    @Override
    public int getCount() {

        // return the computed item count
        int count = this.itemCount;

        // return the value
        return count;
    }

    @Override
    public int getViewTypeCount() {

        // single view type
        int viewCount = 1;

        // return the value
        return viewCount;
    }

    /**
     * Walks the sections by size, subtracting each size to find which section a position falls in.
     * Position 0, an empty list or a position past the end returns -1, and a match returns 2.
     */
    @Override
    public int getItemViewType(int position) {

        // initialize state
        int groupIndex = -1;

        // check if group match is needed
        if (position != 0 && this.panelItems.size() > 0) {

            // iterate groups
            for (Iterator it = this.panelItems.iterator(); it.hasNext();) {

                // fetch group items
                ArrayList current = (ArrayList) it.next();

                // check if index is in range
                if (position == 0) return groupIndex;

                // check if index  is in range
                if (position < current.size()) {

                    // assign value
                    groupIndex = 2;

                    // return the value
                    return groupIndex;
                }

                // adjust counter
                position = position - current.size();
            }
        }

        // return the value
        return groupIndex;
    }

    // ---------------------------------------------------------------------------------------------------
    // helper methods

    public final RowData getItemAt(int index, ArrayList sections, boolean atHeader) {

        // check arguments
        RowData section = null;
        // The bounds check uses the raw index before the header shift. For row mode, the last
        // valid index plus one can go past the end.
        if (index >= 0 && sections != null && index < sections.size()) {

            // pick item from the list
            if (!atHeader) index++;
            // Row mode skips entry 0, so row index 0 reads entry 1. Header mode reads the index as
            // given.
            section = (RowData) sections.get(index);
        }

        // return the value
        return section;
    }
}
