/*
 * Holds one money-transfer entry keyed by a single string, with fields set one at a time through
 * change-checking setters or in bulk through mergeFrom. Each setter, and each inline update in
 * mergeFrom, writes the new value and then notifies subscribers under a DataKey only if the value
 * differs. mergeFrom acts only on a record with the same key and skips source fields still at
 * their unset marks. Date fields are updated in place, so clone gives each copy separate Date
 * objects and remarks.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.MarketActionCode;
import app.field.TransferType;

import app.compat.StringUtils;

import java.util.Date;

public class TransactionRecord extends SubscriptionRegistry {
   /**
    * Identity of the record: equals and hashCode both use only this string, and it is never null
    * because the constructors map null to "".
    */
   public final String key;
   public String clientId = null;
   public String transferId = null;
   public String entId = null;   
   public String seqNum = null;
   /**
    * Dates start as the empty date, numbers at NaN or MIN_VALUE, strings at null, and enums at
    * Unknown or None; mergeFrom treats each of these as "not supplied".
    */
   public Date transDate = StringUtils.emptyDate();
   public Date valueDate = StringUtils.emptyDate();
   public int bankId = Integer.MIN_VALUE;
   public String bankName = null;
   public String accountNo = null;
   public String transCode = null;
   public MarketActionCode status = MarketActionCode.Unknown;
   public double amount = Double.NaN;
   public double subscriptionAmount = Double.NaN;  
   public long quantity = Long.MIN_VALUE;
   public long exerciseQuantity = Long.MIN_VALUE;
   public String stockCode = null;
   public String createdBy = null;
   public Date createdOn = StringUtils.emptyDate();
   public String updatedBy = null;
   public Date updatedOn = StringUtils.emptyDate();
   public Date detailCreatedOn = StringUtils.emptyDate();
   public Date detailUpdatedOn = StringUtils.emptyDate();
   public LocalizedStrings remarks = new LocalizedStrings();
   public String currency = null;
   public String settleLocateId = null;
   public String transLocateId = null;
   public String payee = null;
   public short exchange = Short.MIN_VALUE;
   public String exchangeRaw = null;
   public String lkTypeRaw = null;
   public String linkupId = null;
   public TransferType transMode = TransferType.None;
   
   /**
    * Leaves clientId null, so isValid is false until a clientId is set.
    */
   public TransactionRecord() { this.key = ""; }

   public TransactionRecord(String key) {
      this.key = StringUtils.isNullOrEmpty(key) ? "" : key;
   }
   
   /**
    * A null or empty clientId is stored as "", which still fails isValid.
    */
   public TransactionRecord(String key, String clientId) {
      this.key = StringUtils.isNullOrEmpty(key) ? "" : key;
      this.clientId = StringUtils.isNullOrEmpty(clientId) ? "" : clientId;
   }
   
   /**
    * The Date fields are cloned because the setters call setTime on them; sharing one Date would
    * let a change on one copy appear in the other.
    */
   @Override
   public Object clone() {
      TransactionRecord copy = (TransactionRecord)super.clone();
      copy.remarks = (LocalizedStrings)this.remarks.clone();
      copy.transDate = (Date)this.transDate.clone();
      copy.valueDate = (Date)this.valueDate.clone();
      copy.createdOn = (Date)this.createdOn.clone();
      copy.updatedOn = (Date)this.updatedOn.clone();
      copy.detailCreatedOn = (Date)this.detailCreatedOn.clone();
      copy.detailUpdatedOn = (Date)this.detailUpdatedOn.clone();
      return copy;
   }

   @Override 
   public boolean equals(Object o) {
      if ((o instanceof TransactionRecord)) { return ((TransactionRecord)o).key.equals(this.key); }
      return false;
   }

   /**
    * Matches equals, so records with the same key land in the same hash bucket regardless of their
    * other fields.
    */
   @Override
   public int hashCode() { return this.key.hashCode(); }

   /**
    * Sets the text for one language only and notifies Remark; a null string or Language.None is
    * ignored without notice.
    */
   public void addRemark(String s, Language language) {
      if (language != Language.None && s != null) {
         this.remarks.set(language, s);
         this.notifySubscribers(DataKey.Remark);
      }
   }

   /**
    * True only when both key and clientId are non-empty.
    */
   public boolean isValid() { return !StringUtils.isNullOrEmpty(this.key) && !StringUtils.isNullOrEmpty(this.clientId); }
   
   /**
    * Does nothing unless the source has the same key. Otherwise, each field the source has set is
    * copied in, one notification per field whose value changes.
    */
   public void mergeFrom(TransactionRecord record) {
      if (record.equals(this)) {
         String value;
         // Remarks are replaced whole rather than merged per language, and Remark is notified even
         // when the text is unchanged.
         if (record.remarks.hasStrings()) {
            LocalizedStrings otherRemarks = record.remarks;
            if (otherRemarks != null) { this.remarks.copyFrom(otherRemarks); }
            else { this.remarks.clear(); }
            this.notifySubscribers(DataKey.Remark);
         }
         value = record.clientId;
         if (value != null && (this.clientId == null || !this.clientId.equals(value))) {
            this.clientId = value;
            this.notifySubscribers(DataKey.ClientID);
         }
         value = record.transferId;
         if (value != null && (this.transferId == null || !this.transferId.equals(value))) {
            this.transferId = value;
            this.notifySubscribers(DataKey.TransferID);
         }
         value = record.entId;
         if (value != null && (this.entId == null || !this.entId.equals(value))) {
            this.entId = value;
            this.notifySubscribers(DataKey.EntID);
         }         
         value = record.seqNum;
         // Delegates to the setter, which makes the equality check and notifies.
         if (value != null) { this.setSeqNum(value); }
         // An empty date in the source counts as unset and leaves the current date alone.
         if (!StringUtils.isEmptyDate(record.transDate)) { this.setTransDate(record.transDate); }
         if (!StringUtils.isEmptyDate(record.valueDate)) { this.setValueDate(record.valueDate); }
         int bankId = record.bankId;
         if (bankId != Integer.MIN_VALUE) { this.setBankId(bankId); }
         value = record.bankName;
         if (value != null) { this.setBankName(value); }
         value = record.accountNo;
         if (value != null) { this.setAccountNo(value); }
         value = record.transCode;
         if (value != null) { this.setTransCode(value); }
         MarketActionCode mac = record.status;
         // Unknown is the unset mark, so a merge can never reset status back to Unknown.
         if (mac != MarketActionCode.Unknown) { this.setStatus(mac); }
         if (!Double.isNaN(record.amount)) { this.setAmount(record.amount); }
         // This field has no setter, so the change check and SubscriptionAmt notification are
         // written inline.
         if (!Double.isNaN(record.subscriptionAmount) && this.subscriptionAmount != record.subscriptionAmount) {
            this.subscriptionAmount = record.subscriptionAmount;
            this.notifySubscribers(DataKey.SubscriptionAmt);
         }
         long quantity;
         quantity = record.quantity;
         // A source quantity of Long.MIN_VALUE is skipped, so zero is a legitimate value that can
         // be merged in.
         if (quantity != Long.MIN_VALUE && this.quantity != quantity) {
            this.quantity = quantity;
            this.notifySubscribers(DataKey.Qty);
         }
         quantity = record.exerciseQuantity;
         if (quantity != Long.MIN_VALUE && this.exerciseQuantity != quantity) {
            this.exerciseQuantity = quantity;
            this.notifySubscribers(DataKey.ExerciseQty);
         }
         value = record.stockCode;
         if (value != null && (this.stockCode == null || !this.stockCode.equals(value))) {
            this.stockCode = value;
            this.notifySubscribers(DataKey.StockCode);
         }
         value = record.createdBy;
         if (value != null && (this.createdBy == null || !this.createdBy.equals(value))) {
            this.createdBy = value;
            this.notifySubscribers(DataKey.CreatedBy);
         }
         if (!StringUtils.isEmptyDate(record.createdOn)) { this.setCreatedOn(record.createdOn); }
         value = record.updatedBy;
         if (value != null && (this.updatedBy == null || !this.updatedBy.equals(value))) {
            this.updatedBy = value;
            this.notifySubscribers(DataKey.UpdatedBy);
         }
         if (!StringUtils.isEmptyDate(record.updatedOn)) { this.setUpdatedOn(record.updatedOn); }
         if (!StringUtils.isEmptyDate(record.detailCreatedOn)) { this.setDetailCreatedOn(record.detailCreatedOn); }
         if (!StringUtils.isEmptyDate(record.detailUpdatedOn)) { this.setDetailUpdatedOn(record.detailUpdatedOn); }
         value = record.currency;
         if (value != null && (this.currency == null || !this.currency.equals(value))) {
            this.currency = value;
            this.notifySubscribers(DataKey.Currency);
         }
         value = record.settleLocateId;
         if (value != null && (this.settleLocateId == null || !this.settleLocateId.equals(value))) {
            this.settleLocateId = value;
            this.notifySubscribers(DataKey.SettleLocateID);
         }
         value = record.transLocateId;
         if (value != null && (this.transLocateId == null || !this.transLocateId.equals(value))) {
            this.transLocateId = value;
            this.notifySubscribers(DataKey.TransLocateID);
         }
         value = record.payee;
         if (value != null) { this.setPayee(value); }
         short se = record.exchange;
         if (se != Short.MIN_VALUE && this.exchange != se) {
            this.exchange = se;
            this.notifySubscribers(DataKey.Exchange);
         }
         value = record.exchangeRaw;
         // This change is announced under DataKey.Exchange, the same key used for the numeric
         // exchange above.
         if (value != null && (this.exchangeRaw == null || !this.exchangeRaw.equals(value))) {
            this.exchangeRaw = value;
            this.notifySubscribers(DataKey.Exchange);
         }
         value = record.lkTypeRaw;
         if (value != null && (this.lkTypeRaw == null || !this.lkTypeRaw.equals(value))) {
            this.lkTypeRaw = value;
            this.notifySubscribers(DataKey.LkTypeRaw);
         }
         value = record.linkupId;
         if (value != null && (this.linkupId == null || !this.linkupId.equals(value))) {
            this.linkupId = value;
            this.notifySubscribers(DataKey.LinkupID);
         }
         TransferType tt;
         tt = record.transMode;
         // TransferType.None marks unset, so the mode can be changed by a merge but never cleared.
         if (tt != TransferType.None && this.transMode != tt) {
            this.transMode = tt;
            this.notifySubscribers(DataKey.TransMode);
         }
      }
   }

   /**
    * Notifies whenever the old or new value is null, even when both are null, and otherwise only
    * when the text differs. bankName, payee, seqNum and transCode follow the same pattern.
    */
   public void setAccountNo(String accountNo) {
      String t = this.accountNo;
      if (t == null || accountNo == null || !t.equals(accountNo)) {
         this.accountNo = accountNo;
         this.notifySubscribers(DataKey.AccountNo);
      }
   }
   
   /**
    * Passing NaN while amount is already NaN still notifies, because NaN never compares equal to
    * itself.
    */
   public void setAmount(double amount) {
      if (this.amount != amount) {
         this.amount = amount;
         this.notifySubscribers(DataKey.Amount);
      }
   }
   
   /**
    * Integer.MIN_VALUE can be set here directly, although mergeFrom treats it as unset.
    */
   public void setBankId(int bankId) {
      if (this.bankId != bankId) {
         this.bankId = bankId;
         this.notifySubscribers(DataKey.BankID);
      }
   }   
   
   public void setBankName(String bankName) {
      String t = this.bankName;
      if (t == null || bankName == null || !t.equals(bankName)) {
         this.bankName = bankName;
         this.notifySubscribers(DataKey.BankName);
      }
   }
   
   /**
    * A null argument becomes the empty date, and the time is copied into the existing Date, so the
    * caller's object is not kept. The other Date setters work the same way.
    */
   public void setCreatedOn(Date createdOn) {
      if (createdOn == null) { createdOn = StringUtils.emptyDate(); }
      if (!this.createdOn.equals(createdOn)) {
         this.createdOn.setTime(createdOn.getTime());
         this.notifySubscribers(DataKey.CreatedOn);
      }
   }
   
   public void setDetailCreatedOn(Date detailCreatedOn) {
      if (detailCreatedOn == null) { detailCreatedOn = StringUtils.emptyDate(); }
      if (!this.detailCreatedOn.equals(detailCreatedOn)) {
         this.detailCreatedOn.setTime(detailCreatedOn.getTime());
         this.notifySubscribers(DataKey.DetailCreatedOn);
      }
   }
   
   public void setDetailUpdatedOn(Date detailUpdatedOn) {
      if (detailUpdatedOn == null) { detailUpdatedOn = StringUtils.emptyDate(); }
      if (!this.detailUpdatedOn.equals(detailUpdatedOn)) {
         this.detailUpdatedOn.setTime(detailUpdatedOn.getTime());
         this.notifySubscribers(DataKey.DetailUpdatedOn);
      }
   }
         
   public void setPayee(String payee) {
      String t = this.payee;
      if (t == null || payee == null || !t.equals(payee)) {
         this.payee = payee;
         this.notifySubscribers(DataKey.Payee);
      }
   }
   
   public void setSeqNum(String seqNum) {
      String t = this.seqNum;
      if (t == null || seqNum == null || !t.equals(seqNum)) {
         this.seqNum = seqNum;
         this.notifySubscribers(DataKey.SeqNum);
      }
   }

   /**
    * Enum values are compared by identity, and any value, including Unknown, can be set here.
    */
   public void setStatus(MarketActionCode status) {
      if (this.status != status) {
         this.status = status;
         this.notifySubscribers(DataKey.Status);
      }
   }
   
   public void setTransCode(String transCode) {
      String t = this.transCode;
      if (t == null || transCode == null || !t.equals(transCode)) {
         this.transCode = transCode;
         this.notifySubscribers(DataKey.TransCode);
      }
   }
   
   /**
    * For example, passing a Date equal to the current transDate leaves it untouched and sends no
    * TransDate notification.
    */
   public void setTransDate(Date transDate) {
      if (transDate == null) { transDate = StringUtils.emptyDate(); }
      if (!this.transDate.equals(transDate)) {
         this.transDate.setTime(transDate.getTime());
         this.notifySubscribers(DataKey.TransDate);
      }
   }
   
   public void setUpdatedOn(Date updatedOn) {
      if (updatedOn == null) { updatedOn = StringUtils.emptyDate(); }
      if (!this.updatedOn.equals(updatedOn)) {
         this.updatedOn.setTime(updatedOn.getTime());
         this.notifySubscribers(DataKey.UpdatedOn);
      }
   }

   /**
    * The valueDate object itself is never replaced, only its time, so clones must hold their own
    * instances.
    */
   public void setValueDate(Date valueDate) {
      if (valueDate == null) { valueDate = StringUtils.emptyDate(); }
      if (!this.valueDate.equals(valueDate)) {
         this.valueDate.setTime(valueDate.getTime());
         this.notifySubscribers(DataKey.ValueDate);
      }
   }
}
