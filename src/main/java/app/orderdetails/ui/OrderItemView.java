/*
 * One row of an order-instruction table: it lays out a fixed set of columns, keeps the TextView of
 * each created cell, and fills those views from a subscribed OrderInstr. setModel moves the
 * subscription from the old instruction to the new one for the keys in columns. After that, the
 * ItemCallback hook onItemClicked rebinds only the reported field. build binds every column in
 * list order with the animation flag cleared. bindField turns instruction fields into text, and
 * several of its cases fall through or recurse, so one key can rewrite several labels.
 */
package app.orderdetails.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.StringRes;
import app.account.model.OrderInstr;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.OrderAction;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.common.language.Language;

import java.util.ArrayList;

public class OrderItemView extends TableBase implements ItemCallback {
   /**
    * Filled by createCell as cells are made; a label stays null until its column's cell exists,
    * and the ActionRemark column never gets one.
    */
   public final OrderHolder holder = new OrderHolder();
   /**
    * DataKey order of the row's columns; build binds in this order and setModel passes exactly
    * these keys to subscribeAll.
    */
   public final ArrayList columns = new ArrayList<>();
   /**
    * The instruction currently subscribed to, or null; only setModel assigns it.
    */
   public OrderInstr model = null;
   
   public OrderItemView(Activity parent, ViewGroup container) {
      super(parent,container);
      
      if(appSettings.deviceSize==DeviceType.Phone){
         rowHeight=55;rowCount=1;
      }
      
      columns.clear();
      columns.add(DataKey.InstrType); 
      columns.add(DataKey.Qty); 
      columns.add(DataKey.Price); 
      columns.add(DataKey.Origin); 
      columns.add(DataKey.SubmitTime); 
      columns.add(DataKey.RejectCode); 
      columns.add(DataKey.Description); 
      columns.add(DataKey.InputTime); 
      columns.add(DataKey.RemainQty); 
      columns.add(DataKey.ActionRemark); 
      columns.add(DataKey.Handler); 
   }
   
   @Override
   public View createCell(final CellData cellData, int level){
      // The base class builds the cell; this override only captures it in the holder, casting it
      // to TextView for every handled column except ActionRemark.
      View newView = super.createCell(cellData,level);
      
      switch(cellData.sortKey){
         case InstrType:
            holder.instrTypeLabel=(TextView)newView;
            break;
         case Qty:
            holder.qtyLabel=(TextView)newView;
            break; 
         case Price:
            holder.priceLabel=(TextView)newView;
            break; 
         case Origin:
            holder.originLabel=(TextView)newView;
            break; 
         case SubmitTime:
            holder.createdAtLabel=(TextView)newView;
            // Time, description and status cells may wrap to two lines and end with an ellipsis
            // when the text is longer.
            holder.createdAtLabel.setMaxLines(2);
            holder.createdAtLabel.setSingleLine(false);
   
            holder.createdAtLabel.setEllipsize(TextUtils.TruncateAt.END);
            break;
         case RejectCode:
            holder.rejectCodeLabel=(TextView)newView;
            break;
         case Description:
            holder.rejectMsgLabel=(TextView)newView;
            holder.rejectMsgLabel.setMaxLines(2);
            holder.rejectMsgLabel.setSingleLine(false);
            holder.rejectMsgLabel.setEllipsize(TextUtils.TruncateAt.END);
            break;
         case InputTime:
            holder.instrTimeLabel=(TextView)newView;
            holder.instrTimeLabel.setMaxLines(2);
            holder.instrTimeLabel.setSingleLine(false);
            holder.instrTimeLabel.setEllipsize(TextUtils.TruncateAt.END);
            break;
         case RemainQty:
            holder.statusLabel=(TextView)newView;
            holder.statusLabel.setMaxLines(2);
            holder.statusLabel.setSingleLine(false);
            holder.statusLabel.setEllipsize(TextUtils.TruncateAt.END);
            break;
         case ActionRemark:
            // No label is kept for this column; ActionRemark text is written to statusLabel, the
            // RemainQty cell, by bindField.
            break;
         case Handler:
            holder.handlerLabel=(TextView)newView;
            break;
         default:
            break;
      }
      return newView;
   }

   @Override
   public void finalize() throws Throwable {
      // Drops the subscription when the view is collected; false skips a refresh of a view that is
      // being discarded.
      setModel(null, false);
      super.finalize();
   }
   
   @Override
   public void setLanguage(Language language) {}
   
   @Override
   public void onItemClicked(SubscriptionRegistry item,DataKey sensitivity) {
      // Only OrderInstr updates are handled; the key passed as sensitivity picks the field to
      // rebind, and other registry types are ignored.
      if(item instanceof OrderInstr){
         final OrderInstr instr = (OrderInstr)item;
         bindField(sensitivity, instr);
      }
   }
   
