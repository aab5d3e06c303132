/*
 * List adapter that shows one header group followed by rows that line up three quote series by
 * index. Each row takes the quote at the same position in the primary, secondary and tertiary
 * series from a shared cache keyed by the series' string keys, so the row count is the length of
 * the longest series. Header and row views are recycled through the tag of the convert view, and
 * rows are bound again to their quotes on every draw.
 */
package app.quote.switchmap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.data.context.NewsSection;
import app.data.context.Quote;
import app.field.CardTier;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;

import java.util.HashMap;

public class QuoteListAdapter extends TableBaseAdapter {
   /**
    * Holds quotes under the keys taken from the series lists; a key with no entry yields a null
    * quote for that slot.
    */
   public final HashMap<String, Quote> itemCache = new HashMap<>();
   public NewsSection primarySeries = null;
   public NewsSection secondarySeries = null;
   public NewsSection tertiarySeries = null;

   public QuoteListAdapter(Activity context, ListView listView) {
      super(context, listView);
   }

   @Override
   public void bindItem(Object item) {
      // Binding nulls without notify detaches the row from the quotes it was subscribed to,
      // without redrawing it.
      if (item instanceof QuoteRowView) {
         QuoteRowView row = (QuoteRowView) item;
         row.bindMainItem(null, false);
         row.bindSideItems(null, null, false);
      }
   }

   @Override
   public int getGroupSize(int groupCount) {
      return this.countRows();
   }

   @Override
   public int getGroupCount() {
      return 1;
   }

   @Override
   public int getItemViewType(int position) {
      // Position zero gets its own view type, which is why getCount returns one more than the row
      // count.
      return position == 0 ? 0 : 1;
   }

   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public int getCount() {
      return this.countRows() + 1;
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {
      TableHeader holder = null;
      if (convertView != null) {
         // A recycled view is expected to carry its TableHeader as its tag; when there is none, a
         // new header is built and its container becomes the returned view.
         holder = (TableHeader) convertView.getTag();
      }

      if (holder == null) {
         holder = new TableHeader(this.activity, parent);
         holder.setViewport(this.tileWidth, this.tileHeight);
         convertView = holder.views.container;
      }

      holder.setModel(groupPosition, this.sortState);
      holder.layoutColumns(this.tileWidth, this.tileHeight);
      holder.scrollToX(this.scrollX);
      Language language = this.cache.language;
      holder.refreshTitles();
      CardTier cardTier = this.cache.theme;
      holder.applyStyle();
      holder.applySort(this.columnType, this.sortOrder);
      return convertView;
   }

   @Override
   public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
      QuoteRowView row = null;
      if (convertView != null) {
         row = (QuoteRowView) convertView.getTag();
      }

      if (row == null) {
         row = new QuoteRowView(this.activity, parent);
         row.setSize(this.tileWidth, this.tileHeight);
         convertView = row.viewHolder.group;
      }

      row.bindRows(groupPosition, childPosition, this.sortState);
      row.layoutColumns(this.tileWidth, this.tileHeight);
      row.scrollTo(this.scrollX);
      row.sortMode = this.cache.language;
      row.refreshTexts();
      row.applyColors(this.cache.theme);
      Quote mainQuote = null;
      Quote leftQuote = null;
      Quote rightQuote = null;
      LocalizedStrings keyInfo = null;
      // A series contributes only if it exists and is long enough for this index. The row's label
      // comes from the first series that has this index, checked in primary, secondary, tertiary
      // order.
      if (this.primarySeries != null && childPosition < this.primarySeries.ricList.size()) {
         String primaryKey = (String) this.primarySeries.ricList.get(childPosition);
         mainQuote = this.itemCache.get(primaryKey);
         keyInfo = this.primarySeries.getItem(childPosition);
      }

      if (this.secondarySeries != null && childPosition < this.secondarySeries.ricList.size()) {
         String secondaryKey = (String) this.secondarySeries.ricList.get(childPosition);
         leftQuote = this.itemCache.get(secondaryKey);
         if (keyInfo == null) {
            keyInfo = this.secondarySeries.getItem(childPosition);
         }
      }

      if (this.tertiarySeries != null && childPosition < this.tertiarySeries.ricList.size()) {
         String tertiaryKey = (String) this.tertiarySeries.ricList.get(childPosition);
         rightQuote = this.itemCache.get(tertiaryKey);
         if (keyInfo == null) {
            keyInfo = this.tertiarySeries.getItem(childPosition);
         }
      }

      // Both binds pass true, so the row rebuilds and refreshes its texts after each one.
      row.formatter.copyFrom(keyInfo);
      row.bindMainItem(mainQuote, true);
      row.bindSideItems(leftQuote, rightQuote, true);
      return convertView;
   }

   /**
    * Returns the length of the longest of the three series, counting a missing one as empty; sizes
    * 5, 3 and none give 5 rows and a getCount of 6.
    */
   public final int countRows() {
      int size1 = this.primarySeries != null ? this.primarySeries.ricList.size() : 0;
      int size2 = this.secondarySeries != null ? this.secondarySeries.ricList.size() : 0;
      int size3 = this.tertiarySeries != null ? this.tertiarySeries.ricList.size() : 0;
      int maxSize = Math.max(size1, size2);
      return Math.max(maxSize, size3);
   }
}
