/*
 * Holds one instruction record of an order, identified by the time it was created, and notifies
 * subscribers with a DataKey when a field changes. The display price is rawPrice divided by
 * priceScale, and remainQty is qty minus filledQty; both are re-derived whenever their inputs
 * move. OrderInfo keeps these records in its instrs list and merges a newer copy into an existing
 * one through updateFrom, which takes only the fields the newer copy carries.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.OrderAction;
import app.compat.StringUtils;

import java.util.Date;

public class OrderInstr extends SubscriptionRegistry {
   /**
    * Identity of the record; copied at construction, so later changes to the caller's Date do not
    * alter equality or the hash.
    */
   public final Date createdAt;
   public OrderAction instrType = OrderAction.None;
   public OrderAction actionRemark = OrderAction.None;
   public OrderAction actionReply = OrderAction.None;
   public String stockCode = "";
   public LocalizedStrings rejectMsg = new LocalizedStrings();
   public String orderType = "";
   /**
    * Unset markers are NaN for prices, Long.MIN_VALUE for quantities, None for actions and "" for
    * text; updateFrom skips incoming fields that still hold these values.
    */
   public double price = Double.NaN;
   public long qty = Long.MIN_VALUE;
   public String condition = "";
   public String origin = "";
   public String rejectCode = "";
   public String handler = "";
   public long filledQty = Long.MIN_VALUE;
   public long remainQty = Long.MIN_VALUE;
   public Date submitTime = StringUtils.emptyDate();
   public double rawPrice = Double.NaN;
   public double priceScale = 1.0D;
   public boolean hasRemainQty = false;

   public OrderInstr(Date createdAt) {
      // A null date falls back to the current time.
      this.createdAt = createdAt != null ? new Date(createdAt.getTime()) : StringUtils.now();
   }

   public OrderInstr() {
      this.createdAt = StringUtils.now();
   }

   @Override
   public Object clone() {
      OrderInstr result = (OrderInstr)super.clone();
      // rejectMsg and submitTime get their own copies because their setters change them in place.
      result.rejectMsg = (LocalizedStrings)this.rejectMsg.clone();
      result.submitTime = (Date)this.submitTime.clone();
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj instanceof OrderInstr) {
         OrderInstr other = (OrderInstr)obj;
         // Identity rests on createdAt alone; two instructions created in the same millisecond
         // compare equal. hashCode is derived from createdAt to match.
         if (!StringUtils.isNull(other.createdAt) && other.createdAt.equals(this.createdAt)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public int hashCode() {
      return this.createdAt.hashCode();
   }

   public void setRejectMsg(String text, Language lang) {
      // Unlike the text guards elsewhere, an empty string is accepted here; only a null text or
      // the language None is ignored.
      if (lang != Language.None && text != null) {
         this.rejectMsg.set(lang, text);
         this.notifySubscribers(DataKey.RejectMsg);
      }

   }

   public void setOrderType(String v) {
      if (this.orderType == null || v == null || !this.orderType.equals(v)) {
         this.orderType = v;
         this.notifySubscribers(DataKey.OrderType);
      }

   }

   public final void updatePrice() {
      // rawPrice 1250 with priceScale 10 gives price 125; NaN stays NaN.
      double newVal = Double.isNaN(this.rawPrice) ? this.rawPrice : this.rawPrice / this.priceScale;
      if (this.price != newVal) {
         this.price = newVal;
         this.notifySubscribers(DataKey.Price);
      }

   }

   public void setRawPrice(double v) {
      if (this.rawPrice != v) {
         this.rawPrice = v;
         this.updatePrice();
      }

   }

   public void setQty(long v) {
      if (this.qty != v) {
         this.qty = v;
         this.notifySubscribers(DataKey.Qty);
         // qty is one input of remainQty, so remainQty is recomputed after Qty fires.
         this.updateRemainQty();
      }

   }

   public void setRejectCode(String v) {
      if (this.rejectCode == null || v == null || !this.rejectCode.equals(v)) {
         this.rejectCode = v;
         this.notifySubscribers(DataKey.RejectCode);
      }

   }

   public final void updateRemainQty() {
      // The value is recomputed only when both quantities are set, filledQty is non-negative, and
      // qty is at least it; otherwise the old remainQty stays. For qty 1000 and filledQty 300 it
      // becomes 700.
      if (this.filledQty != Long.MIN_VALUE && this.filledQty >= 0L && this.qty != Long.MIN_VALUE && this.qty >= this.filledQty) {
         long newVal = this.qty - this.filledQty;
         if (this.remainQty != newVal) {
            this.remainQty = newVal;
            this.notifySubscribers(DataKey.RemainQty);
            // This is false once the order is fully filled, so hasRemainQty is cleared then.
            boolean _hasRemainQty = this.remainQty > 0L;
            if (this.hasRemainQty != _hasRemainQty) {
               this.hasRemainQty = _hasRemainQty;
               this.notifySubscribers(DataKey.IsRemainQty);
            }
         }

      }
   }

   public void setSubmitTime(Date v) {
      if (v == null) {
         v = StringUtils.now();
      }

      if (!this.submitTime.equals(v)) {
         this.submitTime.setTime(v.getTime());
         this.notifySubscribers(DataKey.SubmitTime);
      }

   }

   public void setPriceScale(double v) {
      // Zero, negative or NaN becomes 1, and a real change re-derives price.
      if (!(v > 0.0D)) {
         v = 1.0D;
      }

      if (this.priceScale != v) {
         this.priceScale = v;
         this.updatePrice();
      }

   }

   /**
    * Merges a newer copy of the same record, matched by createdAt; each field is taken only when
    * the copy carries a value, and setters are used where they exist so that price and remainQty
    * follow.
    */
   public void updateFrom(OrderInstr other) {
      if (other.equals(this)) {
         if (other.rejectMsg.hasStrings()) {
            if (other.rejectMsg != null) {
               this.rejectMsg.copyFrom(other.rejectMsg);
            } else {
               this.rejectMsg.clear();
            }

            this.notifySubscribers(DataKey.RejectMsg);
         }

         if (other.instrType != OrderAction.None && this.instrType != other.instrType) {
            this.instrType = other.instrType;
            this.notifySubscribers(DataKey.InstrType);
         }

         if (other.actionRemark != OrderAction.None && this.actionRemark != other.actionRemark) {
            this.actionRemark = other.actionRemark;
            this.notifySubscribers(DataKey.ActionRemark);
         }

         if (other.actionReply != OrderAction.None && this.actionReply != other.actionReply) {
            this.actionReply = other.actionReply;
            this.notifySubscribers(DataKey.ActionReply);
         }

         if (!StringUtils.isEmpty(other.stockCode) && (this.stockCode == null || other.stockCode == null || !this.stockCode.equals(other.stockCode))) {
            this.stockCode = other.stockCode;
            this.notifySubscribers(DataKey.StockCode);
         }

         if (!StringUtils.isEmpty(other.orderType)) {
            this.setOrderType(other.orderType);
         }

         if (!StringUtils.isEmpty(other.condition)) {
            // The condition is stored in its own field, separate from the order type.
            this.condition = other.condition;
         }

         if (!StringUtils.isEmpty(other.origin) && (this.origin == null || other.origin == null || !this.origin.equals(other.origin))) {
            this.origin = other.origin;
            this.notifySubscribers(DataKey.Origin);
         }

         if (!StringUtils.isEmpty(other.rejectCode)) {
            this.setRejectCode(other.rejectCode);
         }

         if (!StringUtils.isEmpty(other.handler) && (this.handler == null || other.handler == null || !this.handler.equals(other.handler))) {
            this.handler = other.handler;
            this.notifySubscribers(DataKey.Handler);
         }

         if (!Double.isNaN(other.rawPrice)) {
            this.setRawPrice(other.rawPrice);
         }

         // qty is merged before filledQty, so the recomputed remainQty uses the newer qty.
         if (other.qty != Long.MIN_VALUE) {
            this.setQty(other.qty);
         }

         // A change notifies under the NewQty key, then remainQty is recomputed from the qty
         // merged just above.
         if (other.filledQty != Long.MIN_VALUE && this.filledQty != other.filledQty) {
            this.filledQty = other.filledQty;
            this.notifySubscribers(DataKey.NewQty);
            this.updateRemainQty();
         }

         if (!StringUtils.isNull(other.submitTime)) {
            this.setSubmitTime(other.submitTime);
         }

         // The scale comes with the raw price and is applied last; a changed scale re-derives
         // price from the rawPrice merged above.
         if (!Double.isNaN(other.rawPrice)) {
            this.setPriceScale(other.priceScale);
         }
      }
   }

   /* The type group of the order the instruction belongs to */
   public String typeGroup = null;
}