   @Override
   public void applyColors(CardTier theme) {
      super.applyColors(theme);
   }
   
   @Override
   public void build(){
      // With no model, a new OrderInstr(null) is bound, because bindField returns early on null
      // and would otherwise leave every label untouched.
      OrderInstr item = model;
      if(item==null){
         item = new OrderInstr(null);
      }
      // The inherited animationsEnabled flag is cleared for the full pass and set again
      // afterwards, so it is true whenever single fields are rebound through onItemClicked.
      animationsEnabled=false;
      // Because of fall-through and recursion in bindField, this pass writes some labels more than
      // once: Qty also binds Price, whose case sets both the price and type labels, and Origin
      // runs on through the status label.
      for(DataKey field : (ArrayList<DataKey>) columns){
         bindField(field, item);
      }
      animationsEnabled=true;
   }
   
    //----------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------
   public void setModel(OrderInstr model, boolean isRealTimeData) {
      // The old subscription is removed first, so passing the same instance again unsubscribes and
      // then resubscribes it, and passing null just detaches.
      if(this.model!=null){
         this.model.removeSubscriber(this);
         this.model=null;
      }
      
      if(model!=null){
         this.model=model;
         model.subscribeAll(this, columns);
      }
         
      // Only a true flag calls the inherited refresh; finalize and the adapter's bindItem pass
      // false when they only detach.
      if(isRealTimeData){
         refresh();
      }
   }

