package app.trade.sync;

import app.account.model.Order;
import app.account.model.Order2;
import app.account.model.TransactionRecord;
import app.field.DataKey;
import app.field.MarketActionCode;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.common.ByteCodec;
import base.util.StringUtils;
import app.common.language.Language;
import support.text.TextUtil;

public class AccountSyncHandler extends ConnectionManager {

   /**
    * Copies one field from the store onto the order, picked by the field's ordinal. A null target
    * or FieldKey.None does nothing, and ordinals not listed here are ignored. Most setters receive
    * the trimmed string.
    */
   public final void applyOrderField(FieldStore source, FieldKey field, Order2 target) {
      if (target != null && field != FieldKey.None) {
         switch (field.ordinal()) {
            case 3:
               target.setOrderRefNo(source.getStringTrimmed(field, true));
               break;
            case 10:
               // Long.MIN_VALUE stands for a quantity that is missing or cannot be parsed, and it
               // is stored as-is.
               target.setQty(StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true));
               break;
            case 11: {
               double price = Double.NaN;
               // In Vietnam the price is read as a number with a price scale of 1000 and no marker
               // check; elsewhere the text is checked for market-order markers first and the scale
               // is left as it was.
               if (ConnectionManager.isVietnam) {
                  price = source.getDouble(field, Double.NaN, false);
                  target.setPriceScale(1000.0);
               } else {
                  String priceValue = source.getStringTrimmed(field, true);
                  // Market-order markers are stored as a zero price; non-positive prices stay unknown
                  if (!TextUtil.isEmpty(priceValue) && (priceValue.equals("4D61726B6574205072696365") || priceValue.equals("E5B882E583B9"))) {
                     price = 0.0;
                  } else {
                     double priceValueDouble = StringUtils.parseDouble(source.getString(field), Double.NaN, true);
                     // Only NaN or a strictly positive parse is copied; zero or a negative number
                     // leaves the price at NaN, so a zero price here can come only from the marker
                     // branch above.
                     if (Double.isNaN(priceValueDouble) || !(priceValueDouble <= 0.0)) {
                        price = priceValueDouble;
                     }
                  }
               }
               target.setRawPrice(price);
               break;
            }
            case 13:
               target.setStockCode(source.getStringTrimmed(field, true));
               // Vietnam refreshes the stock name from the code, because the name field may not be
               // sent.
               if (ConnectionManager.isVietnam) {
                  this.refreshStockName(target.stockCode);
               }
               break;
            case 16:
               // Only an exact "S" means Sell; any other value, including an empty one, is taken
               // as Buy.
               target.setBsType(source.getStringTrimmed(field, true).equals("S") ? OrderSide.Sell : OrderSide.Buy);
               break;
            case 17: {
               String stockName;
               if (ConnectionManager.isVietnam) {
                  // In Vietnam the name is taken untrimmed, while other regions use the trimmed
                  // value.
                  stockName = source.getString(field);
               } else {
                  stockName = source.getStringTrimmed(field, true);
               }
               // The field name is always stored under English. A null name skips the stockName
               // entry and its change mark, but setLongName still receives it.
               Language language = Language.English;
               if (stockName != null) {
                  target.stockName.set(language, stockName);
                  target.markChanged(DataKey.StockName);
               }
               target.setLongName(stockName, language);
               break;
            }
            case 25:
               target.setExecQty(StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true));
               break;
            case 42: {
               String exchange = source.getStringTrimmed(field, true);
               target.setExchange(exchange);
               target.setMarket(this.exchangeFromCode(exchange));
               break;
            }
            case 46:
               target.setClientId(source.getStringTrimmed(field, true));
               break;
            case 48:
               // Timestamps in this form carry no zone, so they are read as "yyyyMMdd-HHmmss", for
               // example 20240102-093000, in Constants.zoneOffset.
               target.setInputTime(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", Constants.zoneOffset));
               break;
            case 56: {
               String orderTypeCode = source.getStringTrimmed(field, true);
               target.orderTypeCode = orderTypeCode;
               String orderTypeGroup;
               // Outside Vietnam, or when the code is empty, the group is the empty string. In
               // Vietnam, every code not listed below falls into group "04".
               if (!TextUtil.isEmpty(orderTypeCode) && ConnectionManager.isVietnam) {
                  // Vietnamese order type codes are grouped under their base type
                  switch (orderTypeCode) {
                     case "01":
                     case "104":
                     case "510":
                        orderTypeGroup = "01";
                        break;
                     case "06":
                     case "105":
                     case "511":
                        orderTypeGroup = "06";
                        break;
                     case "08":
                     case "106":
                     case "204":
                     case "512":
                        orderTypeGroup = "08";
                        break;
                     case "09":
                     case "517":
                        orderTypeGroup = "09";
                        break;
                     case "010":
                     case "515":
                        orderTypeGroup = "010";
                        break;
                     case "011":
                     case "516":
                        orderTypeGroup = "011";
                        break;
                     default:
                        orderTypeGroup = "04";
                        break;
                  }
               } else {
                  orderTypeGroup = "";
               }
               target.orderTypeGroup = orderTypeGroup;
               break;
            }
            case 63: {
               // This status is mapped through parseAccountType. The order is only refreshed and
               // marked changed when the mapped code differs from the current one.
               OrderStatusCode status = this.parseAccountType(source.getStringTrimmed(field, true));
               if (target.status != status) {
                  target.status = status;
                  target.refreshStatus();
                  target.markChanged(DataKey.Status);
               }
               break;
            }
            case 64:
               target.setLastInstrTime(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", Constants.zoneOffset));
               break;
            case 94: {
               // Each of these flags feeds updateSmf, which is only rerun when the parsed value
               // differs from the stored one. An unparsable value counts as false.
               boolean shortSellBuy = StringUtils.parseBoolean(source.getStringTrimmed(field, true), false);
               if (target.shortSellBuy != shortSellBuy) {
                  target.shortSellBuy = shortSellBuy;
                  target.updateSmf();
                  target.markChanged(DataKey.ShortSellBuy);
               }
               break;
            }
            case 96: {
               boolean forceBuy = StringUtils.parseBoolean(source.getStringTrimmed(field, true), false);
               if (target.forceBuy != forceBuy) {
                  target.forceBuy = forceBuy;
                  target.updateSmf();
                  target.markChanged(DataKey.ForceBuy);
               }
               break;
            }
            case 180: {
               boolean mortgageSell = StringUtils.parseBoolean(source.getStringTrimmed(field, true), false);
               if (target.mortgageSell != mortgageSell) {
                  target.mortgageSell = mortgageSell;
                  target.updateSmf();
                  target.markChanged(DataKey.MortgageSell);
               }
               break;
            }
            case 181: {
               // The default here is true, unlike the other flags, so an empty or unparsable value
               // turns forceSell on rather than off.
               boolean forceSell = StringUtils.parseBoolean(source.getStringTrimmed(field, true), true);
               if (target.forceSell != forceSell) {
                  target.forceSell = forceSell;
                  target.updateSmf();
                  target.markChanged(DataKey.ForceSell);
               }
               break;
            }
            case 213: {
               // The text is decoded first and then converted, so the simplified-Chinese name is
               // always derived from the decoded traditional one.
               String traditionalName = ByteCodec.decode(source.getStringTrimmed(field, true));
               String simplifiedName = StringUtils.toSimplifiedChinese(traditionalName);
               target.setLongName(traditionalName, Language.TraditionalChinese);
               target.setLongName(simplifiedName, Language.SimplifiedChinese);
               break;
            }
            case 247: {
               String origin = source.getStringTrimmed(field, true);
               String currentOrigin = target.origin;
               // The order is marked changed unless both values are non-null and equal, so a null
               // on either side always raises DataKey.Origin, even when both are null.
               if (currentOrigin != null && origin != null && currentOrigin.equals(origin)) {
                  break;
               }
               target.origin = origin;
               target.markChanged(DataKey.Origin);
               break;
            }
            case 339:
               target.setOutstanding(StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true));
               break;
            case 354: {
               // Known text statuses are mapped directly. Any other non-empty value goes to
               // parseAccountType, and an empty one stays Unknown. setRawStatus is always called,
               // even with Unknown.
               String statusValue = source.getStringTrimmed(field, true);
               OrderStatusCode status = OrderStatusCode.Unknown;
               if (!TextUtil.isEmpty(statusValue)) {
                  switch (statusValue) {
                     case "Submitted":
                        status = OrderStatusCode.Submitted;
                        break;
                     case "AmendPTReq":
                        status = OrderStatusCode.AmendPTReq;
                        break;
                     // The wire text "AmendPrice" maps to AmendOrder, and the "Acc" names map to
                     // the "Acct" codes, so wire names and enum names do not always match.
                     case "AmendPrice":
                        status = OrderStatusCode.AmendOrder;
                        break;
                     case "CancelReq":
                        status = OrderStatusCode.CancelReq;
                        break;
                     case "AmendNew":
                        status = OrderStatusCode.AmendNew;
                        break;
                     case "GroupOrder":
                        status = OrderStatusCode.GroupOrder;
                        break;
                     case "HoldFund":
                        status = OrderStatusCode.HoldFund;
                        break;
                     case "CancelPTReq":
                        status = OrderStatusCode.CancelPTReq;
                        break;
                     case "AmendAccNew":
                        status = OrderStatusCode.AmendAcctNew;
                        break;
                     case "AmendCancel":
                        status = OrderStatusCode.AmendCancel;
                        break;
                     case "AmendAccCancel":
                        status = OrderStatusCode.AmendAcctCancel;
                        break;
                     case "AmendPTOrder":
                        status = OrderStatusCode.AmendPTOrder;
                        break;
                     case "AmendPTReply":
                        status = OrderStatusCode.AmendPTReply;
                        break;
                     case "CancelPTOrder":
                        status = OrderStatusCode.CancelPTOrder;
                        break;
                     case "CancelPTReply":
                        status = OrderStatusCode.CancelPTReply;
                        break;
                     case "NewPTOrder":
                        status = OrderStatusCode.NewPTOrder;
                        break;
                     case "NewPTReply":
                        status = OrderStatusCode.NewPTReply;
                        break;
                     case "NewOrder":
                        status = OrderStatusCode.NewOrder;
                        break;
                     default:
                        status = this.parseAccountType(statusValue);
                        break;
                  }
               }
               target.setRawStatus(status);
               break;
            }
            case 371: {
               // The scale is set before the average price is stored, so that updateAvgPrice works
               // from the scale for this region.
               target.setPriceScale(ConnectionManager.isVietnam ? 1000.0 : 1.0);
               double avgPrice = source.getDouble(field, Double.NaN, false);
               // NaN never equals itself, so a NaN average price is stored and recalculated again
               // on every call.
               if (target.rawAvgPrice != avgPrice) {
                  target.rawAvgPrice = avgPrice;
                  target.updateFlagAvgPrice();
                  target.updateAvgPrice();
               }
               break;
            }
            case 383:
               target.setValidity(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", Constants.zoneOffset));
               break;
            default:
               break;
         }
      }
   }

