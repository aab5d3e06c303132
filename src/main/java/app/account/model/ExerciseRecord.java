/*
 * Holds one exercise entry, identified by a pair of ids, whose fields are filled through mergeFrom
 * and setters that notify subscribers under a DataKey only when a value actually changes. Each
 * field starts at an unset mark, and mergeFrom copies a source field only when it carries
 * something other than that mark. The price field is never merged directly: it is derived from
 * rawPrice and ratio by recalculatePrice, which mergeFrom calls whenever those may have moved. The
 * Date fields are changed in place through setTime, which is why clone gives the copy its own Date
 * objects.
 */
package app.account.model;

import app.model.key.PlainPairKey;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;

import app.compat.StringUtils;

import java.util.Date;

public class ExerciseRecord extends SubscriptionRegistry {
   public final String firstId;
   public final String secondId;
   /**
    * Built from the two ids after they are normalised, so it never holds null; equals compares
    * this key alone and ignores every other field.
    */
   public final PlainPairKey key;
   /**
    * The unset marks that mergeFrom skips are NaN for doubles, MIN_VALUE for the integer types,
    * null for strings and the empty date for Dates.
    */
   public Date dateFrom = StringUtils.emptyDate();
   public Date dateTo = StringUtils.emptyDate();
   public LocalizedStrings remarks = new LocalizedStrings();
   public String rate = null;
   public double rateFrom = Double.NaN;
   public double rateTo = Double.NaN;
   public double price = Double.NaN; // price is calculated after adjusting 'rawPrice' by ratio     
   public double rawPrice = Double.NaN;
   public long exercisedQty = Long.MIN_VALUE;
   public long exercisableQty = Long.MIN_VALUE;
   public String stockCode = null;
   public short exchange = Short.MIN_VALUE;
   public String exchangeRaw = null;
   public String entId = null;
   /**
    * Unlike the other doubles, ratio uses Double.MIN_VALUE rather than NaN as its unset mark, and
    * mergeFrom tests for that exact value.
    */
   public double ratio = Double.MIN_VALUE;
   public boolean enabled = true;
   
   public ExerciseRecord() { 
      this.firstId = ""; 
      this.secondId = ""; 
      this.key = new PlainPairKey("", "");
   }
   
   /**
    * A null or empty id is stored as "", so an empty id and a null id produce equal keys.
    */
   public ExerciseRecord(String firstId, String secondId) {
      if (StringUtils.isNullOrEmpty(firstId)) { firstId = ""; }
      this.firstId = firstId;
      if (StringUtils.isNullOrEmpty(secondId)) { secondId = ""; }
      this.secondId = secondId;
      this.key = new PlainPairKey(firstId, secondId);
   }

   /**
    * Remarks and both Date fields are copied again, so setDateFrom or setDateTo on one copy, which
    * calls setTime, does not change the other.
    */
   @Override
   public Object clone() {
      ExerciseRecord copy = (ExerciseRecord)super.clone();
      copy.remarks = (LocalizedStrings)this.remarks.clone();
      copy.dateFrom = new Date(this.dateFrom.getTime());
      copy.dateTo = new Date(this.dateTo.getTime());
      return copy;
   }

   @Override 
   public boolean equals(Object o) {
      if ((o instanceof ExerciseRecord)) { return ((ExerciseRecord)o).key.equals(this.key); }
      return false;
   }
   
