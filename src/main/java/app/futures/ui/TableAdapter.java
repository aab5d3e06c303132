/*
 * Adapts the futures rows built by RowBuilder to a grouped table. visibleRows is the flat row
 * list, and rowSpans holds, per group, the position of its null header row and its item count.
 * Child views map a group and child index onto visibleRows, and group views show a TableHeader.
 * setRows hands the rebuild to the UI thread, after which the adapter is notified.
 */
package app.futures.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.table.list.TableRow;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

public class TableAdapter extends TableBaseAdapter {
   public ArrayList rowInfos;
   public ArrayList rowSpans;
   public ArrayList visibleRows;
   public static final ArrayList EMPTY_ROWS = new ZeroStartListF();
   /**
    * Passed to each row view together with its quote when the view is bound.
    */
   public int selectedIndex;

   public TableAdapter(Activity activity, ListView listView) {
      super(activity, listView);
      this.rowSpans = new ArrayList();
      this.visibleRows = new ArrayList();
      this.selectedIndex = 0;
   }

   @Override
   public void bindItem(Object item) {
      // A recycled quote view is cleared by giving it a null quote.
      if (item instanceof FuturesQuoteView) {
         ((FuturesQuoteView)item).setQuote((Quote)null, 0, false);
      }

   }

   @Override
   public View createChildView(ViewGroup parent, View convertView, int group, int child) {
      FuturesQuoteView holder;
      if (convertView != null) {
         // A recycled view carries its holder in its tag; a missing tag falls through to building
         // a new holder.
         holder = (FuturesQuoteView)convertView.getTag();
      } else {
         holder = null;
      }

      if (holder == null) {
         holder = new FuturesQuoteView(this.activity, parent);
         holder.setSize(this.tileWidth, this.tileHeight);
         convertView = holder.viewHolder.group;
      }

      TableRow rowInfo = this.getRowInfo(group);
      holder.bindRows(group, child, rowInfo);
      holder.layoutColumns(this.tileWidth, this.tileHeight);
      holder.scrollTo(this.scrollX);
      holder.setLanguage(this.cache.language);
      holder.applyColors(this.cache.theme);
      int groupStart = (Integer)((AbstractMap.SimpleEntry)this.rowSpans.get(group)).getKey();
      // The +1 skips the group's header row: with three items, group 2 starts at 6, so child 0
      // reads position 7.
      int position = groupStart + child + 1;
      Object quote;
      // Positions past the end bind a null quote instead of throwing.
      if (position < this.visibleRows.size()) {
         quote = (Quote)this.visibleRows.get(position);
      } else {
         quote = null;
      }

      holder.setQuote((Quote)quote, this.selectedIndex, true);
      return convertView;
   }

   @Override
   public View createGroupView(ViewGroup parent, View convertView, int group) {
      TableHeader header;
      if (convertView != null) {
         header = (TableHeader)convertView.getTag();
      } else {
         header = null;
      }

      if (header == null) {
         header = new TableHeader(this.activity, parent);
         header.setViewport(this.tileWidth, this.tileHeight);
         convertView = header.views.container;
      }

      TableRow rowInfo = this.getRowInfo(group);
      header.setModel(group, rowInfo);
      header.layoutColumns(this.tileWidth, this.tileHeight);
      header.scrollToX(this.scrollX);
      Language language = this.cache.language;
      header.applyStyle();
      CardTier cardTier = this.cache.theme;
      header.refreshTitles();
      header.applySort(this.columnType, this.sortOrder);
      return convertView;
   }

   @Override
   public int getCount() {
      return this.visibleRows.size();
   }

   @Override
   public int getItemViewType(int position) {
      // Header positions return the group index 0 to 3, and item positions return it plus the span
      // count, 4 to 7, which fits the 8 types declared in getViewTypeCount. With spans (0,1) and
      // (2,3), position 1 is type 4 and position 2 is type 1; a position past every span, or an
      // empty span list, gives -1.
      if (position >= 0 && position < this.visibleRows.size()) {
         int groupIndex = 0;
         Iterator iterator = this.rowSpans.iterator();

         while (iterator.hasNext()) {
            AbstractMap.SimpleEntry span = (AbstractMap.SimpleEntry)iterator.next();
            // header rows get the group index, content rows are offset by the group count
            if (position == (Integer) span.getKey()) {
               return groupIndex;
            }
            int start = (Integer) span.getKey();
            if (position <= start + (Integer) span.getValue()) {
               return groupIndex + this.rowSpans.size();
            }

            ++groupIndex;
         }
      }

      return -1;
   }

   @Override
   public Object getItem(int position) {
      Object item;
      if (position >= 0 && position < this.visibleRows.size()) {
         item = (Quote)this.visibleRows.get(position);
      } else {
         item = null;
      }

      return item;
   }

   @Override
   public int getViewTypeCount() {
      return 8;
   }

   @Override
   public int getGroupSize(int group) {
      int size;
      // A group beyond the recorded spans reports -1, and a null span reports 0.
      if (group < this.rowSpans.size()) {
         if (this.rowSpans.get(group) != null) {
            size = (Integer)((AbstractMap.SimpleEntry)this.rowSpans.get(group)).getValue();
         } else {
            size = 0;
         }
      } else {
         size = -1;
      }

      return size;
   }

   @Override
   public int getGroupCount() {
      // Fixed at the four groups RowBuilder creates on every run.
      return 4;
   }

   // keeps the previous row info when the index is out of range
   public TableRow getRowInfo(int group) {
      // A valid index also stores its entry in sortState, which is what an out-of-range index or a
      // null list then returns.
      ArrayList infos = this.rowInfos;
      if (infos != null && group >= 0 && group < infos.size()) {
         this.sortState = (TableRow)this.rowInfos.get(group);
      }

      return this.sortState;
   }

   /** Rebuilds the rows and group spans from the underlying quote and the contract quotes on the UI thread. */
   public void setRows(Quote underlying, ArrayList<Quote> quotes) {
      // Posting keeps the clear-and-refill and notifyDataSetChanged on the UI thread, where the
      // list reads these rows.
      StockHelper.runOnUiThread(new RowBuilder(this, underlying, quotes), this.activity);
   }
}