   /**
    * Applies one reject or execution field to the order. Like applyOrderField, it ignores a null
    * target and FieldKey.None.
    */
   public final void applyRejectField(FieldStore source, FieldKey field, Order target) {
      if (target != null && field != FieldKey.None) {
         switch (field.ordinal()) {
            case 4:
               target.setExecQty(StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true));
               break;
            case 11:
               // The multiplier is set before the gross price, as in the order path: 1000 in
               // Vietnam and 1 elsewhere.
               target.setPriceMultiplier(ConnectionManager.isVietnam ? 1000.0 : 1.0);
               target.setGrossPrice(source.getDouble(field, Double.NaN, false));
               break;
            case 19:
               target.setExecTime(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", Constants.zoneOffset));
               break;
            case 242: {
               String rejectCode = source.getStringTrimmed(field, true);
               String currentRejectCode = target.rejectCode;
               // The same null rule holds here: a null on either side always rewrites the code and
               // marks it changed.
               if (currentRejectCode == null || rejectCode == null || !currentRejectCode.equals(rejectCode)) {
                  target.rejectCode = rejectCode;
                  target.markChanged(DataKey.RejectCode);
               }
               break;
            }
            case 72: {
               String remark = source.getString(field);
               if (remark == null) {
                  // A null remark leaves the method at once, so the English description and its
                  // change mark are only touched when a value is present.
                  return;
               }
               target.description.set(Language.English, remark);
               target.markChanged(DataKey.Description);
               break;
            }
            case 73: {
               String remark = source.getString(field);
               if (remark == null) {
                  return;
               }
               target.description.set(Language.Vietnam, remark);
               target.markChanged(DataKey.Description);
               break;
            }
            default:
               break;
         }
      }
   }