   /**
    * Copies every set field of the source into this record without comparing keys, firing one
    * notification per field that changes. Equal incoming values are skipped, except for remarks,
    * which are copied whenever the source has any.
    */
   public void mergeFrom(ExerciseRecord record) {
      // When the source has remarks, they replace the current ones and Description is notified
      // even if the text was already the same.
      if (record.remarks.hasStrings()) { 
         LocalizedStrings otherRemarks = record.remarks;
         if (otherRemarks != null) { this.remarks.copyFrom(otherRemarks); }
         else { this.remarks.clear(); }
         this.notifySubscribers(DataKey.Description);
      }
      // An empty or null source date is read as unset, and the setter notifies only if the time
      // really differs.
      if (record.dateFrom != null && !record.dateFrom.equals(StringUtils.emptyDate())) { this.setDateFrom(record.dateFrom); }
      if (record.dateTo != null && !record.dateTo.equals(StringUtils.emptyDate())) { this.setDateTo(record.dateTo); }

      String value;
      value = record.rate;
      if (value != null && (this.rate == null || !this.rate.equals(value))) {
         this.rate = value;
         this.notifySubscribers(DataKey.Rate);
      }

      double doubleValue = record.rateFrom;
      if (!Double.isNaN(doubleValue) && this.rateFrom != doubleValue) {
         this.rateFrom = doubleValue;
         this.notifySubscribers(DataKey.RateFrom);
      }     

      doubleValue = record.rateTo;
      if (!Double.isNaN(doubleValue) && this.rateTo != doubleValue) {
         this.rateTo = doubleValue;
         this.notifySubscribers(DataKey.RateTo);
      }     
      
      // The incoming raw price is copied and divided by the current ratio in recalculatePrice.
      doubleValue = record.rawPrice;
      // The division here uses the ratio held before the merge. For example, with incoming
      // rawPrice 10, old ratio 2 and incoming ratio 4, this call sets price 5 and notifies Price.
      // The final call then sets 2.5 and notifies Price again.
      if (!Double.isNaN(doubleValue) && this.rawPrice != doubleValue) {
         this.rawPrice = doubleValue;
         this.recalculatePrice();
      }        
      
      long longValue;
      longValue = record.exercisedQty;
      // The quantity setters compare and notify themselves, so only the unset check is done here.
      if (longValue != Long.MIN_VALUE) { this.setExercisedQty(longValue); }
      longValue = record.exercisableQty;
      if (longValue != Long.MIN_VALUE) { this.setExercisableQty(longValue); }
      
      value = record.stockCode;
      if (value != null && (this.stockCode == null || !this.stockCode.equals(value))) {
         this.stockCode = value;
         this.notifySubscribers(DataKey.StockCode);
      }
      
      short se = record.exchange;
      if (se != Short.MIN_VALUE && this.exchange != se) { 
         this.exchange = se;
         this.notifySubscribers(DataKey.Exchange);
      }
      
      value = record.exchangeRaw;
      if (value != null && (this.exchangeRaw == null || !this.exchangeRaw.equals(value))) {
         this.exchangeRaw = value;
         this.notifySubscribers(DataKey.ExchangeRaw);
      }

      value = record.entId;
      if (value != null && (this.entId == null || !this.entId.equals(value))) {
         this.entId = value;
         this.notifySubscribers(DataKey.EntID);
      }
      
      // ratio is taken from the source only when set, with no notification of its
      // own. Any effect shows up through the Price notification from the recalculatePrice call
      // that follows.
      doubleValue = record.ratio;
      if (doubleValue != Double.MIN_VALUE && this.ratio != doubleValue) {
         this.ratio = doubleValue;
      }
      
      this.recalculatePrice();
   }   
   
   /**
    * A null argument becomes the empty date, and only the milliseconds are copied into the
    * existing Date, so the caller's object is never kept or shared.
    */
   public void setDateFrom(Date dateFrom) {
      if (dateFrom == null) { dateFrom = StringUtils.emptyDate(); }
      if (!this.dateFrom.equals(dateFrom)) {
         this.dateFrom.setTime(dateFrom.getTime());
         this.notifySubscribers(DataKey.DateFrom);
      }
   }

   public void setDateTo(Date dateTo) {
      if (dateTo == null) { dateTo = StringUtils.emptyDate(); }
      if (!this.dateTo.equals(dateTo)) {
         this.dateTo.setTime(dateTo.getTime());
         this.notifySubscribers(DataKey.DateTo);
      }
   }

   /**
    * The boxed argument is unboxed for the comparison and assignment; the record notifies
    * ExercisedQty only on a change.
    */
   public void setExercisedQty(Long exercisedQty) { 
      if (this.exercisedQty != exercisedQty) {
         this.exercisedQty = exercisedQty;
         this.notifySubscribers(DataKey.ExercisedQty);
      }
   }
   
   public void setExercisableQty(Long exercisableQty) { 
      if (this.exercisableQty != exercisableQty) {
         this.exercisableQty = exercisableQty;
         this.notifySubscribers(DataKey.ExercisableQty);
      }
   }
   
   /**
    * Returns NaN while rawPrice is unset, and otherwise rawPrice divided by ratio; for example, 12
    * over 3 gives 4 and notifies Price. Because NaN never equals NaN, a NaN result is reassigned
    * and Price notified on every call.
    */
   public final void recalculatePrice() {
      double v;
      if (Double.isNaN(rawPrice)) { v = rawPrice; }
      else { v = rawPrice / ratio; }
      if (this.price != v) {
         this.price = v;
         this.notifySubscribers(DataKey.Price);
      }
   }
}
