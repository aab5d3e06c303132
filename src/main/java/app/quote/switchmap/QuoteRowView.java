/*
 * Table row that shows one main quote and two side quotes, keeping each field's text view current
 * by subscribing to the quotes it displays. As the row model builds its cells, createCell records
 * their views into named slots; rebuildColumns decides which fields are subscribed for the main
 * and side quotes; and build writes every subscribed field at once. After that, each field change
 * arrives through onItemClicked and is routed to the update method for the quote it came from.
 * Binding a new quote always unsubscribes the old one first, so a row holds at most three quotes.
 */
package app.quote.switchmap;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.table.list.TableRow;

import java.util.ArrayList;

public class QuoteRowView extends TableBase implements ItemCallback {
   /**
    * The quotes currently subscribed to; each is null while its slot is unbound, and build puts a
    * placeholder in place of a null one.
    */
   public Quote mainItem;
   public Quote leftItem;
   public Quote rightItem;
   public final RowViews views = new RowViews();
   /**
    * Fields subscribed on the main quote and on the two side quotes; rebuildColumns rebuilds both
    * lists from the current row model.
    */
   public final ArrayList<DataKey> mainColumns = new ArrayList<>();
   public final ArrayList<DataKey> sideColumns = new ArrayList<>();
   /**
    * Localized name of the row, which the adapter copies in and the name cell shows.
    */
   public final LocalizedStrings formatter = new LocalizedStrings();
   /**
    * Language used to pick the name text from formatter; both the adapter and setLanguage set it.
    */
   public Language sortMode = Language.None;

   public QuoteRowView(Activity context, ViewGroup parent) {
      super(context, parent);
      // The columns are built here so the fixed fields are present before any row model is bound.
      this.rowHeight = 55;
      this.rebuildColumns();
   }

   @Override
   public void finalize() throws Throwable {
      // Detaches the main quote's subscription when the row is collected.
      this.bindMainItem(null, false);
      super.finalize();
   }

   @Override
   public void bindRows(int row, int column, TableRow rowModel) {
      // When the model changes, the slot views are cleared before the parent binds the model, so
      // createCell's first-empty-slot search can assign the new model's views. Single views such
      // as tablePriceView need no reset because createCell overwrites them.
      if (rowModel != this.rowModel) {
         this.views.symbolView = null;
         this.views.leftSymbolView = null;
         this.views.rightSymbolView = null;
         this.views.primaryView = null;
         this.views.leftPrimaryView = null;
         this.views.rightPrimaryView = null;
         this.views.rsiView = null;
         this.views.leftRsiView = null;
         this.views.rightRsiView = null;
      }

      super.bindRows(row, column, rowModel);
   }

   /**
    * Replaces the main quote. The old quote loses this subscriber, and the new one subscribes to
    * mainColumns after they are rebuilt from the current row model, so any added row columns are
    * covered. With notify false nothing is redrawn, which is how the adapter's bindItem detaches a
    * row.
    */
   public void bindMainItem(Quote item, boolean notify) {
      if (this.mainItem != null) {
         this.mainItem.removeSubscriber(this);
         this.mainItem = null;
      }

      if (item != null) {
         this.mainItem = item;
         this.rebuildColumns();
         this.mainItem.subscribeAll(this, this.mainColumns);
      }

      if (notify) {
         this.build();
         this.refreshTexts();
      }
   }

   /**
    * Side quotes subscribe to sideColumns as rebuildColumns last built them; this method does not
    * rebuild the lists itself.
    */
   public void bindSideItems(Quote leftItem, Quote rightItem, boolean notify) {
      if (this.leftItem != null) {
         this.leftItem.removeSubscriber(this);
         this.leftItem = null;
      }

      if (this.rightItem != null) {
         this.rightItem.removeSubscriber(this);
         this.rightItem = null;
      }

      if (leftItem != null) {
         this.leftItem = leftItem;
         this.leftItem.subscribeAll(this, this.sideColumns);
      }

      if (rightItem != null) {
         this.rightItem = rightItem;
         this.rightItem.subscribeAll(this, this.sideColumns);
      }

      if (notify) {
         this.build();
         this.refreshTexts();
      }
   }

