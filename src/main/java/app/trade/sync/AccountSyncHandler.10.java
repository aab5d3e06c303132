package app.trade.sync;

import app.trade.common.util.FormatUtils;
import app.ui.BaseApplication;
import app.field.BrokerCode;
import app.field.DataKey;
import app.field.FlowType;
import app.account.model.Account;
import app.account.model.CurrencyBalance;
import app.model2.record.NamedRecord;
import app.cache.request.BaseRequest;
import app.trade.core.model.request.RequestKey;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import base.support.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication context = (BaseApplication) BaseApplication.appContext;

    // Applies a cash balance response to its account, then publishes a record of the request.
    public final void updateBalances(FixMessage message, RequestKey requestKey) {
        BrokerCode hscBroker = BrokerCode.HSC;
        if (requestKey instanceof BaseRequest) {
            BaseRequest taggedRequest = (BaseRequest) requestKey;
            if (message.success && !StringUtils.isNullOrEmpty(taggedRequest.text)) {
                // The flag passed as true lets a balance response create the account when the
                // registry does not hold it yet, so the balances below always have an account to
                // land on.
                Account account = AccountRegistry.getOrCreateAccount(taggedRequest.text, true);
                String fallbackCurrency;
                // The account label is forced to the region's currency on every successful
                // response, whatever it was before. It is marked changed only when the value
                // actually differs.
                if (ConnectionManager.isHongKong) {
                    fallbackCurrency = "HKD";
                } else {
                    fallbackCurrency = "VND";
                }
                String accountCurrency = account.label;
                if (accountCurrency == null || !accountCurrency.equals(fallbackCurrency)) {
                    account.label = fallbackCurrency;
                    account.markChanged(DataKey.Currency);
                }

                FieldStore section = message.findFirstSection(OrderRequestType.DEFAULT);
                if (section != null) {
                    // Account-level fields from the default section are applied before the
                    // per-currency block. A VND item handled later at 573 can therefore overwrite
                    // a value set here.
                    for (FieldKey key : (Set<FieldKey>) section.values.keySet()) {
                        applyBalanceField(section, key, account);
                    }
                }

                Channel block = message.findBlock(OrderRequestType.CASH_HOLDING);
                ArrayList<String> seenCurrencies = new ArrayList<>();
                if (block != null) {
                    // Each item holds one currency's balances. Items with an empty or null
                    // currency are skipped entirely, so they neither update a balance nor appear
                    // in the currency list.
                    for (FieldStore item : (ArrayList<FieldStore>) block.items) {
                        String currency = item.getStringTrimmed(FieldKey.CURRENCY, true);
                        if (!StringUtils.isNullOrEmpty(currency)) {
                            boolean isVnd = currency.equals("VND");
                            // The flag asks for the balance to be created when absent. Every use
                            // below still checks balance for null before touching it.
                            CurrencyBalance balance = account.getBalance(currency, true);
                            for (FieldKey field : (Set<FieldKey>) item.values.keySet()) {
                                BrokerCode ocsBroker = BrokerCode.OCS;
                                FlowType normalFlow = FlowType.Normal;
                                // The switches below match on FieldKey ordinals, not on named
                                // constants. Reordering or inserting FieldKey constants silently
                                // remaps every case, so the enum order is part of this contract.
                                // FieldKey.None is skipped explicitly.
                                if (balance != null && field != FieldKey.None) {
                                    // This first switch runs in every region. The region switches
                                    // that follow add to it, so ordinals 105 and 109 are always
                                    // handled, even when neither region flag is set.
                                    switch (field.ordinal()) {
                                        case 105:
                                            balance.setCashBalance(item.getDouble(field, Double.NaN, false));
                                            break;
                                        case 109: {
                                            // Values read with a trailing * -1.0 are stored with
                                            // the opposite sign from the message. NaN stays NaN
                                            // after negation. Since NaN != NaN is always true, a
                                            // missing field re-stores NaN and re-marks the key
                                            // changed on every response.
                                            double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                            if (balance.cashOnHold != value) {
                                                balance.cashOnHold = value;
                                                balance.markChanged(DataKey.CashOnHold);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    // The Hong Kong and Vietnam blocks both handle ordinals 106
                                    // and 108, with different setters. Only the block for the
                                    // active region flag runs, so the same ordinal means a
                                    // different target per region.
                                    if (ConnectionManager.isHongKong) {
                                        switch (field.ordinal()) {
                                            case 93: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.exchangeRate != value) {
                                                    balance.exchangeRate = value;
                                                    balance.markChanged(DataKey.ExchgRate);
                                                }
                                                break;
                                            }
                                            case 104: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.availStockMarketValue != value) {
                                                    balance.availStockMarketValue = value;
                                                    balance.markChanged(DataKey.AvailStockMarketValue);
                                                }
                                                break;
                                            }
                                            case 106:
                                                balance.setAvailStockMarginValue(item.getDouble(field, Double.NaN, false));
                                                break;
                                            case 108:
                                                balance.setAvailCashBalance(item.getDouble(field, Double.NaN, false));
                                                break;
                                            case 112: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.unclearingCheque != value) {
                                                    balance.unclearingCheque = value;
                                                    balance.markChanged(DataKey.UnclearingCheque);
                                                }
                                                break;
                                            }
                                            case 113: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.accruedInterest != value) {
                                                    balance.accruedInterest = value;
                                                    balance.markChanged(DataKey.AccruedInterest);
                                                }
                                                break;
                                            }
                                            case 119: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.unsettledCash != value) {
                                                    balance.unsettledCash = value;
                                                    balance.markChanged(DataKey.UnsettledCash);
                                                }
                                                break;
                                            }
                                            case 120: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.buySellConsideration != value) {
                                                    balance.buySellConsideration = value;
                                                    balance.markChanged(DataKey.BuySellConsideration);
                                                }
                                                break;
                                            }
                                            case 438: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.availStockMarginValueDelay != value) {
                                                    balance.availStockMarginValueDelay = value;
                                                    balance.markChanged(DataKey.AvailStockMarginValueDelay);
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }

                                    if (ConnectionManager.isVietnam) {
                                        switch (field.ordinal()) {
                                            case 106:
                                                // Ordinal 106 feeds the available margin value only
                                                // under the normal flow. Under any other flow,
                                                // ordinal 138 at 250 feeds the same setter. The two
                                                // cases must stay complementary, or both fields (or
                                                // neither) would write it.
                                                if (TradeConfig.flowType == normalFlow) {
                                                    balance.setAvailStockMarginValue(item.getDouble(field, Double.NaN, false));
                                                }
                                                break;
                                            case 108:
                                                balance.setAvailBalance(item.getDouble(field, Double.NaN, false));
                                                break;
                                            // The open balance also feeds the on-hand sum at 579
                                            // and the available balance at 617.
                                            // updateOpenBalanceFW runs only when the value
                                            // changes.
                                            case 114: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.debitInterest != value) {
                                                    balance.debitInterest = value;
                                                    balance.markChanged(DataKey.DebitInterest);
                                                }
                                                break;
                                            }
                                            case 116: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.soldConsideration != value) {
                                                    balance.soldConsideration = value;
                                                    balance.markChanged(DataKey.SoldConsideration);
                                                }
                                                break;
                                            }
                                            case 117: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.dueRecvPay != value) {
                                                    balance.dueRecvPay = value;
                                                    balance.markChanged(DataKey.DueRecvPay);
                                                }
                                                break;
                                            }
                                            case 127: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.duePay != value) {
                                                    balance.duePay = value;
                                                    // Overdue margin and overdue credit debt both
                                                    // trigger updateOverdueDebt. That call runs before
                                                    // the change mark, so anything recomputed there is
                                                    // current when listeners see the mark.
                                                    balance.markChanged(DataKey.DuePay);
                                                }
                                                break;
                                            }
                                            case 128: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                // Total margin debt also calls updateOpenBalanceFW,
                                                // like the open balance at 291. The remaining margin
                                                // value at 674 reads this stored, negated value.
                                                if (balance.dueRec != value) {
                                                    balance.dueRec = value;
                                                    balance.markChanged(DataKey.DueRec);
                                                }
                                                break;
                                            }
                                            case 132: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.underduePayT1 != value) {
                                                    balance.underduePayT1 = value;
                                                    balance.markChanged(DataKey.UnderduePayT1);
                                                }
                                                break;
                                            }
                                            case 133: {
                                                // Deposit and transfer fees both refresh the accrued
                                                // fee. The order of the refresh and the change mark
                                                // differs between 414 and 424.
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.underduePayT2 != value) {
                                                    balance.underduePayT2 = value;
                                                    balance.markChanged(DataKey.UnderduePayT2);
                                                }
                                                break;
                                            }
                                            case 134: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.underdueRecT1 != value) {
                                                    balance.underdueRecT1 = value;
                                                    balance.markChanged(DataKey.UnderdueRecT1);
                                                }
                                                break;
                                            }
                                            case 135: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.underdueRecT2 != value) {
                                                    balance.underdueRecT2 = value;
                                                    balance.markChanged(DataKey.UnderdueRecT2);
                                                }
                                                break;
                                            }
                                            case 136: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.ciaUsedAmount != value) {
                                                    balance.ciaUsedAmount = value;
                                                    balance.markChanged(DataKey.CIAUsedAmount);
                                                }
                                                break;
                                            }
                                            case 137: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                // pendingForTransferToBank is recomputed only when
                                                // holdForSettlement changes, and it uses whatever
                                                // cashBalance holds at that moment. Because fields
                                                // arrive in key-set order, a cashBalance from
                                                // ordinal 105 in the same item may or may not be
                                                // applied yet. Example: cashBalance 100 and hold 20
                                                // give 120; a NaN cashBalance counts as 0 and gives
                                                // 20.
                                                if (balance.withdrawBalance != value) {
                                                    balance.withdrawBalance = value;
                                                    balance.markChanged(DataKey.WithdrawBalance);
                                                }
                                                break;
                                            }
                                            case 138:
                                                if (TradeConfig.flowType != normalFlow) {
                                                    balance.setAvailStockMarginValue(item.getDouble(field, Double.NaN, false));
                                                }
                                                break;
                                            case 153: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.maxWithdrawBalance != value) {
                                                    balance.maxWithdrawBalance = value;
                                                    balance.markChanged(DataKey.MaxWithdrawBalance);
                                                }
                                                break;
                                            }
                                            case 155: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.cashDepositWithdraw != value) {
                                                    balance.cashDepositWithdraw = value;
                                                    balance.markChanged(DataKey.CashDepositWithdraw);
                                                }
                                                break;
                                            }
                                            case 156: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.buyConsideration != value) {
                                                    balance.buyConsideration = value;
                                                    balance.markChanged(DataKey.BuyConsideration);
                                                }
                                                break;
                                            }
                                            case 157: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.intradaySoldConsideration != value) {
                                                    balance.intradaySoldConsideration = value;
                                                    balance.markChanged(DataKey.IntradaySoldConsideration);
                                                }
                                                break;
                                            }
                                            case 161: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.openBalance != value) {
                                                    balance.openBalance = value;
                                                    balance.markChanged(DataKey.OpenBalance);
                                                    balance.updateOpenBalanceFW();
                                                }
                                                break;
                                            }
                                            case 164: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.underduePay != value) {
                                                    balance.underduePay = value;
                                                    balance.markChanged(DataKey.UnderduePay);
                                                }
                                                break;
                                            }
                                            case 182: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.collateralLoan != value) {
                                                    balance.collateralLoan = value;
                                                    balance.markChanged(DataKey.CollateralLoan);
                                                }
                                                break;
                                            }
                                            case 188: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.dueCreditDebt != value) {
                                                    balance.dueCreditDebt = value;
                                                    balance.markChanged(DataKey.DueCreditDebt);
                                                }
                                                break;
                                            }
                                            case 189: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.overdueMarginDebt != value) {
                                                    balance.overdueMarginDebt = value;
                                                    balance.updateOverdueDebt();
                                                    balance.markChanged(DataKey.OverdueMarginDebt);
                                                }
                                                break;
                                            }
                                            case 190: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.overdueCreditDebt != value) {
                                                    balance.overdueCreditDebt = value;
                                                    balance.updateOverdueDebt();
                                                    balance.markChanged(DataKey.OverdueCreditDebt);
                                                }
                                                break;
                                            }
                                            case 191: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.bankCashBalance != value) {
                                                    balance.bankCashBalance = value;
                                                    balance.markChanged(DataKey.BankCashBalance);
                                                }
                                                break;
                                            }
                                            case 193: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.autoCiaUsedAmt != value) {
                                                    balance.autoCiaUsedAmt = value;
                                                    balance.markChanged(DataKey.AutoCIAUsedAmt);
                                                }
                                                break;
                                            }
                                            case 194: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.underdueCreditDebt != value) {
                                                    balance.underdueCreditDebt = value;
                                                    balance.markChanged(DataKey.UnderdueCreditDebt);
                                                }
                                                break;
                                            }
                                            case 195: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.totalMarginDebt != value) {
                                                    balance.totalMarginDebt = value;
                                                    balance.updateOpenBalanceFW();
                                                    balance.markChanged(DataKey.TotalMarginDebt);
                                                }
                                                break;
                                            }
                                            case 197: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.cashHoldForBuyOrder != value) {
                                                    balance.cashHoldForBuyOrder = value;
                                                    balance.markChanged(DataKey.CashHoldForBuyOrder);
                                                }
                                                break;
                                            }
                                            case 198: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.bankCashHoldForBuyOrder != value) {
                                                    balance.bankCashHoldForBuyOrder = value;
                                                    balance.markChanged(DataKey.BankCashHoldForBuyOrder);
                                                }
                                                break;
                                            }
                                            case 199: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.assetValue != value) {
                                                    balance.assetValue = value;
                                                    balance.markChanged(DataKey.AssetValue);
                                                }
                                                break;
                                            }
                                            case 200: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.totalDebt != value) {
                                                    balance.totalDebt = value;
                                                    balance.markChanged(DataKey.TotalDebt);
                                                }
                                                break;
                                            }
                                            case 201: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.discount != value) {
                                                    balance.discount = value;
                                                    balance.markChanged(DataKey.Discount);
                                                }
                                                break;
                                            }
                                            case 210: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.stockDepositFee != value) {
                                                    balance.stockDepositFee = value;
                                                    balance.updateAccruedSDFee();
                                                    balance.markChanged(DataKey.StockDepositFee);
                                                }
                                                break;
                                            }
                                            case 211: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.stockTransferFee != value) {
                                                    balance.stockTransferFee = value;
                                                    balance.markChanged(DataKey.StockTransferFee);
                                                    balance.updateAccruedSDFee();
                                                }
                                                break;
                                            }
                                            case 212: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.otherFees != value) {
                                                    balance.otherFees = value;
                                                    balance.markChanged(DataKey.OtherFees);
                                                }
                                                break;
                                            }
                                            case 229: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.bankHoldByBroker != value) {
                                                    balance.bankHoldByBroker = value;
                                                    balance.markChanged(DataKey.BankHoldByBroker);
                                                }
                                                break;
                                            }
                                            case 243: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.holdForSettlement != value) {
                                                    balance.holdForSettlement = value;
                                                    double pending = (Double.isNaN(balance.cashBalance) ? 0.0 : balance.cashBalance)
                                                            + 0.0
                                                            + (Double.isNaN(balance.holdForSettlement) ? 0.0 : balance.holdForSettlement);
                                                    if (balance.pendingForTransferToBank != pending) {
                                                        balance.pendingForTransferToBank = pending;
                                                        balance.markChanged(DataKey.PendingForTransferToBank);
                                                    }
                                                    balance.markChanged(DataKey.HoldForSettlement);
                                                }
                                                break;
                                            }
                                            case 270: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.dividendMargin != value) {
                                                    balance.dividendMargin = value;
                                                    balance.markChanged(DataKey.DividendMargin);
                                                }
                                                break;
                                            }
                                            case 289: {
                                                String value = item.getStringTrimmed(field, true);
                                                String current = balance.marginRatioRaw;
                                                // The stored string is kept only when both sides are
                                                // non-null and equal. A null on either side always
                                                // overwrites and marks the key changed, even null
                                                // over null.
                                                if (current != null && value != null && current.equals(value)) {
                                                    break;
                                                }
                                                balance.marginRatioRaw = value;
                                                balance.markChanged(DataKey.MarginRatioRaw);
                                                break;
                                            }
                                            case 293: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.marginLimit != value) {
                                                    balance.marginLimit = value;
                                                    balance.markChanged(DataKey.MarginLimit);
                                                }
                                                break;
                                            }
                                            case 314:
                                                // Extra credit comes from ordinal 314 for every
                                                // broker except OCS, and from ordinal 440 only for
                                                // OCS. Exactly one of the two ever writes
                                                // extraCredit for a given broker.
                                                if (Constants.broker != ocsBroker) {
                                                    double value = item.getDouble(field, Double.NaN, false);
                                                    if (balance.extraCredit != value) {
                                                        balance.extraCredit = value;
                                                        balance.markChanged(DataKey.ExtraCredit);
                                                    }
                                                }
                                                break;
                                            case 330: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.creditLimit != value) {
                                                    balance.creditLimit = value;
                                                    balance.markChanged(DataKey.CreditLimit);
                                                }
                                                break;
                                            }
                                            case 342: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.intradayBoughtConsideration != value) {
                                                    balance.intradayBoughtConsideration = value;
                                                    balance.markChanged(DataKey.IntradayBoughtConsideration);
                                                }
                                                break;
                                            }
                                            // availCiat keeps the value as received. availCiatNe
                                            // holds its negation, and NaN is left unnegated.
                                            // Example: 500 gives availCiat 500 and availCiatNe
                                            // -500.
                                            case 386: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.availCiat != value) {
                                                    balance.availCiat = value;
                                                    if (!Double.isNaN(value)) {
                                                        value *= -1.0;
                                                    }
                                                    if (balance.availCiatNe != value) {
                                                        balance.availCiatNe = value;
                                                        balance.markChanged(DataKey.AvailCIATne);
                                                    }
                                                    balance.markChanged(DataKey.AvailCIAT);
                                                }
                                                break;
                                            }
                                            case 430: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.expectedDividend != value) {
                                                    balance.expectedDividend = value;
                                                    balance.markChanged(DataKey.ExpectedDividend);
                                                }
                                                break;
                                            }
                                            case 432: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.buyUnmatch != value) {
                                                    balance.buyUnmatch = value;
                                                    balance.markChanged(DataKey.BuyUnmatch);
                                                }
                                                break;
                                            }
                                            case 440:
                                                if (Constants.broker == ocsBroker) {
                                                    double value = item.getDouble(field, Double.NaN, false);
                                                    if (balance.extraCredit != value) {
                                                        balance.extraCredit = value;
                                                        balance.markChanged(DataKey.ExtraCredit);
                                                    }
                                                }
                                                break;
                                            case 442: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.remainDailyCredit != value) {
                                                    balance.remainDailyCredit = value;
                                                    balance.markChanged(DataKey.RemainDailyCredit);
                                                }
                                                break;
                                            }
                                            case 443: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.remainingAssetValue != value) {
                                                    balance.remainingAssetValue = value;
                                                    balance.markChanged(DataKey.RemainingAssetValue);
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }

                                // VND items pass every field on to the account-level handler as
                                // well, including ordinals already consumed above. Other
                                // currencies update only their own balance.
                                if (isVnd) {
                                    applyBalanceField(item, field, account);
                                }
                            }

                            // The derived values below depend on fields applied in the loop above,
                            // so they must stay after it. They are recomputed once per currency
                            // item, not per field.
                            if (ConnectionManager.isVietnam) {
                                if (balance != null && Constants.broker == hscBroker) {
                                    // The on-hand balance is open balance plus due receivable, due
                                    // payable and deposit/withdraw, with NaN counted as 0. duePay
                                    // is already negated at 186. Example: open 1000, dueRec 200,
                                    // duePay -300, deposit 0 give 900. This applies only to the
                                    // HSC broker.
                                    double onhand = (Double.isNaN(balance.openBalance) ? 0.0 : balance.openBalance) + 0.0
                                            + (Double.isNaN(balance.dueRec) ? 0.0 : balance.dueRec)
                                            + (Double.isNaN(balance.duePay) ? 0.0 : balance.duePay)
                                            + (Double.isNaN(balance.cashDepositWithdraw) ? 0.0 : balance.cashDepositWithdraw);
                                    if (balance.onhandBalance != onhand) {
                                        balance.onhandBalance = onhand;
                                        balance.markChanged(DataKey.OnhandBalance);
                                    }
                                }

                                // Called before the null check at 590, so updateCashBalance
                                // receives null when getBalance returned none.
                                updateCashBalance(balance);
                                if (balance != null) {
                                    if (Constants.broker == hscBroker) {
                                        // For HSC, the available balance builds on the on-hand
                                        // value just computed at 579. It therefore has to follow
                                        // that block. updateCashBalance runs again so it sees the
                                        // new available balance.
                                        balance.setAvailBalance((Double.isNaN(balance.onhandBalance) ? 0.0 : balance.onhandBalance) + 0.0
                                                + (Double.isNaN(balance.cashOnHold) ? 0.0 : balance.cashOnHold)
                                                + (Double.isNaN(balance.debitInterest) ? 0.0 : balance.debitInterest)
                                                + (Double.isNaN(balance.otherFees) ? 0.0 : balance.otherFees)
                                                + (Double.isNaN(balance.underduePay) ? 0.0 : balance.underduePay)
                                                + (Double.isNaN(balance.buyConsideration) ? 0.0 : balance.buyConsideration));
                                        updateCashBalance(balance);
                                    } else {
                                        // Flow ordinal 1 takes the branch at 617. Flow ordinal 2
                                        // sets no available balance here at all. Every other flow
                                        // derives it from cashBalance, plus the "BGW" value at
                                        // 609.
                                        int flowOrdinal = TradeConfig.flowType.ordinal();
                                        if (flowOrdinal != 1) {
                                            if (flowOrdinal != 2) {
                                                balance.setAvailBalance((Double.isNaN(balance.cashBalance) ? 0.0 : balance.cashBalance) + 0.0
                                                        + (Double.isNaN(balance.cashOnHold) ? 0.0 : balance.cashOnHold)
                                                        + (Double.isNaN(balance.debitInterest) ? 0.0 : balance.debitInterest)
                                                        + (Double.isNaN(balance.otherFees) ? 0.0 : balance.otherFees)
                                                        + (Double.isNaN(balance.underduePay) ? 0.0 : balance.underduePay)
                                                        + (Double.isNaN(balance.buyConsideration) ? 0.0 : balance.buyConsideration));
                                                // availBalanceBgw is the available balance with
                                                // buyConsideration added back. Since 603 already
                                                // included buyConsideration, this counts it twice.
                                                // Example: cash 1000 and buy -200 give avail 800,
                                                // then BGW 600.
                                                double availBgw = (Double.isNaN(balance.availBalance) ? 0.0 : balance.availBalance) + 0.0
                                                        + (Double.isNaN(balance.buyConsideration) ? 0.0 : balance.buyConsideration);
                                                if (balance.availBalanceBgw != availBgw) {
                                                    balance.availBalanceBgw = availBgw;
                                                    balance.markChanged(DataKey.AvailBalanceBGW);
                                                }
                                            }
                                        } else {
                                            // For flow ordinal 1, the available balance is rebuilt
                                            // from open balance and settlement components instead
                                            // of cashBalance. It uses cashHoldForBuyOrder where
                                            // other flows use buyConsideration.
                                            balance.setAvailBalance((Double.isNaN(balance.openBalance) ? 0.0 : balance.openBalance) + 0.0
                                                    + (Double.isNaN(balance.dueRec) ? 0.0 : balance.dueRec)
                                                    + (Double.isNaN(balance.duePay) ? 0.0 : balance.duePay)
                                                    + (Double.isNaN(balance.cashDepositWithdraw) ? 0.0 : balance.cashDepositWithdraw)
                                                    + (Double.isNaN(balance.cashOnHold) ? 0.0 : balance.cashOnHold)
                                                    + (Double.isNaN(balance.debitInterest) ? 0.0 : balance.debitInterest)
                                                    + (Double.isNaN(balance.cashHoldForBuyOrder) ? 0.0 : balance.cashHoldForBuyOrder));
                                            // Available cash is hold-for-settlement plus
                                            // pending-for-transfer plus buy-order hold. The
                                            // pending value comes from 448 and may come from an
                                            // earlier response.
                                            balance.setAvailCashBalance((Double.isNaN(balance.holdForSettlement) ? 0.0 : balance.holdForSettlement) + 0.0
                                                    + (Double.isNaN(balance.pendingForTransferToBank) ? 0.0 : balance.pendingForTransferToBank)
                                                    + (Double.isNaN(balance.cashHoldForBuyOrder) ? 0.0 : balance.cashHoldForBuyOrder));
                                            double availBank = (Double.isNaN(balance.bankCashBalance) ? 0.0 : balance.bankCashBalance) + 0.0
                                                    + (Double.isNaN(balance.bankCashHoldForBuyOrder) ? 0.0 : balance.bankCashHoldForBuyOrder);
                                            if (balance.availBankBalance != availBank) {
                                                balance.availBankBalance = availBank;
                                                balance.markChanged(DataKey.AvailBankBalance);
                                            }
                                        }
                                    }
                                }

                                if (balance != null) {
                                    int flowOrdinal = TradeConfig.flowType.ordinal();
                                    double availAutoCia;
                                    // Flow ordinal 2 clamps the receivable part at zero before
                                    // adding used amounts. Example: receivable -50 and used -30
                                    // give 0 + -30 = -30. Flow ordinal 1 sums everything unclamped
                                    // and also adds autoCiaUsedAmt. Other flows leave availAutoCia
                                    // untouched.
                                    if (flowOrdinal != 1) {
                                        if (flowOrdinal == 2) {
                                            double receivable = (Double.isNaN(balance.underdueRecT1) ? 0.0 : balance.underdueRecT1) + 0.0
                                                    + (!TradeConfig.excludeT2Receivable && !Double.isNaN(balance.underdueRecT2) ? balance.underdueRecT2 : 0.0)
                                                    + (Double.isNaN(balance.intradaySoldConsideration) ? 0.0 : balance.intradaySoldConsideration);
                                            double used = (Double.isNaN(balance.ciaUsedAmount) ? 0.0 : balance.ciaUsedAmount) + 0.0
                                                    + (Double.isNaN(balance.discount) ? 0.0 : balance.discount);
                                            availAutoCia = Math.max(receivable, 0.0) + used;
                                            if (balance.availAutoCia != availAutoCia) {
                                                balance.availAutoCia = availAutoCia;
                                                balance.markChanged(DataKey.AvailAutoCIA);
                                            }
                                        }
                                    } else {
                                        availAutoCia = (Double.isNaN(balance.underdueRecT1) ? 0.0 : balance.underdueRecT1) + 0.0
                                                + (!TradeConfig.excludeT2Receivable && !Double.isNaN(balance.underdueRecT2) ? balance.underdueRecT2 : 0.0)
                                                + (Double.isNaN(balance.intradaySoldConsideration) ? 0.0 : balance.intradaySoldConsideration)
                                                + (Double.isNaN(balance.ciaUsedAmount) ? 0.0 : balance.ciaUsedAmount)
                                                + (Double.isNaN(balance.discount) ? 0.0 : balance.discount)
                                                + (Double.isNaN(balance.autoCiaUsedAmt) ? 0.0 : balance.autoCiaUsedAmt);
                                        if (balance.availAutoCia != availAutoCia) {
                                            balance.availAutoCia = availAutoCia;
                                            balance.markChanged(DataKey.AvailAutoCIA);
                                        }
                                    }
                                }

                                // The remaining margin value is computed only for flow ordinal 1,
                                // and only when every input is present. Otherwise the previous
                                // value stays.
                                if (balance != null && TradeConfig.flowType.ordinal() == 1 && !Double.isNaN(balance.marketValue)
                                        && !Double.isNaN(balance.marginLimit) && !Double.isNaN(balance.totalMarginDebt)
                                        && !StringUtils.isNullOrEmpty(balance.marginRatioRaw)) {
                                    // The raw ratio may carry a percent sign, which is stripped
                                    // before parsing. A text that fails to parse yields 0, and a
                                    // zero ratio skips the block, which also avoids a division by
                                    // zero.
                                    double marginRatio = FormatUtils.parseDoubleOr(FormatUtils.removeAll(balance.marginRatioRaw, "%"), 0.0, true);
                                    if (marginRatio != 0.0) {
                                        double marginLimit = balance.marginLimit;
                                        double ratio = marginRatio / 100.0;
                                        // Example: ratio "40%" gives 0.4. A debt of 200 gives a
                                        // used value of 500. min(market 3000, limit 1000 / 0.4 =
                                        // 2500) - 500 = 2000. totalMarginDebt is stored negated at
                                        // 362, so its sign carries into usedValue.
                                        double usedValue = balance.totalMarginDebt / ratio;
                                        double remaining = Math.min(balance.marketValue, marginLimit / ratio) - usedValue;
                                        if (balance.remainingMarginValue != remaining) {
                                            balance.remainingMarginValue = remaining;
                                            balance.markChanged(DataKey.RemainingMarginValue);
                                        }
                                    }
                                }

                                if (balance != null && TradeConfig.flowType.ordinal() == 1) {
                                    // Total credit debt is the sum of underdue, due and overdue
                                    // credit debt, each stored negated and each NaN counted as 0.
                                    // Only flow ordinal 1 maintains it.
                                    double totalCreditDebt = (Double.isNaN(balance.underdueCreditDebt) ? 0.0 : balance.underdueCreditDebt) + 0.0
                                            + (Double.isNaN(balance.dueCreditDebt) ? 0.0 : balance.dueCreditDebt)
                                            + (Double.isNaN(balance.overdueCreditDebt) ? 0.0 : balance.overdueCreditDebt);
                                    if (balance.totalCreditDebt != totalCreditDebt) {
                                        balance.totalCreditDebt = totalCreditDebt;
                                        balance.markChanged(DataKey.TotalCreditDebt);
                                    }
                                }

                                if (balance != null) {
                                    TradeConfig.flowType.ordinal();
                                }

                                if (balance != null) {
                                    int flowOrdinal = TradeConfig.flowType.ordinal();
                                    // Flows other than ordinals 1 and 2 reset
                                    // maxWithdrawBalanceBgw to 0 before recomputing it. A nonzero
                                    // previous value therefore fires the change mark twice in one
                                    // pass: once for the reset and once for the new value.
                                    if (flowOrdinal != 1 && flowOrdinal != 2) {
                                        double previous = balance.maxWithdrawBalanceBgw;
                                        double soldValue = 0.0;
                                        if (previous != 0.0) {
                                            balance.maxWithdrawBalanceBgw = 0.0;
                                            balance.markChanged(DataKey.MaxWithdrawBalanceBGW);
                                        }
                                        // The withdraw base is availBalanceBgw from 612 plus T1
                                        // receivable and CIA used amount. Example: 600 + 100 + -50
                                        // + sold 30 = 680.
                                        double withdrawBase = (Double.isNaN(balance.availBalanceBgw) ? 0.0 : balance.availBalanceBgw) + 0.0
                                                + (Double.isNaN(balance.underdueRecT1) ? 0.0 : balance.underdueRecT1)
                                                + (Double.isNaN(balance.ciaUsedAmount) ? 0.0 : balance.ciaUsedAmount);
                                        if (!Double.isNaN(balance.intradaySoldConsideration)) {
                                            soldValue = balance.intradaySoldConsideration;
                                        }
                                        double maxWithdraw = withdrawBase + soldValue;
                                        if (balance.maxWithdrawBalanceBgw != maxWithdraw) {
                                            balance.maxWithdrawBalanceBgw = maxWithdraw;
                                            balance.markChanged(DataKey.MaxWithdrawBalanceBGW);
                                        }
                                    }
                                }
                            }
                            // Only non-empty currencies are recorded, once per item. Duplicates
                            // from repeated items are filtered when copied into the account list.
                            seenCurrencies.add(currency);
                        }
                    }
                }

                boolean listChanged;
                // The currency list is rebuilt under its own lock, so other users of the list
                // never observe it half-cleared. The change flag is set whenever the old list was
                // non-empty, even when the rebuilt content is identical.
                synchronized (account.currencyList) {
                    if (account.currencyList.size() > 0) {
                        account.currencyList.clear();
                        listChanged = true;
                    } else {
                        listChanged = false;
                    }
                    if (seenCurrencies.size() > 0) {
                        for (String existing : seenCurrencies) {
                            if (!StringUtils.isNullOrEmpty(existing) && !account.currencyList.contains(existing)) {
                                account.currencyList.add(existing);
                                listChanged = true;
                            }
                        }
                    }
                }

                if (listChanged) {
                    account.markChanged(DataKey.CurrencyList);
                }

                // The account's own label currency is always kept in the list, even when the
                // response carried no item for it. Because of 37/39, this is the region currency.
                if (!account.currencyList.contains(account.label)) {
                    account.addCurrency(account.label, false);
                }
            }

            // A record is published for every BaseRequest, whether or not it succeeded or had
            // account text. Failures and empty responses carry their error fields.
            NamedRecord record = new NamedRecord(taggedRequest.priority, message.tag, message.success);
            record.scope = taggedRequest.scope;
            record.kind = taggedRequest.kind;
            record.flags = taggedRequest.flags;
            record.errorCodeText = message.errorCodeText;
            record.errorMessage = message.errorMessage;
            record.empty = message.isEmpty();
            record.text = taggedRequest.text;
            Date updatedAt;
            // In Hong Kong, a successful response takes its timestamp from the config entry, not
            // from the message. Failures in either region use the current date. Successful
            // non-Hong Kong responses parse the time from the message itself.
            if (ConnectionManager.isHongKong) {
                if (message.success) {
                    updatedAt = Constants.lookupConfig("SI_G2Trade").value;
                } else {
                    updatedAt = StringUtils.currentDate();
                }
            } else if (message.success) {
                updatedAt = message.parseQueryTime(Constants.queryTimeKey);
            } else {
                updatedAt = StringUtils.currentDate();
            }
            record.updatedAt = updatedAt;
            context.dispatcher.publish(record);
        }
    }
}
