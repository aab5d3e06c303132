package app.trade.sync;

import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.field.DataKey;
import app.account.model.Position;
import app.data.context.Quote;
import app.common.ByteCodec;
import app.common.StringUtils;
import app.common.language.Language;

/**
 * Applies raw record fields to cached positions and quotes, dispatching on the ordinal of each
 * FieldKey, so reordering FieldKey constants changes which branch a key reaches.
 */
public class AccountSyncHandler extends ConnectionManager {

    /**
     * Copies one field of a raw record into the cached position, notifying listeners
     * and refreshing derived values when the stored value changes.
     */
    public final void applyStockField(FieldStore raw, FieldKey key, Position stock) {
        // A null position or FieldKey.None is ignored silently, so callers can pass keys from any
        // record without filtering first.
        if (stock == null || key == FieldKey.None) return;
        // Keys whose ordinal has no case fall through the switch and leave the position unchanged.
        switch (key.ordinal()) {
            case 5: {
                String code = raw.getStringTrimmed(key, true);
                stock.setStockCode(code);
                break;
            }
            case 42: {
                String exchangeCode = raw.getStringTrimmed(key, true);
                stock.setExchangeId(parseExchangeId(exchangeCode));
                stock.setExchange(exchangeFromCode(exchangeCode));
                break;
            }
            case 22: {
                // Vietnam prices are scaled by 1000
                boolean parse_1 = isVietnam;
                // The factor is 1000 when isVietnam is set and 1 otherwise; it is stored on every
                // update of this field, even when the base price itself does not change.
                final double factor = parse_1 ? (double) 1000.0f : 1.0f;
                stock.setPriceFactor(factor);
                // A missing or unparsable value yields NaN, and NaN never equals itself, so the
                // comparison below treats it as a change every time and calls onBasePriceChanged
                // again.
                double paramDouble = raw.getDouble(key, Double.NaN, false);
                if (stock.basePrice != paramDouble) {
                    stock.basePrice = paramDouble;
                    stock.onBasePriceChanged();
                }
                break;
            }
            case 24: {
                // Like the base price, a NaN reference price always counts as changed and always
                // fires onRefPriceChanged.
                double value = raw.getDouble(key, Double.NaN, false);
                if (stock.refPrice != value) {
                    stock.refPrice = value;
                    stock.onRefPriceChanged();
                }
                break;
            }
            case 150: {
                // Long.MIN_VALUE is the fallback when the text cannot be parsed, so an absent
                // quantity is stored as Long.MIN_VALUE rather than zero, and code that sums
                // quantities must handle that sentinel.
                final long value = Long.MIN_VALUE;
                String fixQty2 = raw.getStringTrimmed(key, true);
                long n = StringUtils.parseLong(fixQty2, value, true);
                // Listeners and totals are touched only when the value differs, so repeating the
                // same record causes no notifications.
                if (stock.onHandQty != n) {
                    stock.onHandQty = n;
                    stock.notifyChanged(DataKey.OnHandQty);
                    stock.updateTotals();
                }
                break;
            }
            case 131: {
                final long value = Long.MIN_VALUE;
                final long openQty = StringUtils.parseLong(raw.getStringTrimmed(key, true), value, true);
                if (stock.openQty != openQty) {
                    stock.openQty = openQty;
                    stock.notifyChanged(DataKey.OpenQty);
                    stock.updateTotals();
                }
                break;
            }
            case 158: {
                final long holdingQty = Long.MIN_VALUE;
                final long parseLong_6 = StringUtils.parseLong(raw.getStringTrimmed(key, true), holdingQty, true);
                // Available quantity refreshes the available figures before onAvailQtyChanged and
                // the totals, so both of those see the new available value.
                if (stock.availQty != parseLong_6) {
                    stock.availQty = parseLong_6;
                    stock.notifyChanged(DataKey.AvailQty);
                    stock.updateAvailable();
                    stock.onAvailQtyChanged();
                    stock.updateTotals();
                }
                break;
            }
            case 159: {
                // Settled quantity is applied only once isReady is set; updates arriving earlier
                // are dropped, not queued, and it does not refresh totals.
                if (isReady) {
                    final long holdingQty = Long.MIN_VALUE;
                    final long parseLong_6 = StringUtils.parseLong(raw.getStringTrimmed(key, true), holdingQty, true);
                    if (stock.settledQty != parseLong_6) {
                        stock.settledQty = parseLong_6;
                        stock.notifyChanged(DataKey.SettledQty);
                    }
                }
                break;
            }
            case 160: {
                final long holdingQty = Long.MIN_VALUE;
                final long deltaQuantity = StringUtils.parseLong(raw.getStringTrimmed(key, true), holdingQty, true);
                if (stock.unavailQty != deltaQuantity) {
                    stock.unavailQty = deltaQuantity;
                    stock.notifyChanged(DataKey.UnavailQty);
                    stock.updateTotals();
                }
                break;
            }
            // This case has no braces, so its locals share the switch scope, and other brace-less
            // cases must not declare a local with the same name.
            case 433:
                final long thisHeldQuantity = Long.MIN_VALUE;
                final long equipmentQtyNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), thisHeldQuantity, true);
                // Unmatched sell quantity notifies listeners only and does not recompute totals.
                if (stock.sellUnmatched != equipmentQtyNext) {
                    stock.sellUnmatched = equipmentQtyNext;
                    stock.notifyChanged(DataKey.SellUnMatch);
                }
                break;
            case 230: {
                final long providerQty = Long.MIN_VALUE;
                final long deltaQuantity = StringUtils.parseLong(raw.getStringTrimmed(key, true), providerQty, true);
                if (stock.dueSoldQty != deltaQuantity) {
                    stock.dueSoldQty = deltaQuantity;
                    stock.notifyChanged(DataKey.DueSoldQty);
                    stock.updateTotals();
                }
                break;
            }
            case 231: {
                final long seq = Long.MIN_VALUE;
                final long equipmentQtyPrev = StringUtils.parseLong(raw.getStringTrimmed(key, true), seq, true);
                if (stock.dueBoughtQty != equipmentQtyPrev) {
                    stock.dueBoughtQty = equipmentQtyPrev;
                    stock.notifyChanged(DataKey.DueBoughtQty);
                    stock.updateTotals();
                }
                break;
            }
            case 148: {
                final long delta = Long.MIN_VALUE;
                final long marketPriceNextNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), delta, true);
                if (stock.unsettledQtyT1 != marketPriceNextNext) {
                    stock.unsettledQtyT1 = marketPriceNextNext;
                    stock.notifyChanged(DataKey.UnsettledQtyT1);
                    stock.updateTotals();
                }
                break;
            }
            case 149: {
                final long all = Long.MIN_VALUE;
                final long priceIncrease = StringUtils.parseLong(raw.getStringTrimmed(key, true), all, true);
                if (stock.unsettledQtyT2 != priceIncrease) {
                    stock.unsettledQtyT2 = priceIncrease;
                    stock.notifyChanged(DataKey.UnsettledQtyT2);
                    stock.updateTotals();
                }
                break;
            }
            // Unsettled bought quantities for T1, T2 and T3 also refresh the available figures,
            // because pending purchases feed into what can be traded.
            case 139: {
                final long pow = Long.MIN_VALUE;
                final long volume = StringUtils.parseLong(raw.getStringTrimmed(key, true), pow, true);
                if (stock.unsettledBoughtT1 != volume) {
                    stock.unsettledBoughtT1 = volume;
                    stock.notifyChanged(DataKey.UnsettledBoughtT1);
                    stock.updateAvailable();
                    stock.updateTotals();
                }
                break;
            }
            case 140: {
                final long priceLot = Long.MIN_VALUE;
                final long lotPrice = StringUtils.parseLong(raw.getStringTrimmed(key, true), priceLot, true);
                if (stock.unsettledBoughtT2 != lotPrice) {
                    stock.unsettledBoughtT2 = lotPrice;
                    stock.notifyChanged(DataKey.UnsettledBoughtT2);
                    stock.updateAvailable();
                    stock.updateTotals();
                }
                break;
            }
            case 122: {
                final long delta = Long.MIN_VALUE;
                final long dealQtyCurr = StringUtils.parseLong(raw.getStringTrimmed(key, true), delta, true);
                if (stock.unsettledBoughtT3 != dealQtyCurr) {
                    stock.unsettledBoughtT3 = dealQtyCurr;
                    stock.notifyChanged(DataKey.UnsettledBoughtT3);
                    stock.updateAvailable();
                    stock.updateTotals();
                }
                break;
            }
            case 142: {
                final long dato = Long.MIN_VALUE;
                final long dealQtyNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), dato, true);
                // Unsettled sold T1 and T2 refresh totals only, while T3 also calls updateSold.
                if (stock.unsettledSoldT1 != dealQtyNext) {
                    stock.unsettledSoldT1 = dealQtyNext;
                    stock.notifyChanged(DataKey.UnsettledSoldT1);
                    stock.updateTotals();
                }
                break;
            }
            case 143: {
                final long deltaQty = Long.MIN_VALUE;
                final long tradeVolume = StringUtils.parseLong(raw.getStringTrimmed(key, true), deltaQty, true);
                if (stock.unsettledSoldT2 != tradeVolume) {
                    stock.unsettledSoldT2 = tradeVolume;
                    stock.notifyChanged(DataKey.UnsettledSoldT2);
                    stock.updateTotals();
                }
                break;
            }
            case 125: {
                final long minValue = Long.MIN_VALUE;
                final long sellTransNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), minValue, true);
                if (stock.unsettledSoldT3 != sellTransNext) {
                    stock.unsettledSoldT3 = sellTransNext;
                    stock.notifyChanged(DataKey.UnsettledSoldT3);
                    stock.updateSold();
                    stock.updateTotals();
                }
                break;
            }
            case 251:
                // This key writes the Vietnamese name, but it reads FieldKey.STOCK_LNAME instead
                // of the key that was dispatched, and the value is not trimmed.
                stock.attributes.set(Language.Vietnam, raw.getString(FieldKey.STOCK_LNAME));
                stock.notifyChanged(DataKey.StockName);
                break;
            case 13:
                // Outside Vietnam this key does nothing; in Vietnam it asks for the stock by its
                // id each time the field arrives, even if the value is unchanged.
                if (isVietnam) requestStock(stock.stockId);

                break;
            case 213: {
                // decoded Traditional Chinese name, also stored converted to Simplified Chinese
                String bytes = ByteCodec.decode(raw.getStringTrimmed(key, true));
                // The simplified form comes from the decoded traditional text, so the decode must
                // happen before the conversion.
                String conv = StringUtils.toSimplified(bytes);

                // Both names are written on every update without a change check, so this branch
                // always sends two StockName notifications.
                stock.attributes.set(Language.TraditionalChinese, bytes);
                stock.notifyChanged(DataKey.StockName);
                stock.attributes.set(Language.SimplifiedChinese, conv);
                stock.notifyChanged(DataKey.StockName);
                break;
            }
            case 17:
                // In Vietnam the English name is stored exactly as received, and elsewhere it is
                // trimmed first.
                String nameLocal = isVietnam ? raw.getString(key) : raw.getStringTrimmed(key, true);

                stock.attributes.set(Language.English, nameLocal);
                stock.notifyChanged(DataKey.StockName);
                break;
            case 152: {
                // Ratios and percentages default to 0.0 when missing, while the price and value
                // fields use NaN.
                double value = raw.getDouble(key, 0.0, true);

                if (stock.marginRatio != value) {
                    stock.marginRatio = value;
                    stock.notifyChanged(DataKey.MarginRatio);
                }

                break;
            }
            case 173: {
                final long providerQty = Long.MIN_VALUE;
                final long deltaQuantity = StringUtils.parseLong(raw.getStringTrimmed(key, true), providerQty, true);
                if (stock.soldMortgage != deltaQuantity) {
                    stock.soldMortgage = deltaQuantity;
                    stock.notifyChanged(DataKey.SoldMortgage);
                }
                break;
            }
            case 238: {
                double value = raw.getDouble(key, 0.0, true);
                if (stock.holdingPct != value) {
                    stock.holdingPct = value;
                    stock.notifyChanged(DataKey.HoldingPct);
                }
                break;
            }
            case 334: {
                double value = raw.getDouble(key, 0.0, true);
                if (stock.loanRatio != value) {
                    stock.loanRatio = value;
                    stock.notifyChanged(DataKey.LoanRatio);
                }
                break;
            }
            case 151: {
                final long value = Long.MIN_VALUE;
                final long parseLong = StringUtils.parseLong(raw.getStringTrimmed(key, true), value, true);

                if (stock.marginQty != parseLong) {
                    stock.marginQty = parseLong;
                    stock.notifyChanged(DataKey.MarginQty);
                }

                break;
            }
            case 154: {
                final long found = Long.MIN_VALUE;
                final long parseLong = StringUtils.parseLong(raw.getStringTrimmed(key, true), found, true);

                if (stock.depositWithdrawal != parseLong) {
                    stock.depositWithdrawal = parseLong;
                    stock.notifyChanged(DataKey.DepositWithdrawal);
                }

                break;
            }
            case 239: {
                final long holdingQty = Long.MIN_VALUE;
                final long quantityChange = StringUtils.parseLong(raw.getStringTrimmed(key, true), holdingQty, true);
                if (stock.rightsQty != quantityChange) {
                    stock.rightsQty = quantityChange;
                    stock.notifyChanged(DataKey.RightsQty);
                    stock.updateTotals();
                }
                break;
            }
            // The field is parsed twice with the same input and fallback, so both values are
            // always equal, but only the subscribed quantity refreshes held figures and totals.
            case 240: {
                // the same value feeds both deposit rights and subscribed quantity
                final long value = Long.MIN_VALUE;
                final long parseLong = StringUtils.parseLong(raw.getStringTrimmed(key, true), value, true);

                if (stock.depositRights != parseLong) {
                    stock.depositRights = parseLong;
                    stock.notifyChanged(DataKey.DepositRights);
                }
                final long ths = Long.MIN_VALUE;
                final long newValue = StringUtils.parseLong(raw.getStringTrimmed(key, true), ths, true);
                if (stock.subscribedQty != newValue) {
                    stock.subscribedQty = newValue;
                    stock.notifyChanged(DataKey.SubscribedQty);
                    stock.updateHeld();
                    stock.updateTotals();
                }
                break;
            }
            case 206: {
                final long lambdaIncreasedQty = Long.MIN_VALUE;
                final long newQtyIncrease = StringUtils.parseLong(raw.getStringTrimmed(key, true), lambdaIncreasedQty, true);

                // The credit quantity refreshes totals but not the held, blocked or available
                // figures.
                if (stock.creditQty != newQtyIncrease) {
                    stock.creditQty = newQtyIncrease;
                    stock.notifyChanged(DataKey.CreditQty);
                    stock.updateTotals();
                }

                break;
            }
            case 241: {
                final long find = Long.MIN_VALUE;
                final long lHeldShares = StringUtils.parseLong(raw.getStringTrimmed(key, true), find, true);
                if (stock.holdForTrade != lHeldShares) {
                    stock.holdForTrade = lHeldShares;
                    stock.notifyChanged(DataKey.HoldForTrade);
                    stock.updateHeld();
                    stock.updateTotals();
                }
                break;
            }
            case 121: {
                final long divdCount = Long.MIN_VALUE;
                final long newQty = StringUtils.parseLong(raw.getStringTrimmed(key, true), divdCount, true);
                if (stock.buyQty != newQty) {
                    stock.buyQty = newQty;
                    stock.notifyChanged(DataKey.BuyQty);
                    // Buy and sell quantities refresh the traded quantity before the totals; sell
                    // also refreshes sold figures, since the totals depend on them.
                    stock.updateTradedQty();
                    stock.updateTotals();
                }
                break;
            }
            case 124: {
                final long delta = Long.MIN_VALUE;
                final long url = StringUtils.parseLong(raw.getStringTrimmed(key, true), delta, true);
                if (stock.sellQty != url) {
                    stock.sellQty = url;
                    stock.notifyChanged(DataKey.SellQty);
                    stock.updateTradedQty();
                    stock.updateSold();
                    stock.updateTotals();
                }
                break;
            }
            case 145:
                final long a = Long.MIN_VALUE;
                final long diff = StringUtils.parseLong(raw.getStringTrimmed(key, true), a, true);
                if (stock.holdForTemp != diff) {
                    stock.holdForTemp = diff;
                    stock.notifyChanged(DataKey.HoldForTemp);
                    // Temporary, block and mortgage holds refresh the blocked figure, while
                    // settle, bonus, trade and subscription holds refresh the held figure; either
                    // way the totals are recomputed afterwards.
                    stock.updateBlocked();
                    stock.updateTotals();
                }
                break;
            case 146: {
                final long newDeductionBuyQty = Long.MIN_VALUE;
                final long pre = StringUtils.parseLong(raw.getStringTrimmed(key, true), newDeductionBuyQty, true);

                if (stock.holdForBlock != pre) {
                    stock.holdForBlock = pre;
                    stock.notifyChanged(DataKey.HoldForBlock);
                    stock.updateBlocked();
                    stock.updateTotals();
                }

                break;
            }
            case 147: {
                final long aq = Long.MIN_VALUE;
                final long sell = StringUtils.parseLong(raw.getStringTrimmed(key, true), aq, true);
                if (stock.holdForSettle != sell) {
                    stock.holdForSettle = sell;
                    stock.notifyChanged(DataKey.HoldForSettle);
                    stock.updateHeld();
                    stock.updateTotals();
                }
                break;
            }
            case 222: {
                final long previousVolume = Long.MIN_VALUE;
                final long deltaValue = StringUtils.parseLong(raw.getStringTrimmed(key, true), previousVolume, true);
                if (stock.bonusQty != deltaValue) {
                    stock.bonusQty = deltaValue;
                    stock.notifyChanged(DataKey.BonusQty);
                    stock.updateHeld();
                    stock.updateTotals();
                }
                break;
            }
            case 234: {
                final long prev = Long.MIN_VALUE;
                final long country = StringUtils.parseLong(raw.getStringTrimmed(key, true), prev, true);
                if (stock.mortgageQty != country) {
                    stock.mortgageQty = country;
                    stock.notifyChanged(DataKey.MortgageQty);
                    stock.updateBlocked();
                    stock.updateTotals();
                }
                break;
            }
            case 176:
                // The average buy price, holding price and mortgage rate are applied only once
                // isReady is set; their setters get NaN when the value is missing and decide for
                // themselves whether to notify.
                if (isReady) {
                    double value = raw.getDouble(key, Double.NaN, false);
                    stock.setAvgBuyPrice(value);
                }
                break;
            case 398: {
                if (isReady) {
                    double value = raw.getDouble(key, Double.NaN, false);
                    stock.setHoldingPrice(value);
                }
                break;
            }
            case 397:
                if (isReady) {
                    double value = raw.getDouble(key, Double.NaN, false);
                    stock.setMortgageRate(value);
                }
                break;
            case 235: {
                final long previousVolume = Long.MIN_VALUE;
                final long deltaValue = StringUtils.parseLong(raw.getStringTrimmed(key, true), previousVolume, true);
                if (stock.dueQty != deltaValue) {
                    stock.dueQty = deltaValue;
                    stock.notifyChanged(DataKey.DueQty);
                    stock.updateTotals();
                }
                break;
            }
            case 183: {
                final long value = Long.MIN_VALUE;
                final long parseLong = StringUtils.parseLong(raw.getStringTrimmed(key, true), value, true);

                if (stock.availMarginQty != parseLong) {
                    stock.availMarginQty = parseLong;
                    stock.notifyChanged(DataKey.AvailMarginQty);
                }

                break;
            }
            case 184: {
                double value = raw.getDouble(key, Double.NaN, false);

                // NaN values here also count as changed every time, so a field that stays missing
                // keeps notifying listeners.
                if (stock.availStockMarginValue != value) {
                    stock.availStockMarginValue = value;
                    stock.notifyChanged(DataKey.AvailStockMarginValue);
                }

                break;
            }
            case 208:
                double assets = raw.getDouble(key, Double.NaN, false);

                if (stock.assetValue != assets) {
                    stock.assetValue = assets;
                    stock.notifyChanged(DataKey.AssetValue);
                }

                break;
            case 104: {
                double value = raw.getDouble(key, Double.NaN, false);
                if (stock.marketValue != value) {
                    stock.marketValue = value;
                    stock.notifyChanged(DataKey.MarketValue);
                }
                break;
            }
            case 106: {
                double value = raw.getDouble(key, Double.NaN, false);
                if (stock.marginValue != value) {
                    stock.marginValue = value;
                    stock.notifyChanged(DataKey.MarginValue);
                }
                break;
            }
        }
    }

    /**
     * Copies one field of a raw record into the cached quote; names and the previous close
     * are only filled in when not yet known.
     */
    public final void applyProductField(FieldStore raw, FieldKey key, Quote quote) {
        // A null quote or FieldKey.None is ignored, the same way as for positions.
        if (quote == null || key == FieldKey.None) return;

        switch (key.ordinal()) {
            case 17: {
                // The English name is set only while no English entry exists, so a name supplied
                // elsewhere first is kept.
                if (quote.longNames.values.get(Language.English) == null) {
                    String str = raw.getStringTrimmed(key, true);
                    quote.setLongName(str, Language.English);
                }
                break;
            }
            case 213: {
                // The traditional name decides for both forms; if it already exists, the
                // simplified name is not refreshed either.
                boolean b = quote.longNames.values.get(Language.TraditionalChinese) != null;
                if (!b) {
                    String field = ByteCodec.decode(raw.getStringTrimmed(key, true));
                    String field_ = StringUtils.toSimplified(field);

                    quote.setLongName(field, Language.TraditionalChinese);
                    quote.setLongName(field_, Language.SimplifiedChinese);
                }
                break;
            }
            case 22:
                // The previous close is filled only while it is NaN, so a NaN result from parsing
                // leaves it open to be filled later.
                if (Double.isNaN(quote.prevClose)) quote.setPrevClosePrice(raw.getDouble(key, Double.NaN, false));
                break;
            case 37: {
                final int thatTime = Integer.MIN_VALUE;
                // parseInt falls back to Integer.MIN_VALUE, widened to long, so an unparsable lot
                // size is stored as Integer.MIN_VALUE.
                final long started = StringUtils.parseInt(raw.getStringTrimmed(key, true), thatTime, true);

                if (quote.tradeLotSize != started) {
                    quote.tradeLotSize = started;
                    quote.notifyChanged(DataKey.TradeLotSize);
                }

                break;
            }
            case 209:
                quote.setTradeSpreadCode(raw.getStringTrimmed(key, true));
                break;
            case 5: {
                String value = raw.getStringTrimmed(key, true);
                String str = quote.tradeCurrency;

                // A null on either side counts as a change, so a null currency notifies listeners
                // on every update, even when it was already null.
                if (!(str != null && value != null && str.equals(value))) {
                    quote.tradeCurrency = value;
                    quote.notifyChanged(DataKey.TradeCurrency);
                }
                break;
            }
            case 42:
                String exchangeCode = raw.getStringTrimmed(key, true);
                // The raw code is kept alongside the parsed exchange id, so the original text is
                // still there when parsing does not recognise it.
                quote.setTradeExchangeRaw(exchangeCode);
                quote.setTradeExchange(parseExchangeId(exchangeCode));
                break;
            case 77:
                // The ceiling and floor are handed over raw, NaN included, and the setters decide
                // how to scale or notify.
                quote.setTradeCeilingRaw(raw.getDouble(key, Double.NaN, false));
                break;
            case 78:
                quote.setTradeFloorRaw(raw.getDouble(key, Double.NaN, false));
                break;
        }
    }

}