   @Override
   public void onItemClicked(SubscriptionRegistry subscriber, DataKey field) {
      // Field updates from subscribed quotes arrive here. The checks run main, then left, then
      // right, so a quote bound in two slots only updates the first match, and a quote from no
      // slot is ignored.
      if (subscriber instanceof Quote) {
         Quote quote = (Quote) subscriber;
         if (quote.equals(this.mainItem)) {
            this.updateMainField(field, quote);
         } else if (quote.equals(this.leftItem)) {
            this.updateLeftField(field, quote);
         } else if (quote.equals(this.rightItem)) {
            this.updateRightField(field, quote);
         }
      }
   }

   @Override
   public void build() {
      // Animations are switched off for this bulk rewrite and back on afterwards, so only updates
      // arriving through onItemClicked run with them enabled.
      this.animationsEnabled = false;
      Quote item = this.mainItem;
      if (item == null) {
         // A missing quote is replaced by a placeholder built from an empty string, so every
         // column of this slot is still written.
         item = new Quote("");
      }

      for (DataKey field : this.mainColumns) {
         this.updateMainField(field, item);
      }

      Quote leftCopy = this.leftItem;
      if (leftCopy == null) {
         leftCopy = new Quote("");
      }

      // Both side slots use sideColumns, so the left and right slots always show the same set of
      // fields.
      for (DataKey field : this.sideColumns) {
         this.updateLeftField(field, leftCopy);
      }

      Quote rightCopy = this.rightItem;
      if (rightCopy == null) {
         rightCopy = new Quote("");
      }

      for (DataKey field : this.sideColumns) {
         this.updateRightField(field, rightCopy);
      }

      this.animationsEnabled = true;
   }

