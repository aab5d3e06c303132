/*
 * One row of a trade-execution table, showing six columns of an Order and keeping each created
 * cell's TextView in a SummaryViews holder. setModel moves the subscription to a new Order for the
 * columns list, and onItemClicked rebinds the one reported field. build binds all six columns with
 * the animation flag cleared. bindField has no fall-through, so each key writes one label, except
 * VoidTradeUser, which writes two.
 */
package app.orderdetails.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.model.Order;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeviceType;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.common.language.Language;

import java.util.ArrayList;

public class TradeExecView extends TableBase implements ItemCallback {
   /**
    * Holder fields do not follow column names: Price fills primaryLabel, ExecQty secondaryLabel,
    * ExecAmt valueLabel, ExecTime extraLabel, MatchNum statusLabel and VoidTradeUser timeLabel.
    */
   public final SummaryViews holder = new SummaryViews();
   public final ArrayList columns = new ArrayList<>();
   /**
    * The order currently subscribed to, or null; only setModel assigns it.
    */
   public Order model = null;
   
   public TradeExecView(Activity parent, ViewGroup container) {
      super(parent,container);
      
      // Phones get single-line rows 55 units high.
      if(appSettings.deviceSize==DeviceType.Phone){
         rowHeight=55;rowCount=1;
      }
      columns.clear();
      columns.add(DataKey.Price); 
      columns.add(DataKey.ExecQty); 
      columns.add(DataKey.ExecAmt); 
      columns.add(DataKey.ExecTime);
      columns.add(DataKey.MatchNum);
      columns.add(DataKey.VoidTradeUser);
   }
   
   
   
   @Override
   public View createCell(final CellData cellData, int level){
      View newView=super.createCell(cellData,level);

      switch(cellData.sortKey){
         case Price:
            holder.primaryLabel=(TextView)newView;
            break;

         case ExecQty:
            holder.secondaryLabel=(TextView)newView;
            break; 
            
         case ExecAmt:
            holder.valueLabel=(TextView)newView;
            break; 

         case ExecTime:
            // The execution time cell may wrap to two lines before it ends with an ellipsis.
            holder.extraLabel=(TextView)newView;
            holder.extraLabel.setMaxLines(2);
            holder.extraLabel.setSingleLine(false);
            holder.extraLabel.setEllipsize(TextUtils.TruncateAt.END);
            break;
            
         case MatchNum:
            holder.statusLabel=(TextView)newView;
            break;
            
         case VoidTradeUser:
            holder.timeLabel=(TextView)newView;
            break;
            
         default:
            break;
      }
      return newView;
   }
   
   @Override
   public void finalize() throws Throwable {
      // Unsubscribes without a refresh when the view is collected.
      setModel(null, false);
      super.finalize();
   }
   
   @Override
   public void setLanguage(Language language) {
   }
   
   @Override
   public void onItemClicked(SubscriptionRegistry item, DataKey sensitivity) {
      // Registry items that are not an Order are ignored; the sensitivity key selects the single
      // field to rebind.
      if(item instanceof Order){
         final Order order = (Order)item;
         bindField(sensitivity, order);
      }
   }
   
   @Override
   public void applyColors(CardTier cardTier) {
      super.applyColors(cardTier);
   }
   
   @Override
   public void build() {
      Order model=this.model;
      
      // With no model, a new Order(null) is bound, so that bindField, which returns on null, still
      // writes each label.
      if(model==null){
         model=new Order(null);
      }
      // The flag is cleared only for this full pass and set again after all six columns are bound.
      animationsEnabled=false;
      for(DataKey field : (ArrayList<DataKey>) columns){
         bindField(field, model);
      }
      animationsEnabled=true;
   }
   //----------------------------------------------------------------------------
   // Public methods
   //----------------------------------------------------------------------------
   public void setModel(Order model, boolean isRealTimeData) {
      // Removing first means re-setting the same order unsubscribes and then resubscribes it;
      // passing null just detaches.
      if(this.model!=null){
         this.model.removeSubscriber(this);
         this.model=null;
      }
      
      if(model!=null){
         this.model=model;
         model.subscribeAll(this, columns);
      }
         
      // Only a true flag calls the inherited refresh.
      if(isRealTimeData){
         refresh();
      }
   }

   public final void bindField(DataKey key, Order order){
      // A null order or DataKey.None returns without touching any label.
      if(order==null || key==DataKey.None){
         return;
      }
      
      switch(key){
      case Price:
         showText(holder.primaryLabel, ValueFormat.formatValue(QuoteField.FormatExecPrice, order.price));
         break;
      case ExecQty:
         showText(holder.secondaryLabel, ValueFormat.formatValue(QuoteField.ExecQty, order.execQty));
         break;
      case ExecAmt:
         showText(holder.valueLabel, ValueFormat.formatValue(QuoteField.FormatExecAmount, order.execAmt));
         break;
      case ExecTime:
         showText(holder.extraLabel, ValueFormat.formatDate(QuoteField.FormatExecTime, order.execTime));
         break;
      case MatchNum:
         // The MatchNum cell shows orderId.
         showTextWithType(holder.statusLabel, order.orderId, CellStyle.StyleVal);
         break;
      case VoidTradeUser:
         showTextWithType(holder.timeLabel, order.voidTradeUser, CellStyle.StyleVal);
         // VoidTradeUser also rewrites the MatchNum cell with orderId, so an update to this key
         // writes both cells.
         showTextWithType(holder.statusLabel, order.orderId, CellStyle.StyleVal);
         break;
      default:
         break;
      }
   }
}