   /**
    * Applies one field to the transaction record. There is no null check on target here, unlike
    * the order methods, so callers must pass a record.
    */
   public final void applyStockField(FieldStore source, FieldKey field, TransactionRecord target) {
      if (field != FieldKey.None) {
         switch (field.ordinal()) {
            case 291: {
               String updatedBy = source.getStringTrimmed(field, true);
               String current = target.updatedBy;
               if (current == null || updatedBy == null || !current.equals(updatedBy)) {
                  target.updatedBy = updatedBy;
                  target.markChanged(DataKey.UpdatedBy);
               }
               break;
            }
            case 292:
               // Timestamps on transaction records use a different pattern, with dashes and
               // milliseconds, for example "2024-01-02 09:30:00.000".
               target.setUpdatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", Constants.zoneOffset));
               break;
            case 405:
               target.setAccountNo(source.getStringTrimmed(field, true));
               break;
            case 406: {
               String statusValue = source.getStringTrimmed(field, true);
               MarketActionCode status;
               // Statuses are compared case-sensitively. Unlisted codes become
               // MarketActionCode.Unknown, and a change is marked only when the mapped code
               // differs.
               switch (statusValue) {
                  case "A":
                     status = MarketActionCode.A;
                     break;
                  // "C" is reported with the same status as "PI"
                  case "C":
                  case "PI":
                     status = MarketActionCode.PI;
                     break;
                  case "D":
                     status = MarketActionCode.D;
                     break;
                  case "X":
                     status = MarketActionCode.X;
                     break;
                  case "PD":
                     status = MarketActionCode.PD;
                     break;
                  case "PU":
                     status = MarketActionCode.PU;
                     break;
                  default:
                     status = MarketActionCode.Unknown;
                     break;
               }
               if (target.status != status) {
                  target.status = status;
                  target.markChanged(DataKey.Status);
               }
               break;
            }
            case 462: {
               String settleLocateId = source.getStringTrimmed(field, true);
               String current = target.settleLocateId;
               if (current == null || settleLocateId == null || !current.equals(settleLocateId)) {
                  target.settleLocateId = settleLocateId;
                  target.markChanged(DataKey.SettleLocateID);
               }
               break;
            }
            case 463: {
               String transLocateId = source.getStringTrimmed(field, true);
               String current = target.transLocateId;
               if (current == null || transLocateId == null || !current.equals(transLocateId)) {
                  target.transLocateId = transLocateId;
                  target.markChanged(DataKey.TransLocateID);
               }
               break;
            }
            case 468:
               target.setDetailCreatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", Constants.zoneOffset));
               break;
            case 469:
               target.setDetailUpdatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", Constants.zoneOffset));
               break;
            // This case returns instead of breaking when the value is unchanged; nothing follows
            // the switch, so the effect is the same as a break.
            case 5: {
               String currency = source.getStringTrimmed(field, true);
               String current = target.currency;
               if (current != null && currency != null && current.equals(currency)) {
                  return;
               }
               target.currency = currency;
               target.markChanged(DataKey.Currency);
               break;
            }
            case 13: {
               String stockCode = source.getStringTrimmed(field, true);
               String current = target.stockCode;
               if (current == null || stockCode == null || !current.equals(stockCode)) {
                  target.stockCode = stockCode;
                  target.markChanged(DataKey.StockCode);
               }
               // The stock name is refreshed on every call in Vietnam, even when the stock code
               // did not change.
               if (ConnectionManager.isVietnam) {
                  this.refreshStockName(target.stockCode);
               }
               break;
            }
            case 42: {
               String exchangeRaw = source.getStringTrimmed(field, true);
               String current = target.exchangeRaw;
               if (current == null || exchangeRaw == null || !current.equals(exchangeRaw)) {
                  target.exchangeRaw = exchangeRaw;
                  target.markChanged(DataKey.Exchange);
               }
               // The raw text and the parsed id are tracked separately. Both compare against
               // DataKey.Exchange, so either one changing marks the exchange.
               short exchangeId = this.parseExchangeId(exchangeRaw);
               if (target.exchange != exchangeId) {
                  target.exchange = exchangeId;
                  target.markChanged(DataKey.Exchange);
               }
               break;
            }
            case 215:
               // Transaction and value dates carry only a day, in the form yyyyMMdd.
               target.setTransDate(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd", Constants.zoneOffset));
               break;
            case 217:
               target.setValueDate(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd", Constants.zoneOffset));
               break;
            case 219:
               target.setTransCode(source.getStringTrimmed(field, true));
               break;
            case 223:
               target.setPayee(source.getStringTrimmed(field, true));
               break;
            case 226:
               target.setBankName(source.getStringTrimmed(field, true));
               break;
            case 269: {
               String entId = source.getStringTrimmed(field, true);
               String current = target.entId;
               if (current != null && entId != null && current.equals(entId)) {
                  return;
               }
               target.entId = entId;
               target.markChanged(DataKey.EntID);
               break;
            }
            case 287:
               target.setCreatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", Constants.zoneOffset));
               break;
            case 312:
               // Remarks are passed untrimmed and added rather than replaced.
               target.addRemark(source.getString(field), Language.English);
               break;
            case 317: {
               String createdBy = source.getStringTrimmed(field, true);
               String current = target.createdBy;
               if (current != null && createdBy != null && current.equals(createdBy)) {
                  return;
               }
               target.createdBy = createdBy;
               target.markChanged(DataKey.CreatedBy);
               break;
            }
            case 387: {
               String linkupId = source.getStringTrimmed(field, true);
               String current = target.linkupId;
               if (current != null && linkupId != null && current.equals(linkupId)) {
                  return;
               }
               target.linkupId = linkupId;
               target.markChanged(DataKey.LinkupID);
               break;
            }
            case 389:
               target.setAmount(source.getDouble(field, Double.NaN, false));
               break;
            case 422:
               target.setReferenceNo(source.getStringTrimmed(field, true));
               break;
            case 445: {
               // The quantity is only written and marked when it differs; a missing value is
               // stored as Long.MIN_VALUE.
               long quantity = StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true);
               if (target.quantity != quantity) {
                  target.quantity = quantity;
                  target.markChanged(DataKey.Qty);
               }
               break;
            }
            case 448: {
               long exerciseQuantity = StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true);
               if (target.exerciseQuantity != exerciseQuantity) {
                  target.exerciseQuantity = exerciseQuantity;
                  target.markChanged(DataKey.ExerciseQty);
               }
               break;
            }
            case 449: {
               // A NaN amount never equals the stored one, so it is marked changed on each call.
               double subscriptionAmount = source.getDouble(field, Double.NaN, false);
               if (target.subscriptionAmount != subscriptionAmount) {
                  target.subscriptionAmount = subscriptionAmount;
                  target.markChanged(DataKey.SubscriptionAmt);
               }
               break;
            }
            case 450:
               // Integer.MIN_VALUE stands for a bank id that is missing or cannot be parsed.
               target.setBankId(StringUtils.parseInt(source.getStringTrimmed(field, true), Integer.MIN_VALUE, true));
               break;
            // The remark is stored under Vietnamese in Vietnam and Traditional Chinese elsewhere.
            // Hong Kong also gets a simplified-Chinese copy.
            case 451: {
               String remark = source.getString(field);
               target.addRemark(remark, ConnectionManager.isVietnam ? Language.Vietnam : Language.TraditionalChinese);
               if (ConnectionManager.isHongKong) {
                  target.addRemark(StringUtils.toSimplifiedChinese(remark), Language.SimplifiedChinese);
               }
               break;
            }
            case 452: {
               String lkTypeRaw = source.getStringTrimmed(field, true);
               String current = target.lkTypeRaw;
               if (current != null && lkTypeRaw != null && current.equals(lkTypeRaw)) {
                  return;
               }
               target.lkTypeRaw = lkTypeRaw;
               target.markChanged(DataKey.LkTypeRaw);
               break;
            }
            default:
               break;
         }
      }
   }
}
