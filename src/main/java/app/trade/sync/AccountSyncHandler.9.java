package app.trade.sync;

import app.ui.BaseApplication;
import app.account.model.AccountSummary;
import app.account.model.BankAccount;
import app.account.model.ClientInfo2;
import app.account.model.PositionDetail;
import app.cache.request.BaseRequest;
import app.cache.request.NumericRequest;
import app.cache.request.RequestBase;
import app.model2.record.DoubleRecord;
import app.model2.record.NamedRecord;
import app.field.DataKey;
import com.trade.common.util.FormatUtils;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import lib.shared.util.text.StringUtils;

import java.util.ArrayList;

import static lib.shared.util.text.StringUtils.isNullOrEmpty;

/**
 * Turns trade-server replies about portfolios, bank accounts and account info into entries in
 * dataStore. Each handler ends by publishing a record through application.themeManager, so
 * listeners hear back even when the reply failed or held no data.
 */
public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication application = (BaseApplication) BaseApplication.APP_CONTEXT;

    /**
     * Handles a portfolio reply for the account code in request.text. On success it rebuilds that
     * account's summary and its position list. A record goes out in every case except when r is
     * not a BaseRequest; then nothing is published at all.
     */
    public final void handlePortfolioUpdate(FixMessage message, RequestBase r) {
        BaseRequest request = r instanceof BaseRequest ? (BaseRequest)r : null;
        if (request == null) {
            return;
        }

        // Both the summary and the positions are keyed by request.text. Without an account code
        // neither is touched, and only the closing record goes out.
        if (message.success && !StringUtils.isNullOrEmpty(request.text)) {
            FieldStore accountSection = message.findFirstSection(OrderRequestType.DEFAULT);
            if (accountSection != null) {
                //summary
                String accountCode = request.text;
                if (!StringUtils.isNullOrEmpty(accountCode)) {
                    // The old entry for this code is dropped before the new summary is built. A
                    // summary key that is missing from the reply therefore does not keep its old
                    // value, unless merge below brings it back from an entry that is still in
                    // accountSummaries.
                    dataStore.removeAccount(accountCode);

                    AccountSummary accountInfo = new AccountSummary(accountCode);
                    // Only keys present in the section are applied. Since accountInfo is new,
                    // every field the reply leaves out stays at AccountSummary's own default.
                    for (FieldKey key : accountSection.values.keySet()) {
                        if (key == FieldKey.None) {
                            continue;
                        }
                        switch (key) {
                            case STARTING_DATE: {
                                String processedText = accountSection.getStringTrimmed(key, true);
                                // The date arrives as yyyyMMdd text and is shifted by the user's
                                // time-zone offset before it is stored.
                                accountInfo.setStartingDate(FormatUtils.formatDate(processedText, "yyyyMMdd", userSettings.timeZoneOffset));
                                break;
                            }
                            case TOTAL_PL: {
                                // A missing value reads as NaN, and NaN != NaN is always true. So
                                // an absent field still sets the value and fires a change notice.
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalPL != num) {
                                    accountInfo.totalPL = num;
                                    accountInfo.notifyChanged(DataKey.TotalPL);
                                }
                                break;
                            }
                            case TOTAL_REALIZED_PL: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalRealizedPL != num) {
                                    accountInfo.totalRealizedPL = num;
                                    accountInfo.notifyChanged(DataKey.TotalRealizedPL);
                                }
                                break;
                            }
                            case TOTAL_UNREALIZED_PL: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalUnrealizedPL != num) {
                                    accountInfo.totalUnrealizedPL = num;
                                    accountInfo.notifyChanged(DataKey.TotalUnrealizedPL);
                                }
                                break;
                            }
                            case TOTAL_PL_PCT: {
                                // The server sends this as a fraction that is scaled to a percent,
                                // so 0.125 becomes 12.5. Unlike the other totals, a missing value
                                // defaults to 0 rather than NaN.
                                double num = accountSection.getDouble(key, 0, false) * 100;
                                if (accountInfo.totalPLPct != num) {
                                    accountInfo.totalPLPct = num;
                                    accountInfo.notifyChanged(DataKey.TotalPLPct);
                                }
                                break;
                            }
                            case TOTAL_ASSET: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalAsset != num) {
                                    accountInfo.totalAsset = num;
                                    accountInfo.notifyChanged(DataKey.TotalAsset);
                                }
                                break;
                            }
                            case TOTAL_CASHBAL: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalCashBal != num) {
                                    accountInfo.totalCashBal = num;
                                    accountInfo.notifyChanged(DataKey.TotalCashBal);
                                }
                                break;
                            }
                            case MARKET_VALUE: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalMarketValue != num) {
                                    accountInfo.totalMarketValue = num;
                                    accountInfo.notifyChanged(DataKey.TotalMarketValue);
                                }
                                break;
                            }
                            case ACCRUED_FEE: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.accruedFee != num) {
                                    accountInfo.accruedFee = num;
                                    accountInfo.notifyChanged(DataKey.AccruedFee);
                                }
                                break;
                            }
                            case ACCRUED_COST: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.accruedCost != num) {
                                    accountInfo.accruedCost = num;
                                    accountInfo.notifyChanged(DataKey.AccruedCost);
                                }
                                break;
                            }
                        }
                    }
                    synchronized (dataStore.accountSummaries) {
                        // The accountCode check repeats the one above. Both codes must be
                        // non-empty so that no entry is stored under an empty key.
                        if (!isNullOrEmpty(accountCode) && !isNullOrEmpty(accountInfo.accountCode)) {
                            if (dataStore.accountSummaries.containsKey(accountCode)) {
                                // An existing summary object is kept and merged into rather than
                                // replaced, so anything holding a reference to it stays live.
                                dataStore.accountSummaries.get(accountCode).merge(accountInfo);
                            } else {
                                dataStore.accountSummaries.put(accountCode, accountInfo);
                            }
                        }
                    }
                }
            }

            //positions
            ArrayList<PositionDetail> portfolios = new ArrayList<>();

            ArrayList<Channel> blocks = message.findBlocks(OrderRequestType.AUTO_PORTFOLIO);
            if (blocks.size() > 0) {
                for (Channel block : blocks) {
                    if (block == null || !block.hasItems()) {
                        continue;
                    }
                    for (FieldStore record : block.items) {
                        String stockCode = record.getStringTrimmed(FieldKey.STOCK_CODE, true);
                        String exchangeId = record.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                        // The exchange id is turned to empty, not left null, before it goes into
                        // the PositionDetail key. This keeps a missing exchange from giving a null
                        // key part.
                        exchangeId = nullToEmpty(exchangeId);

                        // A record without a stock code gives no position and is skipped without
                        // notice.
                        if (!StringUtils.isNullOrEmpty(stockCode)){
                            // Every position is tagged with request.text. The replace step below
                            // relies on this tag to find the account's old rows.
                            PositionDetail p = new PositionDetail(request.text, stockCode, exchangeId);
                                for (FieldKey key : record.values.keySet()) {
                                if (key == FieldKey.None) {
                                    continue;
                                }
                                switch (key) {
                                    case EXCHANGE_ID: {
                                        String processedText = record.getStringTrimmed(key, true);
                                        // The trimmed text is mapped to a short exchange code by
                                        // parseExchangeId. This can differ from the string form
                                        // passed to the constructor.
                                        short num = parseExchangeId(processedText);
                                        if (p.exchange != num) {
                                            p.exchange = num;
                                            p.notifyChanged(DataKey.Exchange);
                                        }
                                        break;
                                    }
                                    case PRICE_CHG_FLAG: {
                                        //U gives 1, D gives -1, N and anything else give 0
                                        String processedText = record.getStringTrimmed(key, true);
                                        int num = 0;
                                        if (!isNullOrEmpty(processedText)) {
                                            switch (processedText) {
                                                case "U":
                                                    num = 1;
                                                    break;
                                                case "D":
                                                    num = -1;
                                                    break;
                                                case "N":
                                                    num = 0;
                                                    break;
                                            }
                                        }
                                        if (p.priceChgFlag != num) {
                                            p.priceChgFlag = (short)num;
                                            p.notifyChanged(DataKey.PriceChgFlag);
                                        }
                                        break;
                                    }
                                    case WEIGHT: {
                                        // Weight and unrealizedPLPct default to 0 when missing,
                                        // while the other money fields default to NaN. Keep that
                                        // split if a key is added.
                                        double num = record.getDouble(key, 0, true);
                                        if (p.weight != num) {
                                            p.weight = num;
                                            p.notifyChanged(DataKey.Weight);
                                        }
                                        break;
                                    }
                                    case MARKET_VALUE: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.marketValue != num) {
                                            p.marketValue = num;
                                            p.notifyChanged(DataKey.MarketValue);
                                        }
                                        break;
                                    }
                                    case RECEIVING_QTY: {
                                        // Long.MIN_VALUE marks a quantity that is missing or
                                        // cannot be parsed, so readers must test for it before
                                        // doing any sums.
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.receivingQty != num) {
                                            p.receivingQty = num;
                                            p.notifyChanged(DataKey.ReceivingQty);
                                        }
                                        break;
                                    }
                                    case AVAIL_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.availQty != num) {
                                            p.availQty = num;
                                            p.notifyChanged(DataKey.AvailQty);
                                        }
                                        break;
                                    }
                                    case ON_HOLD_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.onHoldQty != num) {
                                            p.onHoldQty = num;
                                            p.notifyChanged(DataKey.OnHoldQty);
                                        }
                                        break;
                                    }
                                    case AVG_BUY_PRICE: {
                                        // The multiplier is set before the refresh call so the
                                        // displayed price uses it. It is 1000 on Vietnam
                                        // connections and 1 elsewhere.
                                        p.setMultiplier(ConnectionManager.isVietnam ? 1000.0 : 1.0);
                                        // The raw price is always the wire value times 1000,
                                        // whatever the market. For example, 23.5 on the wire is
                                        // stored raw as 23500, and the refresh then applies the
                                        // multiplier.
                                        double rawPrice = record.getDouble(key, Double.NaN, false) * 1000.0;
                                        if (p.rawAvgBoughtPrice != rawPrice) {
                                            p.rawAvgBoughtPrice = rawPrice;
                                            // Only the raw field is set here;
                                            // refreshAvgBoughtPrice works out the shown value from
                                            // it together with the multiplier.
                                            p.refreshAvgBoughtPrice();
                                        }
                                        break;
                                    }
                                    case AVG_SELL_PRICE: {
                                        p.setMultiplier(ConnectionManager.isVietnam ? 1000.0 : 1.0);
                                        double rawPrice = record.getDouble(key, Double.NaN, false) * 1000.0;
                                        if (p.rawAvgSoldPrice != rawPrice) {
                                            p.rawAvgSoldPrice = rawPrice;
                                            p.refreshAvgSoldPrice();
                                        }
                                        break;
                                    }
                                    case MARKET_PRICE: {
                                        p.setMultiplier(ConnectionManager.isVietnam ? 1000.0 : 1.0);
                                        double rawPrice = record.getDouble(key, Double.NaN, false) * 1000.0;
                                        if (p.rawMarketPrice != rawPrice) {
                                            p.rawMarketPrice = rawPrice;
                                            p.refreshMarketPrice();
                                        }
                                        break;
                                    }
                                    case UNREALIZED_PL: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.unrealizedPL != num) {
                                            p.unrealizedPL = num;
                                            p.notifyChanged(DataKey.UnrealizedPL);
                                        }
                                        break;
                                    }
                                    case UNREALIZED_PL_PCT: {
                                        double num = record.getDouble(key, 0, true);
                                        if (p.unrealizedPLPct != num) {
                                            p.unrealizedPLPct = num;
                                            p.notifyChanged(DataKey.UnrealizedPLPct);
                                        }
                                        break;
                                    }
                                    case REALIZED_PL: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.realizedPL != num) {
                                            p.realizedPL = num;
                                            p.notifyChanged(DataKey.RealizedPL);
                                        }
                                        break;
                                    }
                                    case TOTAL_BOUGHT_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.totalBoughtQty != num) {
                                            p.totalBoughtQty = num;
                                            p.notifyChanged(DataKey.TotalBoughtQty);
                                        }
                                        break;
                                    }
                                    case TOTAL_SOLD_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.totalSoldQty != num) {
                                            p.totalSoldQty = num;
                                            p.notifyChanged(DataKey.TotalSoldQty);
                                        }
                                        break;
                                    }
                                    case TOTAL_BOUGHT_CONSIDERATION: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.totalBoughtConsideration != num) {
                                            p.totalBoughtConsideration = num;
                                            p.notifyChanged(DataKey.TotalBoughtConsideration);
                                        }
                                        break;
                                    }
                                    case TOTAL_SOLD_CONSIDERATION: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.totalSoldConsideration != num) {
                                            p.totalSoldConsideration = num;
                                            p.notifyChanged(DataKey.TotalSoldConsideration);
                                        }
                                        break;
                                    }
                                    case BOUGHT_FEE: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.boughtFee != num) {
                                            p.boughtFee = num;
                                            p.notifyChanged(DataKey.BoughtFee);
                                        }
                                        break;
                                    }
                                    case SOLD_FEE: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.soldFee != num) {
                                            p.soldFee = num;
                                            p.notifyChanged(DataKey.SoldFee);
                                        }
                                        break;
                                    }
                                    case CASH_DIVIDEND: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.cashDividend != num) {
                                            p.cashDividend = num;
                                            p.notifyChanged(DataKey.CashDividend);
                                        }
                                        break;
                                    }
                                }
                            }
                            // Positions are gathered into a local list first and touch the shared
                            // list only inside the lock below. This keeps the time spent holding
                            // the lock short.
                            portfolios.add(p);
                        }
                    }
                }
            }

            //drop the account's old positions, then merge in or add the new ones
            String accountCode = request.text;
            boolean changed;
            // The remove step and the add step both run under one lock, so readers of
            // autoPortfolios never see the account half replaced.
            synchronized (dataStore.autoPortfolios) {
                if (dataStore.autoPortfolios.size() > 0) {
                    if (isNullOrEmpty(accountCode)) {
                        dataStore.autoPortfolios.clear();
                        changed = true;
                    } else {
                        // Matches are collected first and removed afterward, because removing
                        // inside the for-each would throw ConcurrentModificationException.
                        ArrayList<PositionDetail> removed = new ArrayList<>();
                        for (PositionDetail existing : dataStore.autoPortfolios) {
                            if (accountCode.equals(existing.accountCode)) {
                                removed.add(existing);
                            }
                        }
                        // When nothing was removed, changed stays false. It can still become true
                        // below if a new position gets added.
                        if (removed.size() <= 0) {
                            changed = false;
                        } else {
                            dataStore.autoPortfolios.removeAll(removed);
                            changed = true;
                        }
                    }
                } else {
                    changed = false;
                }
                if (portfolios.size() > 0) {
                    for (PositionDetail p : portfolios) {
                        // Positions that fail isValid are dropped here even though they were built
                        // above.
                        if (p != null && p.isValid()) {
                            // indexOf uses PositionDetail.equals. A match that is still present
                            // after the removal, such as one carried under another account tag, is
                            // merged in place. A merge alone does not set changed, so no
                            // list-level notice is sent for it.
                            int index = dataStore.autoPortfolios.indexOf(p);
                            if (index > -1 && index < dataStore.autoPortfolios.size()) {
                                dataStore.autoPortfolios.get(index).merge(p);
                                continue;
                            }
                            dataStore.autoPortfolios.add(p);
                            changed = true;
                        }
                    }
                }
            }
            // A single list notice is sent after the lock is released, not one per row.
            if (changed) {
                dataStore.notifyChanged(DataKey.AutoPortfolios);
            }
        }

        // The result record echoes the request's routing fields back, so the listener can tie this
        // reply to its own request.
        NamedRecord r2 = new NamedRecord(request.priority, message.messageType, message.success);
        r2.kind = request.kind;
        r2.scope = request.scope;
        r2.flags = request.flags;
        r2.errorCodeText = message.errorCodeText;
        r2.errorMessage = message.errorMessage;
        r2.empty = message.isEmpty();
        // On failure the reply's time is not parsed; a default query time is used in its place.
        r2.queryTime = message.success ? message.parseQueryTime(userSettings.timeZoneOffset) : StringUtils.defaultQueryTime();
        r2.text = request.text;

        application.themeManager.publish(r2);
    }

    /**
     * Handles a bank-account reply. It stores the accounts and always publishes the record, unless
     * r is not a BaseRequest.
     */
    public final void handleBankAccountUpdate(FixMessage message, RequestBase r) {
        BaseRequest request = r instanceof BaseRequest ? (BaseRequest)r : null;
        if (request == null) {
            return;
        }

        // The record is built before parsing starts. Nothing that happens during parsing changes
        // it.
        NamedRecord r2 = new NamedRecord(request.priority, message.messageType, message.success);
        r2.text = request.text;
        r2.kind = request.kind;
        r2.scope = request.scope;
        r2.flags = request.flags;
        r2.errorCodeText = message.errorCodeText;
        r2.errorMessage = message.errorMessage;
        r2.empty = message.isEmpty();
        r2.queryTime = message.success ? message.parseQueryTime(userSettings.timeZoneOffset) : StringUtils.defaultQueryTime();

        ArrayList<BankAccount> accounts = new ArrayList<>();
        if (message.success) {
            Channel block = message.findBlock(OrderRequestType.BANK_ACCOUNT_CT);
            if (block != null && block.hasItems()) {
                for (FieldStore record : block.items) {
                    String accountId = record.getStringTrimmed(FieldKey.CLIENT_ID, true);
                    String interfaceId = record.getStringTrimmed(FieldKey.BANK_INTERFACE_ID, true);
                    // An account is kept only when it has both a client id and a bank interface
                    // id, because those two make up its identity.
                    if (!isNullOrEmpty(accountId) && !isNullOrEmpty(interfaceId)) {
                        BankAccount a = new BankAccount(accountId, interfaceId);

                        for (FieldKey key : record.values.keySet()) {
                            if (key == FieldKey.None) {
                                continue;
                            }
                            switch (key) {
                                case BANK_NAME: {
                                    // The bank name, account name and address are kept untrimmed,
                                    // while the account number is trimmed.
                                    a.setBankName(record.getString(key));
                                    break;
                                }
                                case BANK_ACCOUNT_NAME: {
                                    a.setAccountName(record.getString(key));
                                    break;
                                }
                                case BANK_ACCOUNT_NO: {
                                    a.setAccountNo(record.getStringTrimmed(key, true));
                                    break;
                                }
                                case ADDRESS1: {
                                    a.setAddress1(record.getString(key));
                                    break;
                                }
                            }
                        }
                        accounts.add(a);
                    }
                }
            }
            // This runs on every successful reply, even when the block is missing or empty, in
            // which case an empty list is passed. What that list does to the stored accounts
            // depends on updateBankAccounts.
            dataStore.updateBankAccounts(accounts, false);
        }

        application.themeManager.publish(r2);
    }

    /**
     * Handles an account-info reply. Unlike the other two handlers, it accepts any RequestBase
     * that is not null. The values it reads are carried in the published DoubleRecord rather than
     * saved to dataStore, except for the client names.
     */
    public final void handleAccountInfoUpdate(FixMessage message, RequestBase r) {
        if (r == null) {
            return;
        }

        DoubleRecord r2 = new DoubleRecord(r.priority, message.messageType, message.success);
        r2.kind = r.kind;
        r2.scope = r.scope;
        r2.flags = r.flags;
        r2.errorCodeText = message.errorCodeText;
        r2.errorMessage = message.errorMessage;
        r2.empty = message.isEmpty();
        r2.text = r.text;

        if (r instanceof NumericRequest) {
            // The source is copied only when the request is a NumericRequest, so for other
            // requests r2.source is left at its default.
            r2.source = ((NumericRequest)r).source;
        }

        if (message.success && !isNullOrEmpty(r.text)) {
            FieldStore sectionDefault = message.findFirstSection(OrderRequestType.DEFAULT);

            if (sectionDefault != null) {
                String processedText;

                //client name
                ClientInfo2 clientInfo = dataStore.getClient(r.text, true);
                for (FieldKey key : sectionDefault.values.keySet()) {
                    if (clientInfo == null || key == FieldKey.None) {
                        continue;
                    }
                    switch (key) {
                        case VN_CLIENT_NAME:
                            processedText = sectionDefault.getString(key);
                            clientInfo.setClientName(processedText, Language.Vietnam);
                            break;
                        case EN_CLIENT_NAME:
                            processedText = sectionDefault.getString(key);
                            clientInfo.setClientName(processedText, Language.English);
                            break;
                    }
                }

                String marginRatio = sectionDefault.getStringTrimmed(FieldKey.DEBT_RATIO, true);
                String marginRatio2 = sectionDefault.getStringTrimmed(FieldKey.DEBT_RATIO_2, true);
                // DEBT_RATIO_2 wins whenever it is non-empty; otherwise DEBT_RATIO is used. Either
                // one may be empty or null.
                r2.debtRatio = !isNullOrEmpty(marginRatio2) ? marginRatio2 : marginRatio;

                //read but not used here
                sectionDefault.getStringTrimmed(FieldKey.FW_MMR1, true);
                String equityRatio = sectionDefault.getStringTrimmed(FieldKey.EQUITY_RATIO, true);
                String equityRatio2 = sectionDefault.getStringTrimmed(FieldKey.EQUITY_RATIO_2, true);
                // The equity ratio follows the same rule of preferring the _2 field, but the
                // result only lands in a local variable and never reaches r2.
                processedText = !isNullOrEmpty(equityRatio2) ? equityRatio2 : equityRatio;

                r2.mmr1 = sectionDefault.getStringTrimmed(FieldKey.MMR1, true);
                // For these doubles, NaN means the reply did not carry the value, so consumers
                // have to check for NaN rather than 0.
                r2.fwEe = sectionDefault.getDouble(FieldKey.FW_EE, Double.NaN, false);
                r2.buyingPower = sectionDefault.getDouble(FieldKey.BUYING_POWER, Double.NaN, false);
                r2.buyingPowerCny = sectionDefault.getDouble(FieldKey.BUYING_POWER_CNY, Double.NaN, false);
                r2.availBalance = sectionDefault.getDouble(FieldKey.AVAIL_BALANCE, Double.NaN, false);
                r2.maxWithdrawBalance = sectionDefault.getDouble(FieldKey.MAX_WITHDRAW_BALANCE, Double.NaN, false);

                //will not be used here
                double maxWithdrawAmt = sectionDefault.getDouble(FieldKey.MAX_WITHDRAW_AMT, Double.NaN, false);
                double withdrawBalance = sectionDefault.getDouble(FieldKey.WITHDRAW_BALANCE, Double.NaN, false);

                // Long.MIN_VALUE stands for an order quantity that is missing or cannot be parsed.
                r2.orderQty = FormatUtils.parseLong(sectionDefault.getStringTrimmed(FieldKey.ORDER_QTY, true), Long.MIN_VALUE, true);
            }
        }
        // The record is published even on failure or when the reply has no default section. In
        // those cases its numeric fields keep DoubleRecord's defaults.
        application.themeManager.publish(r2);
    }
}