   public final void bindField(DataKey key,OrderInstr instr){
      // A null instruction or DataKey.None changes nothing, so the labels keep their previous
      // text.
      if(instr==null || key==DataKey.None){
         return;
      }

      // str is shared by the status, quantity and price branches, and each one assigns it before
      // use.
      String str="";
      switch(key){
      // The cases from Origin down to RemainQty form one fall-through chain. Binding Origin also
      // rewrites input time, reject code, description, submit time, handler and status. Binding
      // Handler rewrites only the handler and status labels.
      case Origin:
         showText(holder.originLabel, 
            ValueFormat.formatLabel(QuoteField.Origin, instr.origin));
         // note: do not break, because the following fields are to be bound too
      case InputTime:
         // instrTimeLabel, the InputTime cell, shows submitTime, while the SubmitTime cell below
         // shows createdAt; both use the InstrTime date format.
         showText(holder.instrTimeLabel, 
            ValueFormat.formatDate(QuoteField.InstrTime,instr.submitTime));
         // note: do not break, because the following fields are to be bound too
      case RejectCode:
         showText(holder.rejectCodeLabel, instr.rejectCode);
         // note: do not break, because the following fields are to be bound too
      case Description:
         // The message is read in English with English as the fallback, whatever language the view
         // is in.
         showText(holder.rejectMsgLabel, instr.rejectMsg.getOrFallback(Language.English, Language.English));
         // note: do not break, because the following fields are to be bound too
      case SubmitTime:
         showText(holder.createdAtLabel, 
            ValueFormat.formatDate(QuoteField.InstrTime,instr.createdAt));
         // note: do not break, because the following fields are to be bound too
      case Handler:
         showTextWithType(holder.handlerLabel, 
            instr.handler,CellStyle.StyleVal);
         // note: do not break, because the following fields are to be bound too
      case ActionRemark:
      // ActionRemark and RemainQty both land here, and this branch writes only statusLabel.
      case RemainQty:
         str="";
         // Any remaining quantity overrides the action remark. For remainQty 300 the text is the
         // server-delete label, then in square brackets the partial-cancel label, followed in
         // parentheses by the formatted 300 and the fail label.
         if(instr.remainQty>0){
            str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DEL_FROM_SVR)+
                  " ["+ 
                  StockHelper.getResString(StringRes.LBL_INSTRTYPE_PARTIAL_CANCEL) +
                  " ("+ 
                  ValueFormat.formatValue(QuoteField.FormatQty, instr.remainQty) + 
                  " "+
                  StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL)+")]";
         }
         else{
            // cases are OrderAction ordinals
            switch(instr.actionRemark.ordinal()){
            // Every ordinal from 1 to 34 has a case; 9 and 10, 12 and 23, and 30 and 34 share
            // labels, while ordinal 0 or anything above 34 gives an empty status.
            case 1:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW);break;
            case 2:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_SPECIAL);break;
            case 3:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_CANCEL);break;
            case 4:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_CHANGE);break;
            case 5:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AMEND_PT);break;
            case 6:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AMEND_ACCT);break;
            case 7:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_INACT);break;
            case 8:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_TIME_TRIGGER);break;
            case 9:
            case 10:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_STOP);break;
            case 11:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_ACTIVATE);break;
            case 12:case 23:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_IN_MKT);break;
            case 13:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_INACTIVATE);break;
            case 14:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DELETE);break;
            case 15:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_TRANSFERED);break;
            case 16:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AO_CANCEL);break;
            case 17:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AO_TO_LIMIT);break;
            case 18:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_IGNORE_SUB);break;
            case 19:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_SYS_MODIFIED);break;
            case 20:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_SYS_DELETED);break;
            case 21:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DEL_BY_RECOVER);break;
            case 22:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_TRADED);break;
            case 24: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_MODIFIED);break;
            case 25: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DEL_FROM_MKT);break;
            // Ordinal 26 yields the same label that starts the partial-cancel text above.
            case 26: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DEL_FROM_SVR);break;
            case 27:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_MKT_DELETE);break;
            case 28: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_STOP_IN_MKT);break;
            case 29: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_STOP_IN_SVR);break;
            case 30:case 34: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL);break;
            case 31:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL_NEW);break;
            case 32:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL_MODIFY);break;
            case 33: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL_DELETE);break;
            default:str="";break;
            }
         }
         // The chain ends here; the break keeps the quantity and price branches from running after
         // a status bind.
         showTextWithType(holder.statusLabel, str,CellStyle.StyleVal);
         break;
         
      case Qty:
         // A quantity of zero or less shows as blank.
         str = instr.qty>0 ? ValueFormat.formatValue(QuoteField.ExecQty, Long.valueOf(instr.qty)) : "";
         // After the quantity is shown, Price is rebound by recursion, which also rewrites the
         // type label.
         showText(holder.qtyLabel, str);
         // the price text depends on the quantity
         bindField(DataKey.Price, instr);
         break;
         
      case Price:
      // Price and InstrType share one branch, so binding either key sets both the price label and
      // the type label.
      case InstrType:
         str="";
         // Price text appears only when instrType is neither Cancel nor None and qty is zero or
         // more; for example, a Cancel with qty 100 blanks the price cell.
         if(instr.instrType!=OrderAction.Cancel && instr.instrType!=OrderAction.None && instr.qty>=0){
            // Order types that isAllowedCode rejects show a code from getOrderPriceCode instead of
            // a number; allowed types show the formatted price.
            if(!StockHelper.isAllowedCode(instr.orderType)){
               str = ValueFormat.getOrderPriceCode((short) 1, instr.orderType);
            }
            else{
               str=ValueFormat.formatValue(QuoteField.FormatTablePrice, instr.price);
            }
         }
         showTextWithType(holder.priceLabel, str, CellStyle.StyleVal);

         // cases are OrderAction ordinals
         switch(instr.instrType.ordinal()){
         // Same ordinal table as the status branch, applied to instrType; ordinal 0 or anything
         // above 34 clears the type label.
         case 1:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW);break;
         case 2:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_SPECIAL);break;
         case 3:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_CANCEL);break;
         case 4:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_CHANGE);break;
         case 5:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AMEND_PT);break;
         case 6:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AMEND_ACCT);break;
         case 7:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_INACT);break;
         case 8:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_TIME_TRIGGER);break;
         case 9:
         case 10:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_NEW_STOP);break;
         case 11:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_ACTIVATE);break;
         case 12:case 23:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_IN_MKT);break;
         case 13:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_INACTIVATE);break;
         case 14:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DELETE);break;
         case 15:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_TRANSFERED);break;
         case 16:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AO_CANCEL);break;
         case 17:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_AO_TO_LIMIT);break;
         case 18:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_IGNORE_SUB);break;
         case 19:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_SYS_MODIFIED);break;
         case 20:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_SYS_DELETED);break;
         case 21:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DEL_BY_RECOVER);break;
         case 22:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_TRADED);break;
         case 24: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_MODIFIED);break;
         case 25: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DEL_FROM_MKT);break;
         case 26: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_DEL_FROM_SVR);break;
         case 27:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_MKT_DELETE);break;
         case 28: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_STOP_IN_MKT);break;
         case 29: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_STOP_IN_SVR);break;
         case 30:case 34: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL);break;
         case 31:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL_NEW);break;
         case 32:str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL_MODIFY);break;
         case 33: str=StockHelper.getResString(StringRes.LBL_INSTRTYPE_FAIL_DELETE);break;
         default:str="";break;
         }
         showTextWithType(holder.instrTypeLabel, str, CellStyle.StyleVal);
         break;

      // Any other key leaves every label unchanged.
      default:
         break;
      }
   }
}
