/*
 * Feeds a grouped list of cash balance sections. Top sections show a header and rows bound to
 * currency balances, and bottom sections show panel rows bound to an account. Each section is a
 * list of RowData whose entry 0 describes the header and whose later entries are child rows.
 * setRows and setCashFormat post SectionRowsUpdater and FormatterSetter to the UI thread, so the
 * shared lists and sources change there before notifyDataSetChanged. createGroupView and
 * createChildView then read topRows, bottomRows, cashSources, cashSource and cashFormatSource to
 * build header, spacer and row views.
 */
package app.milavan.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.compat.StringUtils;
import app.account.model.Account;
import app.account.model.CurrencyBalance;
import app.common.language.Language;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.ui.ThemeKey;

import java.util.ArrayList;

    /**
     * List adapter for cash holding sections: a header per section followed by its rows.
     */
    public class MilaVanAdapter extends TableBaseAdapter {
        /**
         * Sections for group positions 0 to topRows.size() minus one, in order, before any bottom
         * section.
         */
        public ArrayList topRows = new ArrayList();
        /**
         * Group position p at or after topRows.size() maps to index p minus topRows.size() here.
         */
        public ArrayList bottomRows = new ArrayList();
        public CurrencyBalance cashSource = null;
        /** Each top section's own balance, by its index; a section with none binds cashSource. */
        public final ArrayList cashSources = new ArrayList();
        /**
         * The account bound to every bottom-section child row.
         */
        public Account cashFormatSource = null;
        /**
         * Total entries across all sections, header entries included, as computed by
         * SectionRowsUpdater.
         */
        public int rowCount = 0;

        public MilaVanAdapter (Activity activity, ListView listView) {
            super(activity, listView);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return -1;
        }

        @Override
        public int getCount() {
            return this.rowCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getGroupSize(int position) {
            // Entry 0 of a section is its header, so the child count is size minus one. For
            // example, four entries give three children. An empty or null section, or a position
            // outside both lists, gives zero.
            int count = 0;
            if (position >= 0 && position < (this.topRows.size() + this.bottomRows.size())) {
                // "Top" section
                if (position < this.topRows.size()) {
                    ArrayList<RowData> topSection = (ArrayList<RowData>)this.topRows.get(position);
                    if (topSection != null && topSection.size() > 0) {
                        count = topSection.size() - 1;
                    }
                }
                // "Bottom" section
                int bottomPos = position - this.topRows.size();
                // For a top position, bottomPos is negative, so this branch is skipped.
                if (bottomPos >= 0 && bottomPos < this.bottomRows.size()) {
                    ArrayList<RowData> bottomSection = (ArrayList<RowData>)this.bottomRows.get(bottomPos);
                    if (bottomSection != null && bottomSection.size() > 0) {
                        count = bottomSection.size() - 1;
                    }
                }
            }
            return count;
        }

        @Override
        public int getGroupCount() {
            return this.topRows.size() + this.bottomRows.size();
        }

        //----------------------------------------------------------------------------------------
        // Methods
        //----------------------------------------------------------------------------------------
        public void setCashFormat(Account account) {
            // The account is replaced on the UI thread and the list then redraws.
            StockHelper.runOnUiThread(new FormatterSetter(this, account), this.activity);
        }

        public void setRows(ArrayList top, ArrayList bottom, boolean replace) {
            // The new sections take effect on the UI thread, where SectionRowsUpdater also
            // recomputes rowCount.
            StockHelper.runOnUiThread(new SectionRowsUpdater(this, top, bottom, replace), this.activity);
        }

        @Override
        public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {
            Boolean result = Boolean.FALSE;
            View view = convertView;
            RowData row = null;
            CashHeaderView headerView = null;
            // Spacer height is 0 dp for group 0 and 10 dp for every other group.
            final int marginTop = (groupPosition==0) ? 0 : 10;
            final int topBgColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_SUB);
            final int btmBgColor = StockHelper.getThemeColor(ThemeKey.TRANSPARANT);
            final int bgLineColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
            //------------------------------------------------------------------------
            // "Top" section
            //------------------------------------------------------------------------
            if (groupPosition < this.topRows.size()) {
                ArrayList<RowData> topSection = (ArrayList<RowData>)this.topRows.get(groupPosition);
                row = findRow(0, topSection, true);
                // A top section gets a header only when its entry 0 exists and has text or a
                // DataKey; otherwise it falls through to the spacer.
                if (row != null && (!StringUtils.isNullOrEmpty(row.text) || row.kind != DataKey.None)) {
                    if (view != null) {
                        // A recycled header carries its CashHeaderView as the tag set in
                        // inflateHeader; a spacer has no tag, so a new controller is created.
                        headerView = (CashHeaderView)view.getTag();
                    }
                    if (headerView == null) {
                        headerView = new CashHeaderView(this.activity, parent);
                    }
                    // This runs on every call, so a fresh layout is inflated even for a reused
                    // controller. Only the controller object carries over, and bind drops its old
                    // subscription.
                    headerView.inflateHeader();
                    // update is true, so the label and amount are posted at once.
                    headerView.bind(this.sourceOf(groupPosition), row.text, row.kind, true);
                    Language language = this.cache.language;
                    StockHelper.runOnUiThread(new HeaderStyler(headerView), headerView.activity);
                    // The returned view is the newly inflated container, not convertView.
                    view = headerView.viewHolder.container;
                    result = Boolean.TRUE;
                }
            }

            if (!result) {
                //------------------------------------------------------------------------
                // Spacer between sections
                //------------------------------------------------------------------------
                boolean isTop = (groupPosition >= this.topRows.size());
                // isTop is true for every bottom group and isBottom only for the first one. The
                // spacer is transparent-themed on group 0 and on every bottom group, and uses the
                // header background otherwise.
                boolean isBottom = ((groupPosition - this.topRows.size()) == 0);
                boolean isTopHeader = (groupPosition == 0);
                boolean isBottomTop = (this.topRows.size() > 0);
                // configure background color; Integer.MIN_VALUE means no color
                int parentBgColor = (isTopHeader || isTop) ?
                        btmBgColor : topBgColor;
                // The 1 dp line appears only on the first bottom group and only when a top section
                // exists. With two top sections and one bottom section, group 2 gets the line
                // inside a 10 dp spacer.
                int linesBgColor = (isBottomTop && isBottom) ?
                        bgLineColor : Integer.MIN_VALUE;
                // A new spacer is built on every call; convertView is not reused here.
                RelativeLayout parentShape = new RelativeLayout(this.activity);
                view = parentShape;
                if (parentBgColor != Integer.MIN_VALUE) {
                    parentShape.setBackgroundColor(parentBgColor);
                }
                parentShape.setLayoutParams(
                        new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                                StockHelper.dpToPx(marginTop)));

                //------------------------------------
                // Create solid line
                if (linesBgColor != Integer.MIN_VALUE) {
                    RelativeLayout lineShape = null;
                    lineShape = new RelativeLayout(this.activity);
                    lineShape.setBackgroundColor(linesBgColor);
                    lineShape.setLayoutParams(
                            new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                                    StockHelper.dpToPx(1)));
                    parentShape.addView(lineShape);
                }
            }
            return view;
        }

        @Override
        public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
            // Bottom groups index bottomRows by their offset; with three top sections, group 4
            // reads bottomRows index 1.
            boolean isRowPanel = (groupPosition >= this.topRows.size());
            final int rowKind = (isRowPanel) ? (groupPosition - this.topRows.size()) : groupPosition;
            //Get Data in this specific column
            ArrayList<RowData> columnInfo = (isRowPanel) ?
                    (ArrayList<RowData>)this.bottomRows.get(rowKind) : (ArrayList<RowData>)this.topRows.get(rowKind);
            RowData row = null;
            BalanceRowController itemView = null;
            if (convertView != null) {
                // A recycled row carries its BalanceRowController as its tag.
                itemView = (BalanceRowController)convertView.getTag();
            }
            if (itemView == null) {
                itemView = new BalanceRowController(this.activity, parent);
            }
            // Bottom sections use the Panel layout and top sections the Normal one.
            itemView.inflateRow(
                    (isRowPanel) ? RowKind.Panel : RowKind.Normal);
            final boolean oneCell = (childPosition == 0);
            // The first row of a section hides the center view
            if (itemView.views.centerView != null) {
                itemView.views.centerView.setVisibility(oneCell ? View.GONE : View.VISIBLE);
            }
            // childPosition 0 reads entry 1, because entry 0 is the header.
            row = findRow(childPosition, columnInfo, false);
            if (row != null) {
                // Bottom rows bind account data from cashFormatSource, while top rows bind the
                // group's balance through sourceOf.
                if (isRowPanel) {
                    itemView.bindAccountData(this.cashFormatSource,
                            row.text,
                            row.kind,
                            true);
                } else {
                    itemView.bindCashData(this.sourceOf(groupPosition),
                            row.text,
                            row.kind,
                            true);
                }
            }
            Language language = this.cache.language;
            // Colors are reapplied on every call, whether the row is new or recycled.
            itemView.applyColors();
            return itemView.views.container;
        }

        /** The balance that top section groupPosition binds. */
        public final CurrencyBalance sourceOf(int groupPosition) {
            // With two entries in cashSources, groups 0 and 1 bind those entries even when an
            // entry is null, and group 2 onward binds cashSource.
            return groupPosition < this.cashSources.size() ? (CurrencyBalance)this.cashSources.get(groupPosition) : this.cashSource;
        }

        // Index 0 is the section header; rows start at 1
        public final RowData findRow(int index, ArrayList<RowData> ds, boolean header) {
            // A negative index or null list gives null. findRow(0, ds, true) reads ds[0], and
            // findRow(2, ds, false) reads ds[3].
            RowData row = null;
            if (index >= 0 && ds != null) {
                if (index < ds.size()) {
                    int pos = index + (header ? 0 : 1);
                    row = ds.get(pos);
                }
            }
            return row;
        }

        @Override
        public void bindItem(Object content) {
            // Resets a row controller by binding both its cash and account data to null sources,
            // empty labels and DataKey.None with update false; content of any other type is
            // ignored.
            if (content != null && content instanceof BalanceRowController) {
                BalanceRowController itemView = (BalanceRowController)content;
                itemView.bindCashData(null, "", DataKey.None, false);
                itemView.bindAccountData(null, "", DataKey.None, false);
            }
        }
}