   public void updateMainField(DataKey sortKey, Quote item) {
      // The guards let callers pass any subscribed field; None and a null quote are no-ops.
      if (this.views == null || item == null || sortKey == DataKey.None) {
         return;
      }

      // The cases match DataKey ordinals, so they depend on the enum's declaration order; a
      // constant inserted earlier in DataKey shifts every number here and in createCell. Ordinals
      // not listed do nothing.
      switch (sortKey.ordinal()) {
         case 167:
            this.showText(this.views.symbolView, ValueFormat.formatLabel(QuoteField.FormatSymbol, item.code));
            break;
         case 222:
            this.showText(this.views.tablePriceView, ValueFormat.formatValue(QuoteField.FormatTablePrice, item.high1m));
            break;
         case 226:
            this.showText(this.views.tablePriceView2, ValueFormat.formatValue(QuoteField.FormatTablePrice, item.low1m));
            break;
         case 233:
            // Several fields share primaryView, so each one writes it only when its own key is a
            // cell of the row model; otherwise an unrelated subscribed field could overwrite the
            // value shown.
            if (this.hasColumn(sortKey)) {
               this.showTextWithType(this.views.primaryView, ValueFormat.formatValue(QuoteField.VolReview, item.volReview), CellStyle.StyleVal);
            }
            break;
         case 276:
         case 277:
            if (this.hasColumn(sortKey)) {
               // Both ordinals refresh primaryView and rsiView together and color both by rsiGl,
               // so a change to either field redraws the pair.
               this.showTextWithTypeAndValue(this.views.primaryView, ValueFormat.formatValue(QuoteField.FormatRSI14, item.rsi14), CellStyle.StyleUpDown, item.rsiGl);
               this.showTextWithTypeAndValue(this.views.rsiView, ValueFormat.formatValue(QuoteField.RSIGL, item.rsiGl), CellStyle.StyleUpDown, item.rsiGl);
            }
            break;
         case 278:
            this.showText(this.views.peView, ValueFormat.formatValue(QuoteField.FormatPE, item.peRatio));
            break;
         case 279:
            this.showText(this.views.yieldView, ValueFormat.formatValue(QuoteField.FormatYield, item.yield));
            break;
         case 280:
            this.showText(this.views.epsView, ValueFormat.formatValue(QuoteField.FormatEPS, item.eps));
            break;
         case 281:
            this.showText(this.views.dpsView, ValueFormat.formatValue(QuoteField.FormatDPS, item.dps));
            break;
         case 291:
            this.showText(this.views.pBookView, ValueFormat.formatValue(QuoteField.FormatPBook, item.pBook));
            break;
         case 317:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.primaryView, ValueFormat.formatValue(QuoteField.FormatAFEFF, item.cumFf5d), CellStyle.StyleUpDown, item.cumFf5d);
            }
            break;
         case 318:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.primaryView, ValueFormat.formatValue(QuoteField.FormatAFEFF, item.cumFf10d), CellStyle.StyleUpDown, item.cumFf10d);
            }
      }
   }

   /**
    * Same routing as updateMainField, but for the right slot and limited to the fields that have
    * per-slot views; the right quote's other fields change nothing.
    */
   public void updateRightField(DataKey sortKey, Quote item) {
      if (this.views == null || item == null || sortKey == DataKey.None) {
         return;
      }

      switch (sortKey.ordinal()) {
         case 167:
            this.showText(this.views.rightSymbolView, ValueFormat.formatLabel(QuoteField.FormatSymbol, item.code));
            break;
         case 233:
            if (this.hasColumn(sortKey)) {
               this.showTextWithType(this.views.rightPrimaryView, ValueFormat.formatValue(QuoteField.VolReview, item.volReview), CellStyle.StyleVal);
            }
            break;
         case 276:
         case 277:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.rightPrimaryView, ValueFormat.formatValue(QuoteField.FormatRSI14, item.rsi14), CellStyle.StyleUpDown, item.rsiGl);
               this.showTextWithTypeAndValue(this.views.rightRsiView, ValueFormat.formatValue(QuoteField.RSIGL, item.rsiGl), CellStyle.StyleUpDown, item.rsiGl);
            }
            break;
         case 317:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.rightPrimaryView, ValueFormat.formatValue(QuoteField.FormatAFEFF, item.cumFf5d), CellStyle.StyleUpDown, item.cumFf5d);
            }
            break;
         case 318:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.rightPrimaryView, ValueFormat.formatValue(QuoteField.FormatAFEFF, item.cumFf10d), CellStyle.StyleUpDown, item.cumFf10d);
            }
      }
   }

   /**
    * Same routing as updateRightField, writing the left slot's views.
    */
   public void updateLeftField(DataKey sortKey, Quote item) {
      if (this.views == null || item == null || sortKey == DataKey.None) {
         return;
      }

      switch (sortKey.ordinal()) {
         case 167:
            this.showText(this.views.leftSymbolView, ValueFormat.formatLabel(QuoteField.FormatSymbol, item.code));
            break;
         case 233:
            if (this.hasColumn(sortKey)) {
               this.showTextWithType(this.views.leftPrimaryView, ValueFormat.formatValue(QuoteField.VolReview, item.volReview), CellStyle.StyleVal);
            }
            break;
         case 276:
         case 277:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.leftPrimaryView, ValueFormat.formatValue(QuoteField.FormatRSI14, item.rsi14), CellStyle.StyleUpDown, item.rsiGl);
               this.showTextWithTypeAndValue(this.views.leftRsiView, ValueFormat.formatValue(QuoteField.RSIGL, item.rsiGl), CellStyle.StyleUpDown, item.rsiGl);
            }
            break;
         case 317:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.leftPrimaryView, ValueFormat.formatValue(QuoteField.FormatAFEFF, item.cumFf5d), CellStyle.StyleUpDown, item.cumFf5d);
            }
            break;
         case 318:
            if (this.hasColumn(sortKey)) {
               this.showTextWithTypeAndValue(this.views.leftPrimaryView, ValueFormat.formatValue(QuoteField.FormatAFEFF, item.cumFf10d), CellStyle.StyleUpDown, item.cumFf10d);
            }
      }
   }

   @Override
   public void setLanguage(Language mode) {
      this.sortMode = mode;
      this.refreshTexts();
   }

   public void refreshTexts() {
      if (this.views == null) {
         return;
      }

      this.showText(this.views.nameView, this.formatter.get(this.sortMode));
   }

   @Override
   public View createCell(CellData columnMeta, int sortOrder) {
      // The parent creates the view first; this override only records the view in a slot or
      // adjusts its text.
      View v = super.createCell(columnMeta, sortOrder);
      // Repeated columns fill the main, left and right slots in that order.
      switch (columnMeta.sortKey.ordinal()) {
         case 0:
            // A cell with ordinal zero only gets its text set when that text is a bracket; any
            // other text is left as the parent made it.
            if (columnMeta.text.equals("(") || columnMeta.text.equals(")")) {
               TextView tv = (TextView) v;
               if (tv != null) {
                  tv.setText(columnMeta.text);
               }
            }
            break;
         case 167:
            TextView symbolView = (TextView) v;
            // Example: a row model with four cells of this key fills symbolView, leftSymbolView
            // and rightSymbolView, and the fourth view is created but never tracked or updated.
            if (this.views.symbolView == null) {
               this.views.symbolView = symbolView;
            } else if (this.views.leftSymbolView == null) {
               this.views.leftSymbolView = symbolView;
            } else if (this.views.rightSymbolView == null) {
               this.views.rightSymbolView = symbolView;
            }
            break;
         case 222:
            this.views.tablePriceView = (TextView) v;
            break;
         case 226:
            this.views.tablePriceView2 = (TextView) v;
            break;
         case 233:
         case 276:
         case 317:
         case 318:
            // These four keys share one slot chain, so the main, left and right slots are filled
            // in cell order, whatever key each cell has.
            TextView primaryView = (TextView) v;
            if (this.views.primaryView == null) {
               this.views.primaryView = primaryView;
            } else if (this.views.leftPrimaryView == null) {
               this.views.leftPrimaryView = primaryView;
            } else if (this.views.rightPrimaryView == null) {
               this.views.rightPrimaryView = primaryView;
            }
            break;
         case 277:
            TextView rsiTextView = (TextView) v;
            if (this.views.rsiView == null) {
               this.views.rsiView = rsiTextView;
            } else if (this.views.leftRsiView == null) {
               this.views.leftRsiView = rsiTextView;
            } else if (this.views.rightRsiView == null) {
               this.views.rightRsiView = rsiTextView;
            }
            break;
         case 278:
            this.views.peView = (TextView) v;
            break;
         case 279:
            this.views.yieldView = (TextView) v;
            break;
         case 280:
            this.views.epsView = (TextView) v;
            break;
         case 281:
            this.views.dpsView = (TextView) v;
            break;
         case 291:
            this.views.pBookView = (TextView) v;
            break;
         case 617:
            this.views.nameView = (TextView) v;
            if (this.views.nameView != null) {
               // The name cell wraps to at most two lines and cuts off the rest with an ellipsis.
               this.views.nameView.setMaxLines(2);
               this.views.nameView.setSingleLine(false);
               this.views.nameView.setEllipsize(TextUtils.TruncateAt.END);
            }
      }

      return v;
   }

   @Override
   public void applyColors(CardTier cardTier) {
      super.applyColors(cardTier);
      this.animationsEnabled = false;
      this.animationsEnabled = true;
      // build runs again after the parent applies the new colors, so every field is rewritten with
      // them.
      this.build();
   }

   public final boolean hasColumn(DataKey sortKey) {
      // Scans the row model's cells in order, comparing keys with equals; returns false when no
      // model is bound or the key is None.
      if (this.rowModel == null || sortKey == DataKey.None) {
         return false;
      }

      for (int index = 0; index < this.rowModel.cells.size(); ++index) {
         if (((CellData) this.rowModel.cells.get(index)).sortKey.equals(sortKey)) {
            return true;
         }
      }

      return false;
   }

   /**
    * The main columns are eight fixed fields plus every row-model key not already among them; the
    * side columns are Symbol plus the same extra keys. Example: cells with Symbol, PE and some
    * other key K give main the eight fixed fields plus K, and side just Symbol and K.
    */
   public final void rebuildColumns() {
      this.mainColumns.clear();
      this.mainColumns.add(DataKey.Symbol);
      this.mainColumns.add(DataKey.High1M);
      this.mainColumns.add(DataKey.Low1M);
      this.mainColumns.add(DataKey.PE);
      this.mainColumns.add(DataKey.PBook);
      this.mainColumns.add(DataKey.EPS);
      this.mainColumns.add(DataKey.DPS);
      this.mainColumns.add(DataKey.Yield);
      this.sideColumns.clear();
      this.sideColumns.add(DataKey.Symbol);
      if (this.rowModel != null) {
         for (CellData col : (ArrayList<CellData>) this.rowModel.cells) {
            DataKey sortKey = col.sortKey;
            // The check runs against mainColumns, which grows as keys are added, so a key repeated
            // across cells, such as three symbol columns, is listed only once.
            if (!this.mainColumns.contains(sortKey)) {
               this.mainColumns.add(sortKey);
               this.sideColumns.add(sortKey);
            }
         }
      }
   }
}
