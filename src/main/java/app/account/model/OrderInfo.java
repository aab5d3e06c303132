/*
 * Holds the live state of one trading order and tells subscribers which field changed. Each setter
 * stores a value only when it differs and then notifies with a DataKey, and several setters
 * re-derive dependent fields: display prices from raw prices divided by priceScale, symbolCode
 * from stockCode, statusDetail and statusGroup from rawStatus, sellMethod from bsType and four
 * flags, and allowAmendOrCancel from status and locked. updateFrom merges a second snapshot with
 * the same order key, treating NaN, MIN_VALUE, None, Unknown and empty strings as "not provided".
 * The execs and instrs lists are guarded by locking on the list objects, and notifications are
 * sent after the lock is released.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.NumberUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.Exchange;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.format.StockHelper;
import app.ui.StringRes;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class OrderInfo extends SubscriptionRegistry {
   /**
    * Identity of the order: equals and hashCode use it alone, and it is never null because both
    * constructors store "" in place of a missing key.
    */
   public final String orderKey;
   /**
    * Text before the first "-" of orderKey, set only by the keyed constructor; for key "ABC-17" it
    * is "ABC", and it stays null when the key has no dash.
    */
   public String prefix = null;
   public LocalizedStrings stockName = new LocalizedStrings();
   public LocalizedStrings longName = new LocalizedStrings();
   public String exchange = null;
   public Exchange market = Exchange.None;
   public LocalizedStrings comment = new LocalizedStrings();
   /**
    * Holds Order executions; every read or write locks on this list, and the untyped list is cast
    * to ArrayList<Order> where it is iterated.
    */
   public ArrayList execs = new ArrayList();
   /**
    * Holds OrderInstr records matched by createdAt, guarded by locking on this list in the same
    * way as execs.
    */
   public ArrayList instrs = new ArrayList();
   public String orderRefNo = null;
   public String orderSeqNo = null;
   public OrderSide bsType;
   public String clientId;
   public String stockCode;
   /**
    * Derived from stockCode by setStockCode; it falls back to Integer.MIN_VALUE when the code does
    * not parse as an integer.
    */
   public int symbolCode;
   /**
    * price, executedPrice and avgPrice are display values, each equal to its raw counterpart
    * divided by priceScale; updateFrom copies the raw fields and lets the scaling derive these.
    */
   public double price;
   public double rawPrice;
   public double executedPrice;
   public double rawExecutedPrice;
   public long qty;
   public String orderTypeCode;
   public String orderTypeGroup;
   /**
    * status drives allowAmendOrCancel, while rawStatus separately drives statusDetail and
    * statusGroup through setRawStatus.
    */
   public OrderStatusCode status;
   public OrderStatusCode rawStatus;
   public OrderStatusCode statusDetail;
   public OrderStatusCode statusGroup;
   public long execQty;
   public long cancelledQty;
   public long originalQty;
   public long outstanding;
   public int matches;
   public double avgPrice;
   public double rawAvgPrice;
   public Date inputTime;
   public Date lastInstrTime;
   public Date validity;
   public String origin;
   /**
    * Derived by updateSmf from bsType and the four flags below; updateFrom never copies it
    * directly.
    */
   public OrderSide sellMethod;
   public boolean forceBuy;
   public boolean forceSell;
   public boolean mortgageSell;
   public boolean shortSellBuy;
   /**
    * True only when status is in the amend/cancel set of updateAllowAmendOrCancel and the order is
    * not locked.
    */
   public boolean allowAmendOrCancel;
   public boolean locked;
   public boolean reserved;
   /**
    * Result of comparing rawAvgPrice with rawPrice: -1, 0 or 1. It is 0 when either price is not
    * positive and Short.MIN_VALUE while either is NaN.
    */
   public short flagAvgPrice;
   /**
    * Divisor applied to every raw price; setPriceScale keeps it positive by turning zero, negative
    * or NaN into 1.
    */
   public double priceScale;

   /**
    * Numeric fields start at MIN_VALUE or NaN and enums at None or Unknown, so updateFrom can tell
    * "not provided" from a real value. The three Dates start at the current time and are later
    * changed in place.
    */
   public OrderInfo(String orderKey) {
      this.bsType = OrderSide.None;
      this.clientId = null;
      this.stockCode = null;
      this.symbolCode = Integer.MIN_VALUE;
      this.price = Double.NaN;
      this.rawPrice = Double.NaN;
      this.executedPrice = Double.NaN;
      this.rawExecutedPrice = Double.NaN;
      this.qty = Long.MIN_VALUE;
      this.orderTypeCode = null;
      this.orderTypeGroup = null;
      this.status = OrderStatusCode.Unknown;
      this.rawStatus = OrderStatusCode.Unknown;
      this.statusDetail = OrderStatusCode.Unknown;
      this.statusGroup = OrderStatusCode.Unknown;
      this.execQty = Long.MIN_VALUE;
      this.cancelledQty = Long.MIN_VALUE;
      this.originalQty = Long.MIN_VALUE;
      this.outstanding = Long.MIN_VALUE;
      this.matches = Integer.MIN_VALUE;
      this.avgPrice = Double.NaN;
      this.rawAvgPrice = Double.NaN;
      this.inputTime = StringUtils.now();
      this.lastInstrTime = StringUtils.now();
      this.validity = StringUtils.now();
      this.origin = null;
      this.sellMethod = OrderSide.None;
      this.forceBuy = false;
      this.forceSell = false;
      this.mortgageSell = false;
      this.shortSellBuy = false;
      this.allowAmendOrCancel = false;
      this.locked = false;
      this.reserved = false;
      this.flagAvgPrice = Short.MIN_VALUE;
      this.priceScale = 1.0D;
      // A null key becomes "", which equals treats as matching nothing.
      if (StringUtils.isEmpty(orderKey)) {
         orderKey = "";
      }

      this.orderKey = orderKey;
      // Only the first dash counts: "A-B-C" gives prefix "A".
      if (!StringUtils.isEmpty(orderKey) && orderKey.contains("-")) {
         this.prefix = orderKey.substring(0, orderKey.indexOf("-"));
      }

   }

   /**
    * Changing rawStatus re-derives statusDetail first, then statusGroup, folding many raw codes
    * into a few groups; for example HoldFund and Waiting both give Pending, and any code not
    * listed forms its own group. StatusGrp fires only when the group moves, but StatusDetailRaw
    * fires on every change of rawStatus.
    */
   public void setRawStatus(OrderStatusCode v) {
      if (this.rawStatus != v) {
         // Must be stored before updateStatusDetail runs, because that method reads this field.
         this.rawStatus = v;
         this.updateStatusDetail();
         OrderStatusCode newVal;
         switch(this.rawStatus) {
         case PA:
         case HoldFund:
         case PendingInactive:
         case Waiting:
            newVal = OrderStatusCode.Pending;
            break;
         case BR:
         case BP:
            newVal = OrderStatusCode.Processing;
            break;
         // AJ joins the Rejected group here, while updateStatusDetail falls through to its default
         // and keeps AJ as its own detail.
         case RJ:
         case BJ:
         case EJ:
         case AJ:
            newVal = OrderStatusCode.Rejected;
            break;
         case NewOrder:
         case NewPTOrder:
         case NewPTReply:
         case CancelPTReq:
         case CancelPTOrder:
         case CancelPTReply:
         case AmendOrder:
         case AmendNew:
         case AmendAcctNew:
         case AmendPTReq:
         case AmendPTOrder:
         case AmendPTReply:
         case OutStanding:
            newVal = OrderStatusCode.NewOrAmend;
            break;
         case CancelReq:
         case AmendCancel:
         case AmendAcctCancel:
            newVal = OrderStatusCode.Cancel;
            break;
         default:
            newVal = this.rawStatus;
         }

         if (this.statusGroup != newVal) {
            this.statusGroup = newVal;
            this.notifySubscribers(DataKey.StatusGrp);
         }

         this.notifySubscribers(DataKey.StatusDetailRaw);
      }

   }

   public void setStockCode(String v) {
      // The guard also passes when either side is null, so setting null over null still notifies
      // StockCode.
      if (this.stockCode == null || v == null || !this.stockCode.equals(v)) {
         this.stockCode = v;
         // symbolCode follows the code's integer value, and SymbolCode fires only when that value
         // moves.
         int newSymbolCode = NumberUtils.parseIntOrDefault(v, Integer.MIN_VALUE);
         if (this.symbolCode != newSymbolCode) {
            this.symbolCode = newSymbolCode;
            this.notifySubscribers(DataKey.SymbolCode);
         }

         this.notifySubscribers(DataKey.StockCode);
      }

   }

   /**
    * Merges incoming executions into execs by Order equality, skipping null entries and those with
    * an empty orderId. With refreshAll the list is emptied first, so every incoming entry is
    * appended and only a repeat within the same batch merges into the earlier copy. A merge into
    * an existing entry does not by itself fire OrderExecs; clearing or appending does.
    */
   public void updateExecs(ArrayList execs, boolean refreshAll) {
      boolean notify = false;
      synchronized(this.execs) {
         if (refreshAll && this.execs.size() > 0) {
            this.execs.clear();
            notify = true;
         }

         if (execs != null && execs.size() > 0) {
            for (Order order : (ArrayList<Order>) execs) {
               if (order != null && !StringUtils.isEmpty(order.orderId)) {
                  int idx = this.execs.indexOf(order);
                  if (idx > -1 && idx < this.execs.size()) {
                     ((Order) this.execs.get(idx)).mergeFrom(order);
                  } else {
                     this.execs.add(order);
                     notify = true;
                  }
               }
            }
         }
      }

      // Sent after leaving the synchronized block, so subscribers do not run while the list is
      // locked.
      if (notify) {
         this.notifySubscribers(DataKey.OrderExecs);
      }
   }

   /**
    * Same merge as updateExecs, applied to instructions matched by createdAt through
    * OrderInstr.equals; records without createdAt are skipped, and an existing record absorbs the
    * new one through OrderInstr.updateFrom.
    */
   public void updateInstrs(ArrayList instrs, boolean refreshAll) {
      boolean notify = false;
      synchronized(this.instrs) {
         if (refreshAll && this.instrs.size() > 0) {
            this.instrs.clear();
            notify = true;
         }

         if (instrs != null && instrs.size() > 0) {
            for (OrderInstr record : (ArrayList<OrderInstr>) instrs) {
               if (record != null && !StringUtils.isNull(record.createdAt)) {
                  int idx = this.instrs.indexOf(record);
                  if (idx > -1 && idx < this.instrs.size()) {
                     ((OrderInstr) this.instrs.get(idx)).updateFrom(record);
                  } else {
                     this.instrs.add(record);
                     notify = true;
                  }
               }
            }
         }
      }

      if (notify) {
         this.notifySubscribers(DataKey.OrderInstrs);
      }
   }

   /**
    * Applies another snapshot only when it has the same non-empty orderKey, so a snapshot with an
    * empty key is ignored entirely. Each field is taken only when the snapshot carries a real
    * value, and it goes through the matching setter where one exists so that derived fields and
    * notifications follow. The four boolean flags have no unset value and are always copied, and
    * priceScale is applied last so the three prices are re-derived from the raw values merged
    * above.
    */
   public void updateFrom(OrderInfo other) {
      if (other.equals(this)) {
         if (!StringUtils.isEmpty(other.exchange)) {
            this.setExchange(other.exchange);
         }

         if (other.market != Exchange.None) {
            this.setMarket(other.market);
         }

         if (other.stockName.hasStrings()) {
            if (other.stockName != null) {
               this.stockName.copyFrom(other.stockName);
            } else {
               this.stockName.clear();
            }

            this.notifySubscribers(DataKey.StockName);
         }

         if (other.comment.hasStrings()) {
            if (other.comment != null) {
               this.comment.copyFrom(other.comment);
            } else {
               this.comment.clear();
            }

            this.notifySubscribers(DataKey.Comment);
         }

         // Because refreshAll is true, incoming executions replace the current list rather than
         // adding to it; an empty incoming list leaves the current one as it is.
         if (other.execs.size() > 0) {
            this.updateExecs(other.execs, true);
         }

         if (other.instrs.size() > 0) {
            this.updateInstrs(other.instrs, true);
         }

         if (!StringUtils.isEmpty(other.orderRefNo)) {
            this.setOrderRefNo(other.orderRefNo);
         }

         if (!StringUtils.isEmpty(other.orderSeqNo) && (this.orderSeqNo == null || other.orderSeqNo == null || !this.orderSeqNo.equals(other.orderSeqNo))) {
            this.orderSeqNo = other.orderSeqNo;
            this.notifySubscribers(DataKey.OSN);
         }

         if (other.bsType != OrderSide.None) {
            this.setBsType(other.bsType);
         }

         if (!StringUtils.isEmpty(other.clientId)) {
            this.setClientId(other.clientId);
         }

         if (!StringUtils.isEmpty(other.stockCode)) {
            this.setStockCode(other.stockCode);
         }

         if (!Double.isNaN(other.rawPrice)) {
            this.setRawPrice(other.rawPrice);
         }

         // Assigned directly and then converted with the current scale; the final setPriceScale
         // call converts it again if the scale changes.
         if (!Double.isNaN(other.rawExecutedPrice) && this.rawExecutedPrice != other.rawExecutedPrice) {
            this.rawExecutedPrice = other.rawExecutedPrice;
            this.updateExecutedPrice();
         }

         if (other.qty != Long.MIN_VALUE) {
            this.setQty(other.qty);
         }

         if (!StringUtils.isEmpty(other.orderTypeCode)) {
            this.setOrderTypeCode(other.orderTypeCode);
         }

         if (!StringUtils.isEmpty(other.orderTypeGroup) && (this.orderTypeGroup == null || other.orderTypeGroup == null || !this.orderTypeGroup.equals(other.orderTypeGroup))) {
            this.orderTypeGroup = other.orderTypeGroup;
            this.notifySubscribers(DataKey.OrderTypeGrp);
         }

         // status and rawStatus are merged independently: setStatus updates only the amend/cancel
         // flag, while setRawStatus re-derives the detail and the group.
         if (other.status != OrderStatusCode.Unknown) {
            this.setStatus(other.status);
         }

         if (other.rawStatus != OrderStatusCode.Unknown) {
            this.setRawStatus(other.rawStatus);
         }

         if (other.execQty != Long.MIN_VALUE) {
            this.setExecQty(other.execQty);
         }

         if (other.cancelledQty != Long.MIN_VALUE && this.cancelledQty != other.cancelledQty) {
            this.cancelledQty = other.cancelledQty;
            this.notifySubscribers(DataKey.CancelledQty);
         }

         if (other.originalQty != Long.MIN_VALUE && this.originalQty != other.originalQty) {
            this.originalQty = other.originalQty;
            this.notifySubscribers(DataKey.OriginalQty);
         }

         if (other.outstanding != Long.MIN_VALUE) {
            this.setOutstanding(other.outstanding);
         }

         if (other.matches != Integer.MIN_VALUE && this.matches != other.matches) {
            this.matches = other.matches;
            this.notifySubscribers(DataKey.Matches);
         }

         // The flag comparison reads rawPrice, which was already merged above, so both sides come
         // from this snapshot whenever it carries both prices.
         if (!Double.isNaN(other.rawAvgPrice) && this.rawAvgPrice != other.rawAvgPrice) {
            this.rawAvgPrice = other.rawAvgPrice;
            this.updateFlagAvgPrice();
            this.updateAvgPrice();
         }

         if (!StringUtils.isNull(other.inputTime)) {
            this.setInputTime(other.inputTime);
         }

         if (!StringUtils.isNull(other.lastInstrTime)) {
            this.setLastInstrTime(other.lastInstrTime);
         }

         if (!StringUtils.isNull(other.validity)) {
            this.setValidity(other.validity);
         }

         if (!StringUtils.isEmpty(other.origin) && (this.origin == null || other.origin == null || !this.origin.equals(other.origin))) {
            this.origin = other.origin;
            this.notifySubscribers(DataKey.Origin);
         }

         // Each flag change recomputes sellMethod using the bsType merged above; for bsType Sell
         // with shortSellBuy and forceBuy both true, the result settles at FS.
         if (this.forceBuy != other.forceBuy) {
            this.forceBuy = other.forceBuy;
            this.updateSmf();
            this.notifySubscribers(DataKey.ForceBuy);
         }

         if (this.forceSell != other.forceSell) {
            this.forceSell = other.forceSell;
            this.updateSmf();
            this.notifySubscribers(DataKey.ForceSell);
         }

         if (this.mortgageSell != other.mortgageSell) {
            this.mortgageSell = other.mortgageSell;
            this.updateSmf();
            this.notifySubscribers(DataKey.MortgageSell);
         }

         if (this.shortSellBuy != other.shortSellBuy) {
            this.shortSellBuy = other.shortSellBuy;
            this.updateSmf();
            this.notifySubscribers(DataKey.ShortSellBuy);
         }

         // Always applied, so a snapshot whose scale is zero, negative or NaN resets this order's
         // scale to 1.
         this.setPriceScale(other.priceScale);
      }
   }

   /**
    * Compares the unscaled average price with the order price: rawAvgPrice 10.5 against rawPrice
    * 10 gives 1, equal values give 0, and a lower average gives -1. If either price is at or below
    * zero the result is 0, and if either is NaN it is Short.MIN_VALUE. FlagAvgPrice fires only
    * when the result changes.
    */
   public final void updateFlagAvgPrice() {
      short newVal;
      if (!Double.isNaN(this.rawAvgPrice) && !Double.isNaN(this.rawPrice)) {
         if (!(this.rawAvgPrice <= 0.0D) && !(this.rawPrice <= 0.0D)) {
            newVal = (short)Double.compare(this.rawAvgPrice, this.rawPrice);
         } else {
            newVal = 0;
         }
      } else {
         newVal = Short.MIN_VALUE;
      }

      if (this.flagAvgPrice != newVal) {
         this.flagAvgPrice = newVal;
         this.notifySubscribers(DataKey.FlagAvgPrice);
      }

   }

   /**
    * Keyless order: orderKey is "" and prefix stays null, so equals never matches it and
    * updateFrom between it and any other order does nothing.
    */
   public OrderInfo() {
      this.bsType = OrderSide.None;
      this.clientId = null;
      this.stockCode = null;
      this.symbolCode = Integer.MIN_VALUE;
      this.price = Double.NaN;
      this.rawPrice = Double.NaN;
      this.executedPrice = Double.NaN;
      this.rawExecutedPrice = Double.NaN;
      this.qty = Long.MIN_VALUE;
      this.orderTypeCode = null;
      this.orderTypeGroup = null;
      this.status = OrderStatusCode.Unknown;
      this.rawStatus = OrderStatusCode.Unknown;
      this.statusDetail = OrderStatusCode.Unknown;
      this.statusGroup = OrderStatusCode.Unknown;
      this.execQty = Long.MIN_VALUE;
      this.cancelledQty = Long.MIN_VALUE;
      this.originalQty = Long.MIN_VALUE;
      this.outstanding = Long.MIN_VALUE;
      this.matches = Integer.MIN_VALUE;
      this.avgPrice = Double.NaN;
      this.rawAvgPrice = Double.NaN;
      this.inputTime = StringUtils.now();
      this.lastInstrTime = StringUtils.now();
      this.validity = StringUtils.now();
      this.origin = null;
      this.sellMethod = OrderSide.None;
      this.forceBuy = false;
      this.forceSell = false;
      this.mortgageSell = false;
      this.shortSellBuy = false;
      this.allowAmendOrCancel = false;
      this.locked = false;
      this.reserved = false;
      this.flagAvgPrice = Short.MIN_VALUE;
      this.priceScale = 1.0D;
      this.orderKey = "";
   }

   public void setOrderRefNo(String v) {
      if (this.orderRefNo == null || v == null || !this.orderRefNo.equals(v)) {
         this.orderRefNo = v;
         // summary and description get the same text: the localized ORN label, a colon and space,
         // then the reference, or "-" when the reference is empty.
         this.summary = this.description = StockHelper.getResString(StringRes.LBL_ORN) + ": " + (!StringUtils.isEmpty(v) ? v : "-");
         this.notifySubscribers(DataKey.ORN);
      }

   }

   public void setOrderTypeCode(String v) {
      if (this.orderTypeCode == null || v == null || !this.orderTypeCode.equals(v)) {
         this.orderTypeCode = v;
         this.notifySubscribers(DataKey.OrderType);
      }

   }

   public void setOutstanding(long v) {
      if (this.outstanding != v) {
         this.outstanding = v;
         this.notifySubscribers(DataKey.Outstanding);
      }

   }

   public void updatePrice() {
      // NaN passes through unscaled; otherwise rawPrice 12345 with priceScale 100 gives price
      // 123.45.
      double newVal = Double.isNaN(this.rawPrice) ? this.rawPrice : this.rawPrice / this.priceScale;
      if (this.price != newVal) {
         this.price = newVal;
         this.notifySubscribers(DataKey.Price);
      }

   }

   /**
    * rawPrice feeds both the average-price flag and the scaled price, so both are refreshed on a
    * change.
    */
   public void setRawPrice(double v) {
      if (this.rawPrice != v) {
         this.rawPrice = v;
         this.updateFlagAvgPrice();
         this.updatePrice();
      }

   }

   public void setQty(long v) {
      if (this.qty != v) {
         this.qty = v;
         this.notifySubscribers(DataKey.Qty);
      }

   }

   /**
    * Derives the sell method by priority. shortSellBuy comes first and gives SS unless forceBuy is
    * set, in which case a Sell side becomes FS and any other side is kept. Next mortgageSell gives
    * MS, and then forceSell leaves the starting FS. With no flags set the method is just bsType,
    * so Buy stays Buy.
    */
   public final void updateSmf() {
      OrderSide newVal = OrderSide.FS;
      if (this.shortSellBuy) {
         if (!this.forceBuy) {
            newVal = OrderSide.SS;
         } else {
            newVal = this.bsType == OrderSide.Sell ? OrderSide.FS : this.bsType;
         }
      } else if (this.mortgageSell) {
         newVal = OrderSide.MS;
      } else if (!this.forceSell) {
         newVal = this.bsType;
      }

      if (this.sellMethod != newVal) {
         this.sellMethod = newVal;
         this.notifySubscribers(DataKey.SMF);
      }

   }

   /** The status (G2 field 63) changed: amend or cancel as it allows, and its detail and group as a raw status (field 354) sets them. */
   public final void refreshStatus() {
      this.updateAllowAmendOrCancel();
      // setRawStatus returns at once when rawStatus already equals status, so the detail and the
      // group are re-derived only when the two differ.
      this.setRawStatus(this.status);
   }

   /**
    * Changes only status and the amend/cancel flag; rawStatus, statusDetail and statusGroup stay
    * as they are until refreshStatus or setRawStatus runs.
    */
   public void setStatus(OrderStatusCode v) {
      if (this.status != v) {
         this.status = v;
         this.updateAllowAmendOrCancel();
         this.notifySubscribers(DataKey.Status);
      }

   }

   /**
    * Maps rawStatus to a finer detail than the group. FF splits by side into CompleteSell for Sell
    * and CompleteBuy for every other side, None included, which is why setBsType calls this method
    * again.
    */
   public final void updateStatusDetail() {
      OrderStatusCode newVal = OrderStatusCode.Unknown;
      switch(this.rawStatus) {
      case FF:
         newVal = this.bsType == OrderSide.Sell ? OrderStatusCode.CompleteSell : OrderStatusCode.CompleteBuy;
         break;
      case BR:
      case BP:
         newVal = OrderStatusCode.Processing;
         break;
      case RJ:
      case BJ:
      case EJ:
         newVal = OrderStatusCode.Rejected;
         break;
      default:
         newVal = this.rawStatus;
      }

      if (this.statusDetail != newVal) {
         this.statusDetail = newVal;
         this.notifySubscribers(DataKey.StatusDetail);
      }

   }

   public void setPriceScale(double v) {
      // The test !(v > 0) catches NaN as well as zero and negative values, and all of them become
      // 1.
      if (!(v > 0.0D)) {
         v = 1.0D;
      }

      // A real change re-derives all three scaled prices from their raw values.
      if (this.priceScale != v) {
         this.priceScale = v;
         this.updatePrice();
         this.updateExecutedPrice();
         this.updateAvgPrice();
      }

   }

   public void setValidity(Date v) {
      // A null date means now. The stored Date is updated in place with setTime, so the caller's
      // object is never kept, and anyone holding this.validity sees the new time.
      if (v == null) {
         v = StringUtils.now();
      }

      if (!this.validity.equals(v)) {
         this.validity.setTime(v.getTime());
         this.notifySubscribers(DataKey.Validity);
      }

   }

   @Override
   public Object clone() {
      // Beyond the superclass copy, the localized strings, the three Dates and each execution and
      // instruction are cloned, so the copy holds its own instances of them.
      OrderInfo result = (OrderInfo)super.clone();
      result.stockName = (LocalizedStrings)this.stockName.clone();
      result.comment = (LocalizedStrings)this.comment.clone();
      result.longName = (LocalizedStrings)this.longName.clone();
      result.inputTime = new Date(this.inputTime.getTime());
      result.lastInstrTime = new Date(this.lastInstrTime.getTime());
      result.validity = new Date(this.validity.getTime());
      result.execs = new ArrayList();
      // Each source list is locked while it is copied, so a concurrent merge cannot change it
      // during the iteration.
      synchronized(this.execs) {
         for (Order order : (ArrayList<Order>) this.execs) {
            result.execs.add((Order) order.clone());
         }
      }

      result.instrs = new ArrayList();
      synchronized(this.instrs) {
         for (OrderInstr oi : (ArrayList<OrderInstr>) this.instrs) {
            result.instrs.add((OrderInstr) oi.clone());
         }
      }

      return result;
   }

   @Override
   public boolean equals(Object o) {
      if (o instanceof OrderInfo) {
         OrderInfo other = (OrderInfo)o;
         // Two orders match only on an equal, non-empty orderKey; with an empty key the result is
         // false, even when compared with itself.
         return !StringUtils.isEmpty(this.orderKey) && this.orderKey.equals(other.orderKey);
      } else {
         return false;
      }
   }

   public void setLongName(String text, Language lang) {
      // Ignored for language None and for null or empty text; an accepted value notifies LongName
      // even when the same text was already set.
      if (lang != Language.None && text != null && text.length() > 0) {
         this.longName.set(lang, text);
         this.notifySubscribers(DataKey.LongName);
      }

   }

   @Override
   public int hashCode() {
      // Consistent with equals, since orderKey is never null.
      return this.orderKey.hashCode();
   }

   /**
    * Looks up an execution by id, building a probe Order and relying on Order equality to match
    * it. When none exists and createIfNotExist is true, the probe itself is appended and returned;
    * otherwise the result is null, and it is also null for an empty id.
    */
   public Order getOrCreateExec(String execOrderId, boolean createIfNotExist) {
      if (StringUtils.isEmpty(execOrderId)) {
         return null;
      } else {
         Order tmp = new Order(execOrderId);
         boolean notify = false;
         Order result = null;
         synchronized(this.execs) {
            int idx = this.execs.indexOf(tmp);
            if (idx > -1 && idx < this.execs.size()) {
               result = (Order) this.execs.get(idx);
            } else if (createIfNotExist) {
               this.execs.add(tmp);
               result = tmp;
               notify = true;
            }
         }

         if (notify) {
            this.notifySubscribers(DataKey.OrderExecs);
         }

         return result;
      }
   }

   public void updateAvgPrice() {
      // Same scaling as updatePrice, applied to rawAvgPrice.
      double newVal = Double.isNaN(this.rawAvgPrice) ? this.rawAvgPrice : this.rawAvgPrice / this.priceScale;
      if (this.avgPrice != newVal) {
         this.avgPrice = newVal;
         this.notifySubscribers(DataKey.AvgPrice);
      }

   }

   /**
    * bsType feeds both sellMethod and, for status FF, statusDetail, so both are re-derived before
    * BSType fires.
    */
   public void setBsType(OrderSide v) {
      if (this.bsType != v) {
         this.bsType = v;
         this.updateSmf();
         this.updateStatusDetail();
         this.notifySubscribers(DataKey.BSType);
      }

   }

   public void setClientId(String v) {
      if (this.clientId == null || v == null || !this.clientId.equals(v)) {
         this.clientId = v;
         this.notifySubscribers(DataKey.ClientID);
      }

   }

   public void setExchange(String v) {
      if (this.exchange == null || v == null || !this.exchange.equals(v)) {
         this.exchange = v;
         this.notifySubscribers(DataKey.Exchange);
      }

   }

   public void setExecQty(long v) {
      if (this.execQty != v) {
         this.execQty = v;
         this.notifySubscribers(DataKey.ExecQty);
      }

   }

   public void updateExecutedPrice() {
      // Same scaling as updatePrice, applied to rawExecutedPrice.
      double newVal = Double.isNaN(this.rawExecutedPrice) ? this.rawExecutedPrice : this.rawExecutedPrice / this.priceScale;
      if (this.executedPrice != newVal) {
         this.executedPrice = newVal;
         this.notifySubscribers(DataKey.ExecutedPrice);
      }

   }

   /**
    * Uses the same null and in-place rules as setValidity.
    */
   public void setInputTime(Date v) {
      if (v == null) {
         v = StringUtils.now();
      }

      if (!this.inputTime.equals(v)) {
         this.inputTime.setTime(v.getTime());
         this.notifySubscribers(DataKey.InputTime);
      }

   }

   /**
    * A status in the set below allows amend or cancel only while the order is unlocked; for
    * example, status PF with locked true gives false.
    */
   public final void updateAllowAmendOrCancel() {
      boolean ret;
      // Statuses that allow amend or cancel
      switch(this.status) {
      case PF:
      case PA:
      case RE:
      case QE:
      case PS:
      case Inactive:
      case Waiting:
      case OutStanding:
         ret = true;
         break;
      default:
         ret = false;
      }

      boolean newVal = ret & !this.locked;
      if (this.allowAmendOrCancel != newVal) {
         this.allowAmendOrCancel = newVal;
         this.notifySubscribers(DataKey.IsAllowAmendOrCancel);
      }

   }

   /**
    * Locking withdraws the amend/cancel permission at once, and unlocking restores it if the
    * current status allows it.
    */
   public void setLocked(boolean v) {
      if (this.locked != v) {
         this.locked = v;
         this.updateAllowAmendOrCancel();
         this.notifySubscribers(DataKey.IsLocked);
      }

   }

   public void setLastInstrTime(Date v) {
      if (v == null) {
         v = StringUtils.now();
      }

      if (!this.lastInstrTime.equals(v)) {
         this.lastInstrTime.setTime(v.getTime());
         this.notifySubscribers(DataKey.LastInstrTime);
      }

   }

   public void setMarket(Exchange market) {
      if (this.market != market) {
         this.market = market;
         this.notifySubscribers(DataKey.Market);
      }

   }
   /**
    * summary and description are written together by setOrderRefNo.
    */
   public String summary = null;
   public String description = null;
   public String requestKey = null;
   public boolean isOrderT1 = false;
   public boolean checked = false;

   /**
    * Sets the display price directly without touching rawPrice; a later updatePrice, a changing
    * setRawPrice or a changing setPriceScale overwrites it from rawPrice.
    */
   public void setPrice(double v) {
      if (this.price != v) {
         this.price = v;
         this.notifySubscribers(DataKey.Price);
      }
   }

   /**
    * Same effect as setQty, notifying Qty only on a change.
    */
   public void setQuantity(long v) {
      if (this.qty != v) {
         this.qty = v;
         this.notifySubscribers(DataKey.Qty);
      }
   }

   /* Set for futures orders whose type group is conditional ("01" or "06"); nothing clears it */
   public boolean conditional = false;

   /**
    * Stores the flag with no change check and no notification.
    */
   public void setConditional(boolean v) {
      this.conditional = v;
   }
}
