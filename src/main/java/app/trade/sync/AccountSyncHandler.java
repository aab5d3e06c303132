package app.trade.sync;

import app.ui.BaseApplication;
import app.config.PortfolioCache;
import app.config.loader.ProfileManager;
import app.config.loader.TickSizeTable;
import app.field.CashLedgerType;
import app.field.BankGatewayState;
import app.field.DataKey;
import app.field.Gender;
import app.field.InstrumentCategory;
import app.account.model.Account;
import app.account.model.BankAccount;
import app.account.model.SecondaryClient;
import app.account.model.TradeRecord;
import app.account.model.TradingAccount;
import app.cache.request.BaseRequest;
import app.cache.request.PlainRequest;
import app.cache.request.RequestBase;
import app.model2.record.NamedRecord;
import app.model2.record.TextRecord;
import app.compat.StringUtils;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;

import java.util.ArrayList;
import java.util.Locale;
import app.ui.StringRes;
import app.field.Exchange;
import app.field.OrderAction;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.account.model.MarketQuote;
import app.account.model.Order;
import app.account.model.OrderInfo;
import app.account.model.OrderInstr;
import app.account.model.TransactionRecord;
import app.data.context.Quote;
import app.model2.record.LabelRecord;
import app.model2.record.ListRecord;
import app.model2.record.SeriesRecord;
import app.cache.request.DetailRequest;
import app.cache.request.ListRequest;
import app.common.ParseUtils;
import java.util.Date;
import app.data.context.SymbolList;
import app.account.model.ExerciseRecord;
import app.account.model.Record;
import app.model2.record.DetailRecord;
import app.model2.record.GroupRecord;
import app.model2.record.NameRecord;
import app.model2.record.RangeRecord;
import app.model2.record.TitleRecord;
import app.cache.request.LabelRequest;
import app.cache.request.SizedRequest;
import app.cache.request.TextRequest;
import app.cache.key.KeySource;
import java.util.regex.Pattern;
import app.field.ScreenMode;
import app.field.BrokerCode;
import app.field.DeepLinkTarget;
import app.account.model.CurrencyBalance;
import app.account.model.Position;
import app.config.loader.MessageDialogs;
import app.model.Option;
import app.model2.Market;
import app.trade.cache.FixMessageParser;
import app.trade.cache.RequestType;
import support.base.text.util.Texts;
import java.util.Arrays;
import java.util.List;
import app.field.MarketActionCode;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.common.ByteCodec;
import app.util.TextUtil;
import app.util.CommonUtils;
import app.field.ShortSellPermission;
import app.logging.Logger;
import app.model.Note;
import app.model.Snapshot;
import app.model.Triplet;
import lib.core.util.time.DateUtils;
import app.field.FunctionRight;
import app.field.IdentityType;
import app.account.model.ClientInfo;
import app.model.key.PairKey;
import java.util.Iterator;
import app.account.model.AccountSummary;
import app.account.model.ClientProfile;
import app.account.model.PositionDetail;
import app.cache.request.NumericRequest;
import app.model2.record.DoubleRecord;
import app.trade.common.util.FormatUtils;
import app.field.FlowType;
import java.util.Set;
import app.field.SettleFlag;
import app.model.Event;
import app.field.MarketCode;
import app.model2.Instrument;
import app.model.key.OptionalScopedKey;
import lib.base.util.check.ValueChecks;

import static app.compat.StringUtils.isNullOrEmpty;

public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication context;
    public TickSizeTable settings;
    public ProfileManager marketInfo;

    public AccountSyncHandler() {
        context = (BaseApplication) BaseApplication.instance;
        settings = TickSizeTable.getInstance();
        marketInfo = ProfileManager.getInstance();

        // One shared worker is started only when none exists or the last one has finished, so
        // building several handlers does not start several queue threads.
        if (worker == null || worker.getState() == Thread.State.TERMINATED) {
            worker = new TradeQueueThread(this, "TradeProcessThread");
            worker.start();
        }
    }

    /**
     * Only BaseRequest callers are handled. Any other request type gets no cache update and no
     * posted result.
     */
    public final void handleCashStatements(FixMessage msg, RequestBase req) {
        if (req instanceof BaseRequest) {
            BaseRequest textReq = (BaseRequest) req;

            ArrayList<TradeRecord> data = new ArrayList<TradeRecord>();

            if (msg.success) {
                Channel blk = msg.findBlock(OrderRequestType.CASH_STATEMENT);
                boolean hasChanged = false;

                if (blk != null && blk.hasItems()) {
                    for (FieldStore fs : blk.items) {
                        String refId = fs.getStringTrimmed(FieldKey.REF_ID, true);
                        // A missing or unparsable sequence id becomes Long.MIN_VALUE. It never
                        // becomes 0, so such a row can never match the 0-sequence probe used for
                        // sub-entries.
                        long seqId = StringUtils.parseLong(fs.getStringTrimmed(FieldKey.SEQ_ID, true), Long.MIN_VALUE, true);

                        // Rows with a blank refId are skipped entirely, because refId is part of
                        // the record's identity.
                        if (!app.compat.StringUtils.isNullOrEmpty(refId)) {
                            TradeRecord tr = new TradeRecord(refId, seqId);

                            for (FieldKey fid : fs.values.keySet()) {
                                if (fid == FieldKey.None)
                                    continue;

                                // cases are FieldKey ordinals
                                switch (fid.ordinal()) {
                                    case 5: {
                                        String value = fs.getStringTrimmed(fid, true);

                                        // When either the old or the new currency is null, the
                                        // value is reassigned and a change is reported, even if
                                        // both are null.
                                        if (tr.currency == null || value == null || !tr.currency.equals(value)) {
                                            tr.currency = value;
                                            tr.notifySubscribers(DataKey.Currency);
                                        }
                                    }
                                    break;

                                    case 46: {
                                        tr.setClientId(fs.getStringTrimmed(fid, true));
                                    }
                                    break;

                                    case 88: {
                                        // Settle and trade dates use the same pattern and the
                                        // user's time zone offset. For example, "20240105-093000"
                                        // is read in that offset.
                                        tr.setSettleDate(StringUtils.parseDate(fs.getStringTrimmed(fid, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
                                    }
                                    break;

                                    case 178: {
                                        tr.setTradeDate(StringUtils.parseDate(fs.getStringTrimmed(fid, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
                                    }
                                    break;

                                    case 452: {
                                        CashLedgerType text = parseTransactionType(fs.getStringTrimmed(fid, true));
                                        if (tr.lkType != text) {
                                            tr.lkType = text;
                                            tr.notifySubscribers(DataKey.LkType);
                                        }
                                    }
                                    break;

                                    case 405: {
                                        InstrumentCategory text = parseSubType(fs.getStringTrimmed(fid, true));
                                        if (tr.trType != text) {
                                            tr.trType = text;
                                            tr.notifySubscribers(DataKey.TrType);
                                        }
                                    }
                                    break;

                                    case 162: {
                                        // A missing deposit or withdrawal becomes NaN. Because NaN
                                        // != NaN is true, a missing value reports a change on
                                        // every pass.
                                        double flt = fs.getDouble(fid, Double.NaN, false);
                                        if (tr.deposit != flt) {
                                            tr.deposit = flt;
                                            tr.notifySubscribers(DataKey.Deposit);
                                        }
                                    }
                                    break;

                                    case 163: {
                                        double flt = fs.getDouble(fid, Double.NaN, false);
                                        if (tr.withdraw != flt) {
                                            tr.withdraw = flt;
                                            tr.notifySubscribers(DataKey.Withdraw);
                                        }
                                    }
                                    break;

                                    case 312:
                                        tr.setDescription(fs.getString(fid), Language.English);
                                        break;

                                    case 451: {
                                        String desc = fs.getString(fid);
                                        // The local-language description goes to Vietnamese or
                                        // Traditional Chinese depending on the market. For Hong
                                        // Kong, a Simplified Chinese copy is derived from the same
                                        // text.
                                        tr.setDescription(desc, ConnectionManager.isVietnam ? Language.Vietnam : Language.TraditionalChinese);

                                        if (ConnectionManager.isHongKong)
                                            tr.setDescription(StringUtils.toSimplifiedChinese(desc), Language.SimplifiedChinese);
                                    }
                                    break;
                                }
                            }

                            data.add(tr);
                        }
                    }

                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).valid) {
                            // A probe with the same refId and sequence 0 is looked up in the
                            // batch. A sub-entry is flagged only when such a match exists, so this
                            // relies on TradeRecord equality matching that probe to a main entry.
                            int idx = data.indexOf(new TradeRecord(data.get(i).code, 0L));
                            boolean hasPropResult = (idx > -1 && idx < data.size());

                            if (hasPropResult)
                                data.get(i).hasBreakDown = true;
                        }
                    }
                }

                PortfolioCache cache = dataStore;
                // The cache list is locked while it is cleared and refilled, so any other code
                // that locks on it never sees a half-built statement list.
                synchronized (cache.cashStatements) {
                    // Clearing a non-empty cache counts as a change even if identical rows are
                    // added back. A successful reply with no rows still empties the list and
                    // notifies listeners.
                    if (cache.cashStatements.size() > 0) {
                        cache.cashStatements.clear();
                        hasChanged = true;
                    }

                    if (data.size() > 0) {
                        for (TradeRecord th : data) {
                            // Rows without a valid key are dropped here even though they were
                            // built and linked above.
                            if (th != null && th.key != null && th.key.isValid()) {
                                // Rows from this batch that are equal under TradeRecord equality
                                // are merged into the first one added rather than listed twice.
                                // Only rows added as new set hasChanged.
                                int idx = cache.cashStatements.indexOf(th);
                                boolean hasResult = (idx > -1 && idx < cache.cashStatements.size());

                                if (hasResult) {
                                    ((TradeRecord) cache.cashStatements.get(idx)).merge(th);
                                }
                                else {
                                    cache.cashStatements.add(th);
                                    hasChanged = true;
                                }
                            }
                        }
                    }
                }

                if (hasChanged)
                    cache.notifySubscribers(DataKey.CashStatements);
            }

            //post
            NamedRecord result = new NamedRecord(textReq.priority, msg.messageType, msg.success);
            result.mode = textReq.kind;
            result.screenMode = textReq.scope;
            result.urlKey = textReq.flags;
            result.caption = msg.errorCodeText;
            result.help = msg.errorMessage;
            result.empty = msg.isEmpty();
            // On failure no query time is parsed from the reply, and the library default time is
            // used instead.
            result.date = msg.success ? msg.parseQueryTime(userSettings.timeZone) : app.compat.StringUtils.defaultTime();
            result.hint = textReq.text;

            context.themeManager.post(result);
        }
    }

    public final void handleMovements(FixMessage msg, RequestBase req) {
        if (req instanceof BaseRequest) {
            BaseRequest textReq = (BaseRequest) req;

            TextRecord result = new TextRecord(textReq.priority, msg.messageType, msg.success);
            result.mode = textReq.kind;
            result.screenMode = textReq.scope;
            result.urlKey = textReq.flags;
            result.caption = msg.errorCodeText;
            result.help = msg.errorMessage;
            result.empty = msg.isEmpty();
            result.text = textReq.text;
            result.hint = textReq.text;   // the client the page matches (text becomes the movement id)

            if (msg.success) {
                FieldStore fs = msg.findFirstSection(OrderRequestType.DEFAULT);

                if (fs != null) {
                    for (FieldKey fid : fs.values.keySet()) {
                        // Movement id and creation time are read by fixed key, so the loop leaves
                        // the last assignment in place. With no fields the result keeps its
                        // defaults.
                        result.text = fs.getStringTrimmed(FieldKey.MOVEMENT_ID, true);
                        // The creation time uses the pattern "yyyy-MM-dd HH:mm:ss.SSS", unlike the
                        // compact pattern used elsewhere in this class.
                        result.date = StringUtils.parseDate(fs.getStringTrimmed(FieldKey.CREATE_TIME, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZone);
                    }
                }
            }

            context.themeManager.post(result);
        }
    }

    public final void handlePasswordStatus(FixMessage msg, RequestBase req) {
        if (req instanceof PlainRequest) {
            PlainRequest textReq = (PlainRequest) req;

            if (msg.success) {
                // Stored credentials are updated only when the request was for the currently
                // logged-in id. A change for another login id is reported but not stored.
                if (!app.compat.StringUtils.isNullOrEmpty(textReq.body) && textReq.body.equals(userSettings.loginId)) {
                    // The live login password and the stored password are set to the same new
                    // value together.
                    userSettings.loginPassword = userSettings.storedPassword = textReq.note;

                    // The flag is raised and notified once. A later successful change does not
                    // notify again.
                    if (!userSettings.reserved6) {
                        userSettings.reserved6 = true;
                        userSettings.notifySubscribers(DataKey.IsSetPassword);
                    }
                }
            }

            //post
            NamedRecord result = new NamedRecord(textReq.priority, msg.messageType, msg.success);
            result.mode = textReq.kind;
            result.screenMode = textReq.scope;
            result.urlKey = textReq.flags;
            result.caption = msg.errorCodeText;
            result.help = msg.errorMessage;
            result.empty = msg.isEmpty();

            context.themeManager.post(result);
        }
    }

    public final void handlePinStatus(FixMessage msg, RequestBase req) {
        if (req instanceof PlainRequest) {
            PlainRequest textReq = (PlainRequest) req;

            if (msg.success) {
                // The trading PIN is saved only for the current login id, with the same once-only
                // flag notification as the password.
                if (!app.compat.StringUtils.isNullOrEmpty(textReq.body) && textReq.body.equals(userSettings.loginId)) {
                    userSettings.tradePin = textReq.note;

                    if (!userSettings.isSetTradePin) {
                        userSettings.isSetTradePin = true;
                        userSettings.notifySubscribers(DataKey.IsSetTradePIN);
                    }
                }
            }

            //post
            NamedRecord result = new NamedRecord(textReq.priority, msg.messageType, msg.success);
            result.mode = textReq.kind;
            result.screenMode = textReq.scope;
            result.urlKey = textReq.flags;
            result.caption = msg.errorCodeText;
            result.help = msg.errorMessage;
            result.empty = msg.isEmpty();

            context.themeManager.post(result);
        }
    }

    public final void handleClientInfo(FixMessage msg, RequestBase req) {
        //client info
        if (msg.success) {
            FieldStore backInfo = msg.findFirstSection(OrderRequestType.CLIENT_INFO);
            FieldStore accountInfo = msg.findFirstSection(OrderRequestType.TRADE_ACCOUNT);
            Channel bankAccounts = msg.findBlock(OrderRequestType.BANK_ACCOUNT);

            // Client details are applied only when the client-info section carries a client id.
            // The trade-account section, when present, supplies only the account type.
            if (backInfo != null && backInfo.contains(FieldKey.CLIENT_ID)) {
                String clientId = backInfo.getStringTrimmed(FieldKey.CLIENT_ID, true);
                boolean hasGateway = StringUtils.parseBoolean(backInfo.getStringTrimmed(FieldKey.BANK_GATEWAY_INDICATOR, true), false);
                // The offline flag defaults to true, so when the gateway is present but the flag
                // is missing or unreadable, the status is Offline.
                boolean isOffline = StringUtils.parseBoolean(backInfo.getStringTrimmed(FieldKey.BANK_GATEWAY_OFFLINE_FLAG, true), true);
                String accountType = (accountInfo != null) ? accountInfo.getStringTrimmed(FieldKey.CLIENT_ACCOUNT_TYPE, true) : null;

                if (!app.compat.StringUtils.isNullOrEmpty(clientId)) {
                    // The client entry is fetched with create enabled, so the first reply for a
                    // client creates its cache entry.
                    TradingAccount entry = dataStore.getClient(clientId, true);
                    BankGatewayState status = BankGatewayState.None;

                    // Without a bank gateway indicator the status stays None, whatever the offline
                    // flag says.
                    if (hasGateway)
                        status = (isOffline) ? BankGatewayState.Offline : BankGatewayState.Online;

                    if (entry.status != status) {
                        entry.status = status;
                        entry.notifySubscribers(DataKey.BankGWType);
                    }

                    entry.setAccountType(parseCategory(accountType));

                    for (FieldKey fid : backInfo.values.keySet()) {
                        if (fid == FieldKey.None)
                            continue;

                        // cases are FieldKey ordinals
                        switch (fid.ordinal()) {
                            case 282:
                                entry.setClientName(backInfo.getString(fid), Language.English);
                                break;

                            case 284:
                                entry.setClientName(backInfo.getString(fid), Language.Vietnam);
                                break;

                            case 298:
                                entry.setCommAddress(backInfo.getString(fid));
                                break;

                            case 299:
                                entry.setAddress1(backInfo.getString(fid));
                                break;

                            case 300:
                                entry.setAddress2(backInfo.getString(fid));
                                break;

                            case 301:
                                entry.setAddress3(backInfo.getString(fid));
                                break;

                            case 177:
                                entry.setZipCode(backInfo.getStringTrimmed(fid, true));
                                break;

                            case 296:
                                entry.setLicenceId(backInfo.getStringTrimmed(fid, true));
                                break;

                            case 297:
                                entry.setNationId(backInfo.getStringTrimmed(fid, true));
                                break;

                            case 395: {
                                String value = backInfo.getStringTrimmed(fid, true);

                                if (entry.bankCode == null || value == null || !entry.bankCode.equals(value)) {
                                    entry.bankCode = value;
                                    entry.notifySubscribers(DataKey.CustomerID);
                                }
                            }
                            break;

                            case 305:
                                entry.setStatementDate(backInfo.getString(fid));
                                break;

                            case 306:
                                entry.setMarketRiskFlag(backInfo.getString(fid));
                                break;

                            case 307:
                                entry.setLicenceExpiry(backInfo.getString(fid));
                                break;

                            case 311:
                                entry.setTin(backInfo.getStringTrimmed(fid, true));
                                break;

                            case 308:
                                entry.setTradeMethod(backInfo.getString(fid));
                                break;

                            case 324:
                                entry.setEmail(backInfo.getStringTrimmed(fid, true));
                                break;

                            case 294:
                                entry.setHomeNum(backInfo.getStringTrimmed(fid, true));
                                break;
                        }
                    }

                    // Balance fields are applied from the same client-info section to the position
                    // cache for this client, which is created when absent.
                    Account account = dataStore.getPositionCache(clientId, true);

                    for (FieldKey fid : backInfo.values.keySet()) {
                        applyBalanceField(backInfo, fid, account);
                    }

                    ArrayList<BankAccount> bankList = new ArrayList<BankAccount>();

                    if (bankAccounts != null && bankAccounts.hasItems()) {
                        int c = 0;

                        for (FieldStore fs : bankAccounts.items) {
                            // Bank accounts get synthetic ids numbered by their position in the
                            // reply, starting at 1. The second row, for example, is "G2BANKID_2".
                            // An account that changes position therefore matches a different
                            // cached row.
                            BankAccount temp = new BankAccount(clientId, String.format(Locale.US, "G2BANKID_%d", ++c));
                            // Marking the record as temporary lets the next reply remove it when
                            // it is no longer reported.
                            temp.tempRecord = true;

                            for (FieldKey fid : fs.values.keySet()) {
                                if (fid == FieldKey.None)
                                    continue;

                                switch (fid.ordinal()) {
                                    case 226:
                                        temp.setAccountNo(fs.getStringTrimmed(fid, true));
                                        break;

                                    case 223:
                                        temp.setAccountType(fs.getStringTrimmed(fid, true));
                                        break;
                                }
                            }

                            bankList.add(temp);
                        }
                    }

                    PortfolioCache cache = dataStore;

                    if (!app.compat.StringUtils.isNullOrEmpty(clientId)) {
                        boolean hasChanged = false;

                        // Pruning and adding happen under one lock on the bank account list, so
                        // other code that locks on it never sees the list between removing and
                        // re-adding.
                        synchronized (cache.bankAccounts) {
                            if (cache.bankAccounts.size() > 0) {
                                // drop this client's temporary accounts that are no longer reported
                                ArrayList<BankAccount> removed = new ArrayList<BankAccount>();

                                for (BankAccount ba : (ArrayList<BankAccount>) cache.bankAccounts) {
                                    // Only this client's temporary accounts are pruned. Permanent
                                    // accounts and other clients' accounts are left untouched.
                                    if (ba.clientId.equals(clientId) && ba.tempRecord && !bankList.contains(ba))
                                        removed.add(ba);
                                }

                                if (removed.size() > 0) {
                                    cache.bankAccounts.removeAll(removed);
                                    hasChanged = true;
                                }
                            }

                            if (bankList.size() > 0) {
                                for (BankAccount ba : bankList) {
                                    // Accounts failing BankAccount validity are not added, but any
                                    // existing equal entry still survives the prune, because
                                    // bankList contains it.
                                    if (ba != null && ba.hasValidKey()) {
                                        int idx = cache.bankAccounts.indexOf(ba);
                                        boolean hasResult = (idx > -1 && idx < cache.bankAccounts.size());

                                        if (hasResult) {
                                            ((BankAccount) cache.bankAccounts.get(idx)).merge(ba);
                                        }
                                        else {
                                            cache.bankAccounts.add(ba);
                                            hasChanged = true;
                                        }
                                    }
                                }
                            }
                        }

                        if (hasChanged)
                            cache.notifySubscribers(DataKey.BankAccounts);
                    }
                }
            }

            FieldStore customerInfo = msg.findFirstSection(OrderRequestType.CUSTOMER_INFO);

            // Customer details are handled independently of the client-info section and are
            // applied even when no client id was found.
            if (customerInfo != null && customerInfo.contains(FieldKey.CUSTOMER_ID)) {
                String customerId = customerInfo.getStringTrimmed(FieldKey.CUSTOMER_ID, true);

                if (!app.compat.StringUtils.isNullOrEmpty(customerId)) {
                    SecondaryClient entry = dataStore.getCustomer(customerId, true);

                    for (FieldKey fid : customerInfo.values.keySet()) {
                        // The entry is checked inside the loop, so a null customer entry skips
                        // every field.
                        if (fid == FieldKey.None || entry == null)
                            continue;

                        // cases are FieldKey ordinals
                        switch (fid.ordinal()) {
                            case 282:
                                entry.setClientName(customerInfo.getString(fid), Language.English);
                                break;

                            case 298:
                                entry.setCommAddress(customerInfo.getString(fid));
                                break;

                            case 299:
                                entry.setAddress1(customerInfo.getString(fid));
                                break;

                            case 300:
                                entry.setAddress2(customerInfo.getString(fid));
                                break;

                            case 301:
                                entry.setAddress3(customerInfo.getString(fid));
                                break;

                            case 177:
                                entry.setZipCode(customerInfo.getStringTrimmed(fid, true));
                                break;

                            case 296:
                                entry.setLicenceId(customerInfo.getStringTrimmed(fid, true));
                                break;

                            case 297:
                                entry.setNationId(customerInfo.getStringTrimmed(fid, true));
                                break;

                            case 286: {
                                String strTime = customerInfo.getStringTrimmed(fid, true);
                                // Statement date and licence expiry for customers are parsed as
                                // dates. The client-info path above passes the raw strings
                                // instead.
                                entry.setStatementDate(StringUtils.parseDate(strTime, "yyyyMMdd-HHmmss", userSettings.timeZone));
                            }
                            break;

                            case 302: {
                                String strTime = customerInfo.getStringTrimmed(fid, true);
                                entry.setLicenceExpiry(StringUtils.parseDate(strTime, "yyyyMMdd-HHmmss", userSettings.timeZone));
                            }
                            break;

                            case 303: {
                                String gender = customerInfo.getStringTrimmed(fid, true);
                                Gender value = Gender.None;

                                if (!app.compat.StringUtils.isNullOrEmpty(gender)) {
                                    // Only "M" and "F" are recognised. Anything else, including a
                                    // blank value, becomes Gender.None.
                                    switch (gender) {
                                        case "M":
                                            value = Gender.Male;
                                            break;

                                        case "F":
                                            value = Gender.Female;
                                            break;
                                    }
                                }

                                if (entry.gender != value) {
                                    entry.gender = value;
                                    entry.notifySubscribers(DataKey.Gender);
                                }
                            }
                            break;

                            case 304: {
                                String value = customerInfo.getStringTrimmed(fid, true);

                                if (entry.occupation == null || value == null || !entry.occupation.equals(value)) {
                                    entry.occupation = value;
                                    entry.notifySubscribers(DataKey.Occupation);
                                }
                            }
                            break;

                            case 312: {
                                String str = customerInfo.getString(fid);

                                if (entry.remark == null || str == null || !entry.remark.equals(str)) {
                                    entry.remark = str;
                                    entry.notifySubscribers(DataKey.Remark);
                                }
                            }
                            break;

                            case 309: {
                                String str = customerInfo.getStringTrimmed(fid, true);

                                if (entry.nationality == null || str == null || !entry.nationality.equals(str)) {
                                    entry.nationality = str;
                                    entry.notifySubscribers(DataKey.Nationality);
                                }
                            }
                            break;

                            case 294:
                                entry.setHomeNum(customerInfo.getStringTrimmed(fid, true));
                                break;

                            case 279: {
                                String str = customerInfo.getStringTrimmed(fid, true);

                                if (entry.nickname == null || str == null || !entry.nickname.equals(str)) {
                                    entry.nickname = str;
                                    entry.notifySubscribers(DataKey.PhoneCode);
                                }
                            }
                            break;

                            case 285:
                                entry.setPhone2(customerInfo.getString(fid));
                                break;

                            // The secondary name is stored as Vietnamese or Traditional Chinese by
                            // market. No Simplified Chinese copy is derived here.
                            case 284:
                                if (ConnectionManager.isVietnam)
                                    entry.setClientName(customerInfo.getString(fid), Language.Vietnam);
                                else
                                    entry.setClientName(customerInfo.getString(fid), Language.TraditionalChinese);
                                break;
                        }
                    }
                }
            }
        }

        // Cache updates above run for any request type, but a result is posted only for
        // BaseRequest callers.
        if (req instanceof BaseRequest) {
            RequestBase textReq = (BaseRequest) req;

            //post
            NamedRecord result = new NamedRecord(textReq.priority, msg.messageType, msg.success);
            result.hint = textReq.text;
            result.mode = textReq.kind;
            result.screenMode = textReq.scope;
            result.urlKey = textReq.flags;
            result.caption = msg.errorCodeText;
            result.help = msg.errorMessage;
            result.empty = msg.isEmpty();
            result.date = msg.success ? msg.parseQueryTime(userSettings.timeZone) : app.compat.StringUtils.defaultTime();
            context.themeManager.post(result);
        }
    }


    /**
     * Turns FIX responses into account, order and stock records and publishes them to the app.
     */
    public final void buildPositionUpdate(FixMessage request, RequestBase response) {
            if(response instanceof DetailRequest) {
                String value;
                DetailRequest requester = (DetailRequest) response;
                SeriesRecord record = new SeriesRecord(requester.priority, request.messageType, request.success);
                record.mode = requester.kind;
                record.screenMode = requester.scope;
                record.urlKey = requester.flags;
                record.caption = request.errorCodeText;
                record.help = request.errorMessage;
                record.empty = request.isEmpty();
                record.hint = requester.text;
                // The confirm page shows the order's client (looked up by accountId) and its stock code.
                record.name = record.accountId = requester.text;
                record.shortName = requester.symbol;
                // The secondary code is cleared so that it is set only when the response supplies
                // field 5.
                record.secondaryCode = null;
                record.market = requester.market;
                record.isBuy = requester.isBuy;
                record.seriesName = requester.seriesName;
                // The requester's quantity is copied first so that nominal is derived even if the
                // response carries no quantity field.
                if (record.quantity != requester.quantity) {
                    record.quantity = requester.quantity;
                    record.updateNominal();
                }
                record.code = requester.orderType;
                record.ref = requester.ref;
                record.subRef = requester.subRef;
                record.seriesCode = requester.seriesCode;
                record.group = requester.group;
                if (request.success) {
                    // Vietnam reads order fields from the DEFAULT section and other markets read
                    // them from the ORDER section. In Vietnam the DEFAULT section is therefore
                    // scanned twice, once here and once below.
                    FieldStore section = request.findFirstSection(isVietnam ? OrderRequestType.DEFAULT : OrderRequestType.ORDER);
                    long quantity;
                    if (section != null) {
                        for (FieldKey key : section.values.keySet()) {
                            if (key != FieldKey.None) {
                                // cases are FieldKey ordinals
                                switch (key.ordinal()) {
                                    case 5:
                                        value = section.getStringTrimmed(key, true);
                                        record.secondaryCode = value;
                                        break;
                                    case 16:
                                        value = section.getStringTrimmed(key, true);
                                        // Any side value other than "S" counts as a buy, including
                                        // an empty one.
                                        record.isBuy = !value.equals("S");
                                        break;
                                    case 38:
                                        record.code = section.getStringTrimmed(key, true);
                                        break;
                                    case 11:
                                        // Vietnamese prices arrive in thousands, so the unit must
                                        // be set before setBalance for the balance to be scaled
                                        // correctly. The same order of steps is repeated for the
                                        // DEFAULT section.
                                        if (isVietnam) record.setUnit(1000.0);
                                        else record.setUnit(1.0);

                                        double balance = section.getDouble(key, Double.NaN, false);
                                        record.setBalance(balance);
                                        break;
                                    case 10:
                                        value = section.getStringTrimmed(key, true);
                                        // An unparsable quantity becomes Long.MIN_VALUE rather
                                        // than being skipped. updateNominal runs only when the
                                        // quantity actually changes.
                                        quantity = ParseUtils.parseLong(value, Long.MIN_VALUE, true);
                                        if (record.quantity != quantity) {
                                            record.quantity = quantity;
                                            record.updateNominal();
                                        }
                                        break;
                                    case 93:
                                        Double price = section.getDouble(key, Double.NaN, false);
                                        record.priceValue = price;
                                        break;
                                    case 64:
                                        value = section.getStringTrimmed(key, true);
                                        record.lastUpdate = ParseUtils.parseDate(value, "yyyyMMdd-HHmmss", userSettings.timeZone);
                                        break;
                                    case 75:
                                        Double ratio = section.getDouble(key, Double.NaN, false);
                                        if (record.ratioBase != ratio) {
                                            record.ratioBase = ratio;
                                            record.updateRatio();
                                        }
                                        break;
                                    default:
                                }
                            }
                        }
                    }
                    MarketQuote e = new MarketQuote();
                    section = request.findFirstSection(OrderRequestType.DEFAULT);
                    double basePrice = 0.0;
                    if (section != null) {
                        for (FieldKey key : section.values.keySet()) {
                            if (key != FieldKey.None) {
                                // cases are FieldKey ordinals
                                switch (key.ordinal()) {
                                    case 11:
                                        if (isVietnam) record.setUnit(1000.0);
                                        else record.setUnit(1.0);

                                        double balance = section.getDouble(key, Double.NaN, false);
                                        record.setBalance(balance);
                                        break;
                                    case 93:
                                        Double price = section.getDouble(key, Double.NaN, false);
                                        record.priceValue = price;
                                        break;
                                    default:
                                }
                            }
                            // Every key in the DEFAULT section, including None, also feeds the
                            // company-charges quote e.
                            applyMarketInfo(section, key, e);
                        }
                        // For codes 203, 204 and 206 the amount is based on ratioBase, filled from
                        // the ORDER section's field 75, instead of the price (balance). If that
                        // section is missing, basePrice stays at ratioBase's previous value.
                        if (record.code != null && (record.code.equals("203") || record.code.equals("204") || record.code.equals("206")))
                            basePrice = record.ratioBase;
                        else
                            basePrice = record.balance;
                    }

                    ArrayList<MarketQuote> items = new ArrayList<>();
                    Channel channel = request.findBlock(OrderRequestType.COMMISSION_DETAIL);
                    if (channel != null && channel.hasItems()) {
                        for (FieldStore obj : channel.items) {
                            MarketQuote v = new MarketQuote();
                            for (FieldKey key : obj.values.keySet()) {
                                applyMarketInfo(obj, key, v);
                            }
                            items.add(v);
                        }
                    }
                    // Commission is rebuilt from zero on every response. It sums the detail items
                    // and then the DEFAULT-section quote, skipping NaN amounts so that one missing
                    // fee does not turn the total into NaN.
                    record.commission = 0.0;
                    if (items.size() > 0) {
                        for (MarketQuote e1 : items) {
                            // Each fee line is priced on the same basePrice and quantity as the
                            // order itself, with a multiplier of 1.0.
                            calcAmount(e1, basePrice, record.quantity, 1.0);
                            if (!Double.isNaN(e1.bid)) {
                                record.commission += e1.bid;
                            }
                            record.quotes.add(e1);
                        }
                    }

                    // Only Hong Kong lists the DEFAULT-section charges as their own quote line.
                    // Their amount is added to commission in every market, but outside Hong Kong
                    // calcAmount is never run on that quote.
                    if (isHongKong) {
                        e.rank = StringRes.LBL_COMPANY_CHARGES;
                        e.volumeRank = -2;
                        e.sessionRank = 3;
                        calcAmount(e, basePrice, record.quantity, 1.0);
                        record.quotes.add(e);
                    }
                    if (!Double.isNaN(e.bid)) {
                        record.commission += e.bid;
                    }
                    // Gross amount is price times quantity. It is rounded by roundToTick with the
                    // arguments 3 and -2 before commission is added or subtracted.
                    double tradingBalance = basePrice * record.quantity * 1.0;
                    tradingBalance = roundToTick(tradingBalance, 3, -2);
                    record.amount = tradingBalance;
                    // A non-positive gross, including a NaN one from a missing price, gives a net
                    // amount of 0. Buys add commission to the gross and sells subtract it. For
                    // example, a gross of 10,000 with commission 25 nets 10,025 on a buy and 9,975
                    // on a sell.
                    record.netAmount = tradingBalance > 0.0 ? (record.isBuy ? tradingBalance + record.commission : tradingBalance - record.commission) : 0.0;
                }
                // The record is published whether or not the request succeeded. On failure it
                // carries only the requester fields and the error text.
                context.themeManager.publish(record);
            }
    }

    public final void buildStockQuote(FixMessage request, RequestBase response) {
        Exchange exchange = Exchange.None;
        QuoteDelayMode delayMode;
        Quote tick = null, barX = null;
        String symbol = null;

        BaseRequest requester;
        if(response instanceof BaseRequest) {
            requester = (BaseRequest) response;
        } else {
            requester = null;
        }

        if(request.success) {
            FieldStore section = request.findFirstSection(OrderRequestType.DEFAULT);
            if(section != null) {
                String stockCode = section.getStringTrimmed(FieldKey.STOCK_CODE, true);
                exchange = exchangeFromCode(section.getStringTrimmed(FieldKey.EXCHANGE_ID, true));
                // In Hong Kong, a response without a usable exchange id falls back to the exchange
                // the request was made for.
                if (isHongKong && requester != null && exchange == Exchange.None)
                    exchange = requester.exchange;

                if(!StringUtils.isBlank(stockCode)) {
                    // A second, delayed-mode item is kept in step only while data sync is running
                    // or the connection is ready. Otherwise only the primary item is updated.
                    boolean sync = context.dataSync.isRunning() || isReady;
                    // When ready, the primary symbol is forced to real-time mode. Otherwise it
                    // uses plain real-time mode.
                    if (isReady) {
                        delayMode = QuoteDelayMode.ForceRT;
                    } else {
                        delayMode = QuoteDelayMode.Realtime;
                    }
                    symbol = StockHelper.formatSymbol(stockCode, exchange, delayMode);
                    tick = findOrCreateItem(symbol);
                    if(sync) {
                        barX = findOrCreateItem(StockHelper.formatSymbol(stockCode, exchange, QuoteDelayMode.ForceDL));
                    }
                    if (isHongKong) {
                        if(tick != null)
                            tick.setMarket(exchange);
                        if(barX != null)
                            barX.setMarket(exchange);
                    }
                    // Build metadata
                    for(FieldKey key : section.values.keySet()) {
                        // tick is passed as is. If findOrCreateItem can return null,
                        // applyProductField receives null, because only barX is checked here.
                        applyProductField(section, key, tick);
                        if(barX != null) applyProductField(section, key, barX);
                    }
                }
            }
        }
        // Responses to non-BaseRequest requesters still update the quote cache above but publish
        // nothing.
        if(requester != null) {
            NamedRecord record = new NamedRecord(requester.priority, request.messageType, request.success);
            record.mode = requester.kind;
            record.screenMode = requester.scope;
            record.urlKey = requester.flags;
            record.caption = request.errorCodeText;
            record.help = request.errorMessage;
            record.empty = request.isEmpty();
            record.hint = requester.text;
            record.market = requester.market;
            // The symbol is attached only when a stock code was parsed, so that subscribers can
            // tell a failed lookup apart.
            if(!StringUtils.isBlank(symbol))
                record.symbol = symbol;
            context.themeManager.publish(record);
        }
    }

    /**
     * Refresh product info
     * @param request FIX request data
     */
    public final void refreshStockInstruments(FixMessage request) {
        Quote tick, barX;
        // A null or failed message leaves the instrument cache untouched.
        if(request == null || !request.success) {
            return;
        }
        // Get products is update now
        ArrayList<Channel> blocks = request.findBlocks(OrderRequestType.STOCK_INSTRUMENT);
        for(Channel channel : blocks) {
            for(FieldStore section : channel.items) {
                String code = section.getStringTrimmed(FieldKey.STOCK_CODE, true);
                String marketCode = section.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                Exchange exchange = exchangeFromCode(marketCode);
                // Rows without a stock code are skipped, even when they carry an exchange id.
                if (StringUtils.isBlank(code)) {
                    continue;
                }

                // Get data need update
                boolean sync = context.dataSync.isRunning() || isReady;
                // Instrument refreshes always write to the forced real-time symbol, unlike
                // buildStockQuote, whose mode depends on readiness. The secondary copy here uses
                // Delay mode rather than ForceDL.
                tick = findOrCreateItem(StockHelper.formatSymbol(code, exchange, QuoteDelayMode.ForceRT));
                barX = null;
                if(sync) {
                    barX = findOrCreateItem(StockHelper.formatSymbol(code, exchange, QuoteDelayMode.Delay));
                }

                // Update data
                for(FieldKey key  : section.values.keySet()) {
                    applyProductField(section, key, tick);
                    if(barX != null)
                        applyProductField(section, key, barX);
                }
            }
        }
    }

    public final void buildOrderResponse(FixMessage request, RequestBase response) {
        if (response instanceof ListRequest) {
            ListRequest requester = (ListRequest) response;
            ListRecord record = new ListRecord(requester.priority, request.messageType, request.success);
            record.mode = requester.kind;
            record.screenMode = requester.scope;
            record.urlKey = requester.flags;
            record.caption = request.errorCodeText;
            record.help = request.errorMessage;
            record.empty = request.isEmpty();
            record.hint = requester.text;

            // Published new list
            LabelRecord itemRecord = null;
            if (request.success) {
                FieldStore section = request.findFirstSection(OrderRequestType.DEFAULT);
                if (section != null) {
                    // queryTime is set only when the field is present, so it otherwise keeps
                    // ListRecord's default.
                    if (section.contains(FieldKey.QUERY_TIME)) {
                        record.date = ParseUtils.parseDate(section.getStringTrimmed(FieldKey.QUERY_TIME, true), "yyyyMMdd-HHmmss", userSettings.timeZone);
                    }
                }
            }
            // Every sub-request is unlocked and given a label, even when the whole message failed,
            // so that no order stays locked waiting on this response.
            for (DetailRequest subRequest : requester.options) {
                // Cập nhật trạng thái cho yêu cầu
                OrderInfo order = dataStore.getOrder(subRequest.orderRefNo, false);
                if (order != null) order.setLocked(false);

                LabelRecord itemX = new LabelRecord(requester.priority, request.messageType, request.success);
                itemX.refNo = subRequest.orderRefNo;
                itemX.label = subRequest.label;
                record.items.add(itemX);
            }

            if (request.success) {
                Channel channel = request.findBlock(OrderRequestType.ORDER_RESP);
                if (channel != null && channel.hasItems()) {
                    String value;
                    for (FieldStore section : channel.items) {
                        value = section.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
                        itemRecord = null;
                        if (!StringUtils.isBlank(value)) {
                            // The last label with a matching refNo wins. Rows whose REF_SEQ_NUM
                            // matches no sub-request are ignored.
                            for (LabelRecord f : record.items) {
                                if (value.equals(f.refNo)) {
                                    itemRecord = f;
                                }
                            }
                        }
                        if (itemRecord != null) {
                            value = section.getStringTrimmed(FieldKey.RETURN_STATUS, true);
                            // Only a return status of exactly "1" counts as success. A missing
                            // status is a failure.
                            itemRecord.marked = !StringUtils.isBlank(value) && value.equals("1");
                            itemRecord.caption = section.getStringTrimmed(FieldKey.RETURN_ERROR_CODE, true);
                            itemRecord.help = section.getString(FieldKey.RETURN_ERROR_MSG);
                        }
                    }
                }
            }

            context.themeManager.publish(record);
        }
    }

    public final void buildOrderUpdate(FixMessage notify, RequestBase request) {
        if(request instanceof BaseRequest) {
            BaseRequest requester = (BaseRequest) request;
            NamedRecord record = new NamedRecord(requester.priority, notify.messageType, notify.success);
            record.mode = requester.kind;
            record.screenMode = requester.scope;
            record.urlKey = requester.flags;
            // Failed notifications get the empty date instead of a parsed query time. The same
            // rule applies in the other build methods.
            record.date = notify.success ? notify.parseQueryTime(userSettings.timeZone) : StringUtils.emptyDate();
            record.caption = notify.errorCodeText;
            record.help = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.hint = requester.text;

            // If order single
            if(notify.success && !StringUtils.isBlank(requester.orderRefNo)) {
                Channel channel = notify.findBlock(OrderRequestType.ORDER);
                if (channel != null && channel.hasItems()) {
                    // Create the matching order and store it
                    ArrayList<OrderInfo> items = new ArrayList<>();
                    String value;
                    for (FieldStore section : channel.items) {
                        if (section == null) continue;
                        value = section.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
                        if (!StringUtils.isBlank(value) && value.equals(requester.orderRefNo)) {
                            OrderInfo order = new OrderInfo(value);
                            for (FieldKey key : section.values.keySet()) {
                                applyOrderField(section, key, order);
                            }
                            // Each matching row is stored as a fresh OrderInfo built only from this
                            // message's fields.
                            dataStore.updateOrder(order, false, false);
                        }
                    }
                }
            }
            context.themeManager.publish(record);
        }
    }

    public final void buildOrderDetail(FixMessage notify, RequestBase request) {
        if(request instanceof BaseRequest) {
            Channel channel;
            BaseRequest requester = (BaseRequest) request;
            if (notify.success && !StringUtils.isBlank(requester.orderRefNo)) {
                // Fills are attached only to an order already in the store. An unknown refNo drops
                // the details but still publishes the record.
                OrderInfo order = dataStore.getOrder(requester.orderRefNo, false);
                channel = notify.findBlock(OrderRequestType.ORDER_DETAIL);
                if (order != null && channel != null && channel.hasItems()) {
                    ArrayList<Order> items = new ArrayList<>();
                    String value;
                    for (FieldStore section : channel.items) {
                        value = section.getStringTrimmed(FieldKey.MATCH_NUM, true);
                        // Execution rows without a match number are skipped.
                        if (!StringUtils.isBlank(value)) {
                            Order item = new Order(value);
                            for (FieldKey key : section.values.keySet()) {
                                applyRejectField(section, key, item);
                            }
                            items.add(item);
                        }
                    }

                    // The full execution list is passed in one call, and match counts are
                    // recomputed afterwards from the updated order.
                    order.updateExecs(items, true);
                    countMatches(order);
                }
            }

            // Published new list
            NamedRecord record = new NamedRecord(requester.priority, notify.messageType, notify.success);
            record.mode = requester.kind;
            record.screenMode = requester.scope;
            record.urlKey = requester.flags;
            record.caption = notify.errorCodeText;
            record.help = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.date = notify.success ? notify.parseQueryTime(userSettings.timeZone) : StringUtils.emptyDate();
            record.hint = requester.text;
            context.themeManager.publish(record);
        }
    }

    public final void buildOrderInstruction(FixMessage notify, RequestBase request) {
        if(request instanceof BaseRequest) {
            Channel channel;
            BaseRequest requester = (BaseRequest) request;
            if (notify.success && !StringUtils.isBlank(requester.orderRefNo)) {
                OrderInfo order = dataStore.getOrder(requester.orderRefNo, false);
                channel = notify.findBlock(OrderRequestType.ORDER_INSTR);
                if (order != null && channel != null && channel.hasItems()) {
                    ArrayList<OrderInstr> items = new ArrayList<>();
                    for (FieldStore section : channel.items) {
                        Date datetime = ParseUtils.parseDate(section.getStringTrimmed(FieldKey.INSERT_TIME, true), "yyyyMMdd-HHmmss", userSettings.timeZone);
                        // Instruction rows whose insert time yields the empty date are skipped.
                        if (datetime == StringUtils.emptyDate()) continue;
                        OrderInstr item = new OrderInstr(datetime);
                        for (FieldKey key : section.values.keySet()) {
                            if (key == FieldKey.None) continue;
                            // cases are FieldKey ordinals
                            switch (key.ordinal()) {
                                case 247 -> {
                                    String value = section.getStringTrimmed(key, true);
                                    // Origin and stock code are marked changed whenever either
                                    // value is null, not only when the text differs.
                                    if (item.origin == null || value == null || !item.origin.equals(value)) {
                                        item.origin = value;
                                        item.notifySubscribers(DataKey.Origin);
                                    }
                                }
                                case 13 -> {
                                    String stockCode = section.getStringTrimmed(key, true);
                                    if (item.stockCode == null || stockCode == null || !item.stockCode.equals(stockCode)) {
                                        item.stockCode = stockCode;
                                        item.notifySubscribers(DataKey.StockCode);
                                    }
                                    // In Vietnam the instruction's stock code is used directly as
                                    // a symbol so that a quote item exists for it.
                                    if (isVietnam) {
                                        findOrCreateItem(item.stockCode);
                                    }
                                }
                                case 10 -> {
                                    String value = section.getStringTrimmed(key, true);
                                    long qty = ParseUtils.parseLong(value, Long.MIN_VALUE, true);
                                    item.setQty(qty);
                                }
                                // The price scale is set before the raw price, mirroring the unit
                                // and balance order in buildPositionUpdate.
                                case 11 -> {
                                    if (isVietnam) {
                                        item.setPriceScale(1000.0);
                                    } else {
                                        item.setPriceScale(1.0);
                                    }
                                    double rawValue = section.getDouble(key, Double.NaN, false);
                                    item.setRawPrice(rawValue);
                                }
                                case 71 -> item.setRejectCode(section.getStringTrimmed(key, true));
                                // Reject messages come in two language fields, 72 for English and
                                // 73 for Vietnamese, each stored under its own language.
                                case 72 -> item.setRejectMsg(section.getString(key), Language.English);
                                case 73 -> item.setRejectMsg(section.getString(key), Language.Vietnam);
                                case 363 -> item.setSubmitTime(ParseUtils.parseDate(section.getStringTrimmed(key, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
                                default -> {}
                            }
                        }

                        String value = section.getStringTrimmed(FieldKey.ORDER_INSTR, true);
                        boolean amendment = !StringUtils.isBlank(section.getStringTrimmed(FieldKey.REASSIGN_REMARK, true));
                        // orderType is read from the stored order, so a null orderTypeCode there
                        // would fail here on a "C" instruction.
                        String orderType = order.orderTypeCode;
                        OrderAction instrType = OrderAction.None;
                        if (!StringUtils.isBlank(value)) {
                            instrType = switch (value) {
                                // An amend instruction "C" on order type "07" becomes AmendPT.
                                // Otherwise it becomes an account amendment when a reassign remark
                                // is present, or a plain change when it is not. Unknown codes keep
                                // None.
                                case "C" -> orderType.equals("07") ? OrderAction.AmendPT : (amendment ? OrderAction.AmendAccount : OrderAction.Change);
                                case "D" -> OrderAction.Cancel;
                                case "I" -> OrderAction.New;
                                case "X" -> OrderAction.NewSpecial;
                                default -> instrType;
                            };
                        }

                        item.instrType = instrType;
                        item.orderType = order.orderTypeCode;
                        items.add(item);
                    }
                    order.updateInstrs(items, true);
                }
            }

            // Published new list
            NamedRecord record = new NamedRecord(requester.priority, notify.messageType, notify.success);
            record.mode = requester.kind;
            record.screenMode = requester.scope;
            record.urlKey = requester.flags;
            record.caption = notify.errorCodeText;
            record.help = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.date = notify.success ? notify.parseQueryTime(userSettings.timeZone) : StringUtils.emptyDate();
            record.hint = requester.text;
            context.themeManager.publish(record);
        }
    }

    public final void buildPendingTransfer(FixMessage notify, RequestBase request) {
        if(request instanceof BaseRequest) {
            BaseRequest requester = (BaseRequest) request;
            ArrayList<TransactionRecord> items = new ArrayList<>();
            if(notify.success) {
                Channel channel = notify.findBlock(OrderRequestType.PENDING_TRANS);
                if (channel != null && channel.hasItems()) {
                    for (FieldStore section : channel.items) {
                        String refNum = section.getStringTrimmed(FieldKey.REF_NUM, true);
                        String custodyID = section.getStringTrimmed(FieldKey.CLIENT_ID, true);
                        // Pending transfers need both a reference number and a client id, and rows
                        // missing either are dropped.
                        if (StringUtils.isBlank(refNum) || StringUtils.isBlank(custodyID))
                            continue;

                        TransactionRecord repairItem = new TransactionRecord(refNum, custodyID);
                        for (FieldKey key : section.values.keySet()) {
                            applyStockField(section, key, repairItem);
                        }
                        items.add(repairItem);
                    }
                }
            }

            // The store is called even on failure or when no rows arrive, with an empty list keyed
            // by the requester's text.
            dataStore.updatePendingTransactions(items, requester.text, true);

            // Published new list
            NamedRecord record = new NamedRecord(requester.priority, notify.messageType, notify.success);
            record.mode = requester.kind;
            record.screenMode = requester.scope;
            record.urlKey = requester.flags;
            record.caption = notify.errorCodeText;
            record.help = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.hint = requester.text;
            record.date = notify.success ? notify.parseQueryTime(userSettings.timeZone) : StringUtils.emptyDate();
            context.themeManager.publish(record);
        }
    }

	public final void onVelvoBex(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		ArrayList<TransactionRecord> channels = new ArrayList<>();
		if (message.success) {
			Channel records = message.findBlock(OrderRequestType.STOCK_PEND_TRAN);
			if (records != null && records.hasItems()) {
				for(FieldStore store : records.items) {
					String orderNum = store.getStringTrimmed(FieldKey.REF_NUM, true);
					String account = store.getStringTrimmed(FieldKey.CLIENT_ID, true);
					// Rows with no reference number or no client id cannot be keyed and are
					// skipped.
					if (StringUtils.isBlank(orderNum) || StringUtils.isBlank(account)) continue;
					TransactionRecord tran = new TransactionRecord(orderNum, account);
					for(FieldKey key : store.values.keySet()) {
						applyStockField(store, key, tran);
					}
					channels.add(tran);
				}
			}
		}
		// This runs even when the reply failed or held no rows, so the pending list is updated
		// with an empty list in that case.
		dataStore.updatePendingTransactions(channels, fix.text, true);
		NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
		notice.mode = fix.kind;
		notice.screenMode = fix.scope;
		notice.urlKey = fix.flags;
		notice.statusCode = message.statusCode;
		notice.help = message.errorMessage;
		notice.rawMessage = StringUtils.bytesToString(message.raw);
		notice.hint = fix.text;
		// A failed reply has no query time to parse, so the local current time is used instead.
		notice.date = message.success ? message.parseQueryTime(userSettings.timeZone) : StringUtils.now();
		context.themeManager.post(notice);
	}

	public final void onHoldings(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		GroupRecord data = new GroupRecord(fix.priority, message.messageType, message.success);
		data.mode = fix.kind;
		data.screenMode = fix.scope;
		data.urlKey = fix.flags;
		data.statusCode = message.statusCode;
		data.help = message.errorMessage;
		data.rawMessage = StringUtils.bytesToString(message.raw);
		data.date = message.success ? message.parseQueryTime(userSettings.timeZone) : StringUtils.now();
		data.hint = fix.text;
		ArrayList<Record> records = new ArrayList<>();
		if (message.success) {
			for(Channel holdings : message.findBlocks(OrderRequestType.STOCK_HOLDING_FOR_TRAN)) {
				for(FieldStore stored : holdings.items) {
					String account = stored.getStringTrimmed(FieldKey.CLIENT_ID, true);
					String ric = stored.getStringTrimmed(FieldKey.STOCK_CODE, true);
					String market = stored.getStringTrimmed(FieldKey.MARKET_ID, true);
					String settlement = stored.getStringTrimmed(FieldKey.SETTLE_LOCATION_ID, true);
					long queryQty = ParseUtils.parseLong(stored.getStringTrimmed(FieldKey.QUERY_QTY, true), Long.MIN_VALUE, true);
					// A holding needs all four identifying fields; rows missing any of them are
					// skipped.
					if (StringUtils.isBlank(account) || StringUtils.isBlank(ric) || StringUtils.isBlank(market) || StringUtils.isBlank(settlement)) continue;
					Record record = new Record(account, ric, market, settlement);
					for(FieldKey key : stored.values.keySet()) {
						if (key == FieldKey.None) continue;
						// field keys are matched by their ordinal
						switch(key.ordinal()) {
						case 445:
							long buyingPower = ParseUtils.parseLong(stored.getStringTrimmed(key, true), Long.MIN_VALUE, true);
							// Long.MIN_VALUE is the parse default here, so an unparseable quantity
							// is stored as that value and still fires a Qty change when it
							// differs.
							if (record.lastUpdated != buyingPower) {
								record.lastUpdated = buyingPower;
								record.notifySubscribers(DataKey.Qty);
							}
							break;
						default: //ignore
						}
					}
					// The list is cleared before every add, so after the loops only the last valid
					// holding row is left in the posted record.
					synchronized(data.members) {
						data.members.clear(); // clear all records before adding the new record
						if (!data.members.contains(record)) {
							data.members.add(record);
						}
					}
				}
			}
		}
		context.themeManager.post(data);
	}

	public final void onWatchlistContents(FixMessage message, RequestBase data) {
		// Only a null request stops this handler; the request type is not checked.
		if (data == null) return;
		FieldStore group = message.findFirstSection(OrderRequestType.DEFAULT);
		// Replies without an info type are dropped, since the type decides how the contents are
		// read.
		if (group == null || !group.contains(FieldKey.INFO_TYPE)) return;
		String type = group.getStringTrimmed(FieldKey.INFO_TYPE, true);
		switch (type) {
		case "WATCHLIST": {
			KeySource source = KeySource.Server;
			if (message.success) {
				FieldStore contents = message.findFirstSection(OrderRequestType.CLIENT_WATCHLIST);
				if (contents != null && contents.hasFields()) {
					SymbolList watchlist = new SymbolList("TEMP", source);
					for (FieldKey key : contents.values.keySet()) {
						// Only the field with ordinal 404 carries watchlist entries; all other
						// fields are ignored.
						if (key == FieldKey.None || key.ordinal() != 404) continue;
						// entries are separated by '~', each entry holds two parts separated by '^'
						String[] entries = contents.getStringTrimmed(key, true).split("~");
						if (entries != null && entries.length > 0) {
							for (String entry : entries) {
								// The caret is quoted because split takes a regular expression and
								// a bare caret would match the start of input.
								String[] parts = entry.split(Pattern.quote("^"));
								// Entries that do not split into exactly two parts are skipped;
								// the second part is added as the symbol.
								if (parts != null && parts.length == 2) {
									ParseUtils.parseInt(parts[0]);
									watchlist.addSymbol(parts[1], false, false);
								}
							}
						}
					}
					// The Vietnam market keeps its server watchlist under the name "default",
					// other markets under "1".
					String name = isVietnam ? "default" : "1";
					// The server list replaces the stored symbols only when the contents section
					// has fields; an empty reply leaves the stored list as it is.
					marketInfo.getProfile(name, source, true).addSymbols(watchlist.symbols, false, true);
				}
			}
			break;
		}
		}
	}

	public final void onTradeReply(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		// Only the three Vietnam request types post their own reply; every other request, in any
		// market, falls through to the generic reply below.
		boolean fallback = true;
		if (isVietnam) {
			if (info instanceof TextRequest) {
				TextRequest replyToPurchase = (TextRequest) info;
				DetailRecord reply = new DetailRecord(replyToPurchase.priority, message.messageType, message.success);
				reply.mode = replyToPurchase.kind;
				reply.screenMode = replyToPurchase.scope;
				reply.urlKey = replyToPurchase.flags;
				reply.statusCode = message.statusCode;
				reply.help = message.errorMessage;
				reply.rawMessage = StringUtils.bytesToString(message.raw);
				reply.hint = replyToPurchase.text;
				reply.code = replyToPurchase.bankId;
				reply.bankName = replyToPurchase.bankName;
				reply.accountName = replyToPurchase.accountName;
				reply.accountNo = replyToPurchase.accountNo;
				reply.amount = replyToPurchase.amount;
				reply.remark = replyToPurchase.remark;
				reply.currency = replyToPurchase.unit;
				if (message.success) {
					FieldStore data = message.findFirstSection(OrderRequestType.DEFAULT);
					if (data != null) {
						data.getStringTrimmed(FieldKey.TODO_TRANS_ID, true);
					}
				}
				context.themeManager.post(reply);
				fallback = false;
			} else if (info instanceof LabelRequest) {
				LabelRequest replyToMortgage = (LabelRequest) info;
				NameRecord reply = new NameRecord(replyToMortgage.priority, message.messageType, message.success);
				reply.mode = replyToMortgage.kind;
				reply.screenMode = replyToMortgage.scope;
				reply.urlKey = replyToMortgage.flags;
				reply.statusCode = message.statusCode;
				reply.help = message.errorMessage;
				reply.rawMessage = StringUtils.bytesToString(message.raw);
				reply.hint = replyToMortgage.text;
				reply.name = replyToMortgage.label;
				reply.alias = replyToMortgage.symbol;
				reply.id = replyToMortgage.id;
				context.themeManager.post(reply);
				fallback = false;
			} else if (info instanceof SizedRequest) {
				SizedRequest replyToPledge = (SizedRequest) info;
				RangeRecord reply = new RangeRecord(replyToPledge.priority, message.messageType, message.success);
				reply.mode = replyToPledge.kind;
				reply.screenMode = replyToPledge.scope;
				reply.urlKey = replyToPledge.flags;
				reply.statusCode = message.statusCode;
				reply.help = message.errorMessage;
				reply.rawMessage = StringUtils.bytesToString(message.raw);
				reply.hint = replyToPledge.text;
				reply.typeText = replyToPledge.secondId;
				reply.code = replyToPledge.symbol;
				reply.subRatio1 = replyToPledge.rateFrom;
				reply.subRatio2 = replyToPledge.rateTo;
				reply.nominal = replyToPledge.price;
				reply.exercisableQty = replyToPledge.exercisableQty;
				reply.exerciseQty = replyToPledge.lastPrice;
				reply.exerciseAmount = replyToPledge.lastQty;
				if (message.success) {
					FieldStore data = message.findFirstSection(OrderRequestType.DEFAULT);
					if (data != null) {
						// The transaction id is read only from a successful reply, so it stays
						// unset on failure.
						reply.exchangeCode = data.getStringTrimmed(FieldKey.TODO_TRANS_ID, true);
					}
				}
				context.themeManager.post(reply);
				fallback = false;
			}
		}
		if (fallback) {
			FieldStore data = message.findFirstSection(OrderRequestType.DEFAULT);
			if (data != null && data.hasFields()) {
				for(FieldKey key : data.values.keySet()) {
					// The generic path applies the OTP settings whether or not the reply
					// succeeded, as long as the section has fields.
					applyOtpSetting(data, key);
				}
			}
			BaseRequest fix = (BaseRequest) info;
			NamedRecord reply = new NamedRecord(fix.priority, message.messageType, message.success);
			reply.mode = fix.kind;
			reply.screenMode = fix.scope;
			reply.urlKey = fix.flags;
			reply.statusCode = message.statusCode;
			reply.help = message.errorMessage;
			reply.rawMessage = StringUtils.bytesToString(message.raw);
			reply.hint = fix.text;
			context.themeManager.post(reply);
		}
	}

	public final void onRightsSubscription(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		ArrayList<ExerciseRecord> records = new ArrayList<>();
		if (message.success) {
			Channel entitlements = message.findBlock(OrderRequestType.RIGHTS_FOR_SUB);
			
			if (entitlements != null && entitlements.hasItems()) {
				for (FieldStore stored : entitlements.items) {
					String entitleId = stored.getStringTrimmed(FieldKey.ENTITLEMENT_ID, true);
					String account = stored.getStringTrimmed(FieldKey.CLIENT_ID, true);
					if (StringUtils.isBlank(account) || StringUtils.isBlank(entitleId)) continue;
					ExerciseRecord subscription = new ExerciseRecord(account, entitleId);
					for (FieldKey key : stored.values.keySet()) {
						if (key == FieldKey.None) continue;
						// field keys are matched by their ordinal
						switch (key.ordinal()) {
						case 456: {
							// Comparing with != is always true when either value is NaN, so a
							// missing rate notifies RateTo on every reply.
							double dividendRate = stored.getDouble(key, Double.NaN, false);
							if (subscription.rateTo != dividendRate) {
								subscription.rateTo = dividendRate;
								subscription.notifySubscribers(DataKey.RateTo);
							}
							break;
						}
						case 455: {
							double dividendRate = stored.getDouble(key, Double.NaN, false);
							if (subscription.rateFrom != dividendRate) {
								subscription.rateFrom = dividendRate;
								subscription.notifySubscribers(DataKey.RateFrom);
							}
							break;
						}
						case 329: {
							subscription.setDateFrom(ParseUtils.parseDate(stored.getStringTrimmed(key, true), "yyyyMMdd", userSettings.timeZone));
							break;
						}
						case 328: {
							subscription.setDateTo(ParseUtils.parseDate(stored.getStringTrimmed(key, true), "yyyyMMdd", userSettings.timeZone));
							break;
						}
						case 267: {
							subscription.setExercisableQty(ParseUtils.parseLong(stored.getStringTrimmed(key, true), Long.MIN_VALUE, true));
							break;
						}
						case 268: {
							subscription.setExercisedQty(ParseUtils.parseLong(stored.getStringTrimmed(key, true), Long.MIN_VALUE, true));
							break;
						}
						case 42: {
							short exchange = parseExchangeId(stored.getStringTrimmed(key, true));
							if (subscription.exchange != exchange) {
								subscription.exchange = exchange;
								subscription.notifySubscribers(DataKey.Exchange);
							}
							break;
						}
						case 13: {
							String ric = stored.getStringTrimmed(key, true);
							// A null on either side always counts as a change and fires StockCode,
							// even when both are null.
							if (subscription.stockCode == null || ric == null || !subscription.stockCode.equals(ric)) {
								subscription.stockCode = ric;
								subscription.notifySubscribers(DataKey.StockCode);
							}
							break;
						}
						case 11: {
							// The ratio is 1000 for the Vietnam market and 1 everywhere else; the
							// price is recalculated with it before the raw price is read.
							double ratio = isVietnam ? 1000d : 1d;
							if (subscription.ratio != ratio)
								subscription.ratio = ratio;
							subscription.recalculatePrice();
							double price = stored.getDouble(key, Double.NaN, false);
							// This compares against the derived price, not rawPrice, so the raw
							// value is stored and the price recalculated whenever the new raw
							// value differs from the current derived price.
							if (subscription.price != price) {
								subscription.rawPrice = price;
								subscription.recalculatePrice();
							}
							break;
						}
						case 312: { //english remarks
							String notes = stored.getString(key);
							if (notes != null) {
								subscription.remarks.set(Language.English, notes);
								subscription.notifySubscribers(DataKey.Description);
							}
							break;
						}
						case 451: { //vietnamese remarks
							String notes = stored.getString(key);
							if (notes != null) {
								subscription.remarks.set(Language.Vietnam, notes);
								subscription.notifySubscribers(DataKey.Description);
							}
							break;
						}
						default: //ignore
							break;
						}
					}
					records.add(subscription);
				}
			}
		}
		// The list is marked changed whenever it held entries before, because it is cleared
		// whether or not the reply brings any new rows.
		boolean changed = false;
		PortfolioCache dataStore = this.dataStore;
		// The whole clear-and-refill happens under the list's lock, so other threads never see a
		// half-rebuilt list; the change notice is sent after the lock is released.
		synchronized (dataStore.rightSubscriptions) {
			if (dataStore.rightSubscriptions.size() > 0) {
				changed = true;
				// After this clear the list is empty, so indexOf can match only records added
				// earlier in this same reply; a repeated record is merged into that earlier one
				// rather than added twice.
				dataStore.rightSubscriptions.clear(); //all current sub-accounts
			}
			if (records.size() > 0) {
				for (ExerciseRecord entry : records) {
					if (entry == null) continue;
					int index = dataStore.rightSubscriptions.indexOf(entry);
					if (index > -1 && index < dataStore.rightSubscriptions.size()) {
						ExerciseRecord point = (ExerciseRecord) dataStore.rightSubscriptions.get(index);
						point.mergeFrom(entry);
					} else {
						// New records go in at the front, so the stored list comes out in reverse
						// of the reply order.
						dataStore.rightSubscriptions.add(0, entry);
						changed = true;
					}
				}
			}
		}
		if (changed) {
			dataStore.notifySubscribers(DataKey.EvnoTra);
		}
		NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
		notice.mode = fix.kind;
		notice.screenMode = fix.scope;
		notice.urlKey = fix.flags;
		notice.statusCode = message.statusCode;
		notice.help = message.errorMessage;
		notice.rawMessage = StringUtils.bytesToString(message.raw);
		notice.date = message.success ? message.parseQueryTime(userSettings.timeZone) : StringUtils.now();
		notice.hint = fix.text;
		context.themeManager.post(notice);
	}

	public final void onOrderList(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		if (message.success) {
			Channel orderBlock = message.findBlock(OrderRequestType.ORDER);
			if (orderBlock != null && orderBlock.hasItems()) {
				
				ArrayList<OrderInfo> channels = new ArrayList<>();
				for(FieldStore store : orderBlock.items) {
					String orderNum = store.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
					if (StringUtils.isBlank(orderNum)) continue;
					// An order that is already cached is updated in place and not passed to
					// updateOrders again; only new orders go into the list.
					boolean isUpdating = dataStore.hasOrder(orderNum);
					OrderInfo order = isUpdating ? dataStore.getOrder(orderNum, false) : new OrderInfo(orderNum);
					// Every other field is applied first so that the last transaction time is
					// always written last, whatever order the keys arrive in.
					for(FieldKey key : store.values.keySet()) {
						// LAST_TXN_TIME is applied after all other fields
						if (key == FieldKey.LAST_TXN_TIME) continue;
						applyOrderField(store, key, order);
					}
					// This runs even when the row has no last transaction time field.
					applyOrderField(store, FieldKey.LAST_TXN_TIME, order);
					if (!isUpdating) channels.add(order);
				}
				dataStore.updateOrders(channels, false, false);
			}
		}
		NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
		notice.mode = fix.kind;
		notice.screenMode = fix.scope;
		notice.urlKey = fix.flags;
		notice.statusCode = message.statusCode;
		notice.help = message.errorMessage;
		notice.rawMessage = StringUtils.bytesToString(message.raw);
		// In Hong Kong a successful reply takes its time from the start date of the "SI_G2Trade"
		// settings; other markets parse the query time; failed replies everywhere use the local
		// current time.
		notice.date = isHongKong ? message.success ? userSettings.getStock("SI_G2Trade").dateWithTime : StringUtils.now() : message.success ? message.parseQueryTime(userSettings.timeZone) : StringUtils.now();
		notice.hint = fix.text;
		context.themeManager.post(notice);
	}

	public final void onInfoUpdate(FixMessage message, RequestBase data) {
		if (!(data instanceof BaseRequest)) return;
		TitleRecord notice = new TitleRecord(data.priority, message.messageType, message.success);
		notice.mode = data.kind;
		notice.screenMode = data.scope;
		notice.urlKey = data.flags;
		notice.statusCode = message.statusCode;
		notice.help = message.errorMessage;
		notice.rawMessage = StringUtils.bytesToString(message.raw);
		notice.hint = data.text;
		if (message.success) {
			FieldStore group = message.findFirstSection(OrderRequestType.DEFAULT);
			if (group != null) {
				for (FieldKey key : group.values.keySet()) {
					if (key == FieldKey.None) continue;
					// field keys are matched by their ordinal
					switch(key.ordinal()) {
					// Only the field with ordinal 290 is copied, and only from a successful reply.
					case 290:
						notice.title = group.getStringTrimmed(key, true);
						break;
					default: //ignore
						break;
					}
				}
			}
		}
		context.themeManager.post(notice);
	}

	public final void onWatchlistInfo(FixMessage message, RequestBase data) {
		if (data instanceof BaseRequest) {
			BaseRequest fix = (BaseRequest) data;
			FieldStore group = message.findFirstSection(OrderRequestType.DEFAULT);
			if (group != null) {
				// A blank request type becomes an empty string so the switch never gets null,
				// which would throw.
				String type = StringUtils.isBlank(fix.infoType) ? "" : fix.infoType;
				switch (type) {
				case "WATCHLIST": {
					NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
					notice.mode = fix.kind;
					notice.screenMode = fix.scope;
					notice.urlKey = fix.flags;
					notice.statusCode = message.statusCode;
					notice.help = message.errorMessage;
					notice.rawMessage = StringUtils.bytesToString(message.raw);
					notice.hint = fix.text;
					context.themeManager.post(notice);
					break;
				}
				}
			}
		}
	}

	public final void onSpreadTable(FixMessage message) {
		ArrayList<String> freshTables = new ArrayList<>();
		Channel ranges = message.findBlock(OrderRequestType.SPREADTABLE_INFO);
		if (ranges != null && ranges.hasItems()) {
			for (FieldStore rule : ranges.items) {
				// Each table code is cleared only the first time it appears in this reply, so
				// later rows with the same code add to that table and do not wipe earlier rows.
				String code = rule.getStringTrimmed( FieldKey.SPREAD_TABLE_CODE, true).trim();
				if (StringUtils.isBlank(code)) continue;
				if (!freshTables.contains(code)) {
					settings.clearEntries(code);
					freshTables.add(code);
				}
				double value = rule.getDouble( FieldKey.SPREAD_VALUE, Double.NaN, false);
				double from = rule.getDouble( FieldKey.SPREAD_PRICE_FROM, Double.NaN, false);
				double to = rule.getDouble( FieldKey.SPREAD_PRICE_TO, Double.NaN, false);
				// NaN fails every comparison here, so a row missing its value or either price
				// bound is skipped; rows with a zero or negative step, or an empty or inverted
				// price range, are dropped as well.
				if (value > 0 && from >= 0 && from < to) {
					settings.addEntry(code, value, from, to);
				}
			}
			// Sorting runs once after all rows are added, and only when the reply held any rows;
			// an empty reply leaves every existing table untouched.
			settings.sortEntries();
		}
	}

    /**
     * Turns trade-server FIX replies for holdings, statements, cash movements and system parameters
     * into the shared data store, then posts a callback for each request so waiting screens can
     * refresh.
     */
    /**
     * Holdings for the account in baseRequest.text are always pushed to the data store, even when
     * the reply failed. A failed reply pushes an empty list, so the store sees no positions rather
     * than keeping stale ones.
     */
    public final void processStockHoldings(FixMessage message, final RequestBase request) {
        // Only BaseRequest carries the priority, kind, scope, flags and text that the callback
        // echoes back, so other request types are dropped without a callback.
        if (!(request instanceof BaseRequest))
            return;

        final BaseRequest baseRequest = (BaseRequest) request;
        final ArrayList<Position> stockHoldings = new ArrayList<>();
        NamedRecord cacheCallback;

        if (message.success) {
            FieldStore section = message.findFirstSection(OrderRequestType.DEFAULT);

            final double maxValue;
            if (section != null && section.hasFields()) {
                // The default section carries the account-level total P&L. The currency only gates
                // the update: when it is empty, the cached total is left as it was.
                String symbol = section.getStringTrimmed(FieldKey.CURRENCY, true);
                maxValue = section.getDouble(FieldKey.TOTAL_PNL, Double.NaN, false);

                // The second argument is true, which appears to create the cache entry when it is
                // missing. The dereference on the next line relies on a non-null result.
                Account stockHolding = dataStore.getPositionCache(baseRequest.text, true);
                // A NaN total never compares equal to itself, so a NaN maxValue rewrites
                // otherValue and notifies TotalPL on every reply.
                if (!Texts.isEmpty(symbol) && stockHolding.otherValue != maxValue) {
                    stockHolding.otherValue = maxValue;
                    stockHolding.notifySubscribers(DataKey.TotalPL);
                }
            }

            final ArrayList<Channel> blocks = message.findBlocks(OrderRequestType.STOCK_HOLDING);
            for (final Channel block : blocks) {

                for (final FieldStore field : block.items) {
                    final String stockCode = field.getStringTrimmed(FieldKey.STOCK_CODE, true);
                    final String clientId = field.getStringTrimmed(FieldKey.CLIENT_ID, true);
                    final String market = nullToEmpty(field.getStringTrimmed(FieldKey.EXCHANGE_ID, true));

                    // Rows without a client id or stock code cannot form a position key, so they
                    // are skipped rather than stored half-filled.
                    if (Texts.isEmpty(clientId) || Texts.isEmpty(stockCode)) continue;
                    // For Vietnam the exchange is part of a position's identity, so rows without
                    // one are skipped. Elsewhere the market may be empty, and nullToEmpty keeps it
                    // from being null.
                    if (isVietnam && Texts.isEmpty(market)) continue;

                    final Position position = new Position(clientId, stockCode, market);

                    // Every field present in the row is applied, so a field missing from this
                    // reply keeps the constructor default instead of a value from an earlier
                    // reply.
                    for (final FieldKey nameKey : field.values.keySet()) {
                        applyStockField(field, nameKey, position);
                    }
                    if (isVietnam) {
                        // The total is recomputed after all fields are applied, because it depends
                        // on several of them and the map gives no ordering.
                        recalcHoldingTotal(position);
                    }

                    stockHoldings.add(position);
                }
            }
        }

        // The third argument marks a full snapshot (StockHoldingAll). This presumably lets the
        // store drop positions missing from the list, unlike a partial reply.
        dataStore.updateStockHoldings(stockHoldings, baseRequest.text, message.messageType == RequestType.StockHoldingAll, false);

        cacheCallback = new NamedRecord(baseRequest.priority, message.messageType, message.success);
        cacheCallback.mode = baseRequest.kind;
        cacheCallback.screenMode = baseRequest.scope;
        cacheCallback.urlKey = baseRequest.flags;
        cacheCallback.caption = message.errorCodeText;
        cacheCallback.help = message.errorMessage;
        cacheCallback.empty = message.isEmpty();
        // The query time is parsed only on success. Failed replies get the default text so
        // listeners do not read a time from an error reply.
        cacheCallback.date = message.success ? message.parseQueryTime(userSettings.timeZone) : Texts.defaultValue();
        cacheCallback.hint = baseRequest.text;
        // the holdings are in: the portfolio page's orders need no request
        cacheCallback.eventType = DataKey.Orders;
        // The callback is posted last, after the store has been updated, so a listener that reacts
        // to it reads the new holdings.
        context.themeManager.post(cacheCallback);
    }

    /**
     * Recomputes the derived cash fields in place. NaN inputs count as 0, so one missing component
     * does not turn the whole sum into NaN. For example, an available balance of 100 with NaN
     * haircut and unsettled 50 gives a cash balance of 150.
     */
    public final void updateCashBalance(CurrencyBalance data) {
        if (data == null)
            return;

        if (userSettings.brokerCode == BrokerCode.HSC) {
            final double avai = Double.isNaN(data.availBalance) ? 0f : data.availBalance;
            final double sepa = Double.isNaN(data.haircut) ? 0f : data.haircut;
            final double trnd = Double.isNaN(data.unsettledBal) ? 0f : data.unsettledBal;
            data.setCashBalance(avai + sepa + trnd);
        } else if (configSource.loanModuleMode.ordinal() != 2) {
            final double cash = Double.isNaN(data.openBalance) ? 0f : data.openBalance;
            final double asset = Double.isNaN(data.dueRec) ? 0f : data.dueRec;
            final double sign = Double.isNaN(data.duePay) ? 0f : data.duePay;
            final double fwbal = Double.isNaN(data.cashDepositWithdraw) ? 0f : data.cashDepositWithdraw;
            data.setCashBalance(cash + asset + sign + fwbal);

            final double fwdepo = Double.isNaN(data.fwDeposit) ? 0f : data.fwDeposit;
            final double bdval2 = Double.isNaN(data.bondValue2) ? 0f : data.bondValue2;
            // fwWithdraw is rebuilt from forward deposit plus bond value 2. The listener is
            // notified only when the value actually changes, to avoid redundant redraws.
            final double fwwithdraw = fwdepo + bdval2;
            if (data.fwWithdraw != fwwithdraw) {
                data.fwWithdraw = fwwithdraw;
                data.notifySubscribers(DataKey.BankCashBalanceBGW);
            }

            // This must run after fwWithdraw is updated above, because frozenAmount is built from
            // the new value. For example, fwWithdraw 300 plus a bond face of 200 gives a
            // frozenAmount of 500.
            final double fwwithdr = Double.isNaN(data.fwWithdraw) ? 0f : data.fwWithdraw;
            final double bdface = Double.isNaN(data.bondFace) ? 0f : data.bondFace;
            final double frozenAmount = fwwithdr + bdface;
            if (data.frozenAmount != frozenAmount) {
                data.frozenAmount = frozenAmount;
                data.notifySubscribers(DataKey.CashBalanceBGW);
            }
        }
    }

    public final void processStatements(final FixMessage message, final RequestBase request) {
        if (!(request instanceof BaseRequest))
            return;

        final BaseRequest baseRequest = (BaseRequest) request;
        final ArrayList<TradeRecord> stockStatements = new ArrayList<>();
        NamedRecord cacheCallback;

        if (message.success) {
            final Channel block = message.findBlock(OrderRequestType.STOCK_STATEMENT);
            if (block != null && block.hasItems()) {

                for (final FieldStore section : block.items) {
                    final String clientId = section.getStringTrimmed(FieldKey.REF_ID, true);
                    // A missing or unparsable sequence id becomes Long.MIN_VALUE, so such records
                    // still get built and share that sentinel in their key.
                    final long seqId = StringUtils.parseLong(section.getStringTrimmed(FieldKey.SEQ_ID, true), Long.MIN_VALUE, true);

                    if (Texts.isEmpty(clientId)) continue;
                    final TradeRecord statement = new TradeRecord(clientId, seqId);

                    for (final FieldKey nameKey : section.values.keySet()) {
                        // None marks an unmapped field and carries no value to apply.
                        if (nameKey == FieldKey.None)
                            continue;

                        // dispatch on the FieldKey ordinal
                        switch (nameKey.ordinal()) {
                            case 46:
                                statement.setClientId(section.getStringTrimmed(nameKey, true));
                                break;
                            case 42:
                                final String valueExId = section.getStringTrimmed(nameKey, true);
                                final short valueExNo = parseExchangeId(valueExId);
                                if (statement.exchange != valueExNo) {
                                    statement.exchange = valueExNo;
                                    statement.notifySubscribers(DataKey.Exchange);
                                }
                                final String valueExCode = nullToEmpty(valueExId);
                                // Both exchange fields report through the same Exchange key, so
                                // one change can raise two notifications.
                                if (statement.exchangeCode == null || !statement.exchangeCode.equals(valueExCode)) {
                                    statement.exchangeCode = valueExCode;
                                    statement.notifySubscribers(DataKey.Exchange);
                                }
                                break;
                            case 13:
                                final String valueStock = section.getStringTrimmed(nameKey, true);
                                // A null incoming stock code always overwrites and notifies, which
                                // clears an earlier code.
                                if (statement.stockCode == null || valueStock == null || !statement.stockCode.equals(valueStock)) {
                                    statement.stockCode = valueStock;
                                    statement.notifySubscribers(DataKey.StockCode);
                                }
                                if (isVietnam) {
                                    // For Vietnam, the stock code is registered in the item lookup
                                    // so the statement can be shown with instrument details.
                                    findOrCreateItem(statement.stockCode);
                                }
                                break;
                            case 10:
                                final long valueQty = StringUtils.parseLong(section.getStringTrimmed(nameKey, true), Long.MIN_VALUE, true);
                                if (statement.qty != valueQty) {
                                    statement.qty = valueQty;
                                    statement.notifySubscribers(DataKey.Qty);
                                }
                                break;
                            case 312:
                                statement.setDescription(section.getStringTrimmed(nameKey, true), Language.English);
                                break;
                            case 451:
                                statement.setDescription(section.getStringTrimmed(nameKey, true), Language.Vietnam);
                                break;
                            case 178:
                                // Settle and trade dates use the server pattern yyyyMMdd-HHmmss,
                                // shifted by the user's time-zone offset.
                                statement.setSettleDate(StringUtils.parseDate(section.getStringTrimmed(nameKey, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
                                break;
                            case 88:
                                statement.setTradeDate(StringUtils.parseDate(section.getStringTrimmed(nameKey, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
                                break;
                            case 405:
                                final InstrumentCategory valueSubType = parseSubType(section.getStringTrimmed(nameKey, true));
                                if (statement.trType != valueSubType) {
                                    statement.trType = valueSubType;
                                    statement.notifySubscribers(DataKey.TrType);
                                }
                                break;
                            case 452:
                                final CashLedgerType valueTrType = parseTransactionType(section.getStringTrimmed(nameKey, true));
                                if (statement.lkType != valueTrType) {
                                    statement.lkType = valueTrType;
                                    statement.notifySubscribers(DataKey.LkType);
                                }
                                break;
                        }
                    }

                    stockStatements.add(statement);
                }
            }
        }

        // The statement list is always replaced wholesale. Clearing a non-empty list counts as a
        // change even when the reply brings back identical rows.
        boolean notify = false;
        // The shared list is locked while it is rebuilt, so readers on other threads never see it
        // half-cleared.
        synchronized (dataStore.stockStatements) {
            if (dataStore.stockStatements.size() > 0) {
                notify = true;
                dataStore.stockStatements.clear();
            }
            if (stockStatements.size() > 0) {
                for (final TradeRecord newItem : stockStatements) {
                    // Records whose key is missing or invalid are dropped, because indexOf matches
                    // by equality and would collapse them together.
                    if (newItem == null || newItem.key == null || !newItem.key.isValid())
                        continue;

                    // After the clear, a match here can only be a duplicate within this reply. The
                    // duplicate is merged into the first copy rather than added twice.
                    int oldIndex = dataStore.stockStatements.indexOf(newItem);
                    if (oldIndex > -1 && oldIndex < dataStore.stockStatements.size()) {
                        final TradeRecord oldItem = (TradeRecord) dataStore.stockStatements.get(oldIndex);
                        oldItem.merge(newItem);
                    } else {
                        notify = true;
                        dataStore.stockStatements.add(newItem);
                    }
                }
            }
        }

        if (notify) {
            dataStore.notifySubscribers(DataKey.StockStatements);
        }

        cacheCallback = new NamedRecord(baseRequest.priority, message.messageType, message.success);
        cacheCallback.mode = baseRequest.kind;
        cacheCallback.screenMode = baseRequest.scope;
        cacheCallback.urlKey = baseRequest.flags;
        cacheCallback.caption = message.errorCodeText;
        cacheCallback.help = message.errorMessage;
        cacheCallback.empty = message.isEmpty();
        cacheCallback.date = message.success ? message.parseQueryTime(userSettings.timeZone) : Texts.defaultValue();
        cacheCallback.hint = baseRequest.text;
        context.themeManager.post(cacheCallback);
    }

    /**
     * Unlike the other handlers, the callback here carries the created movement id and its
     * creation time, taken from the default section.
     */
    public final void processCashMovement(final FixMessage message, final RequestBase request) {
        if (!(request instanceof BaseRequest))
            return;

        final BaseRequest baseRequest = (BaseRequest) request;
        final TextRecord cacheCallback = new TextRecord(baseRequest.priority, message.messageType, message.success);
        cacheCallback.mode = baseRequest.kind;
        cacheCallback.screenMode = baseRequest.scope;
        cacheCallback.urlKey = baseRequest.flags;
        cacheCallback.caption = message.errorCodeText;
        cacheCallback.help = message.errorMessage;
        cacheCallback.empty = message.isEmpty();
        cacheCallback.text = baseRequest.text;
        cacheCallback.hint = baseRequest.text;   // the account the page matches (text becomes the movement id)

        if (message.success) {
            final FieldStore field = message.findFirstSection(OrderRequestType.DEFAULT);
            if (field != null) {
                // The loop body never uses nameKey. It only runs when the section has fields, and
                // it rewrites the same two values each pass.
                for (final FieldKey nameKey : field.values.keySet()) {
                    cacheCallback.text = field.getStringTrimmed(FieldKey.MOVEMENT_ID, true);
                    // Movement times use the pattern yyyy-MM-dd HH:mm:ss.SSS, which differs from
                    // the statement date pattern.
                    cacheCallback.date = StringUtils.parseDate(field.getStringTrimmed(FieldKey.CREATE_TIME, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZone);
                }
            }
        }

        context.themeManager.post(cacheCallback);
    }

    /**
     * Applies broker system parameters in two passes: first each raw value is converted into a
     * typed payload, then the typed payloads update the settings. A failed reply leaves keyList
     * null and changes nothing.
     */
    public final void processParams(final FixMessage message) {
        ArrayList<Option> keyList = null;
        if (message.success) {
            keyList = new ArrayList<>();
            Channel block = message.findBlock(OrderRequestType.PARAM_CODE);
            if (block != null) {
                for (final FieldStore section : block.items) {
                    final String keyName = section.getStringTrimmed(FieldKey.PARA_CODE, true);
                    final String keyValue = section.getStringTrimmed(FieldKey.PARA_VALUE, true);

                    if (Texts.isEmpty(keyName) || Texts.isEmpty(keyValue))
                        continue;

                    final Option keyInfo = new Option(keyName, keyValue);
                    final String name = keyInfo.key;
                    final String value = keyInfo.text;
                    // convert the raw value into the payload type each key expects
                    Object payload = value;
                    if (!Texts.isEmpty(name) && !Texts.isEmpty(value)) {
                        switch (name) {
                            case "ENABLE_MWA":
                            case "ENABLE_FW_LOAN_MODULE":
                            case "ENABLE_CASH_TRAN_INTERNAL":
                            case "ENABLE_LOAN_MODULE":
                                // Only "T", in any case, means true. Any other value disables the
                                // feature.
                                payload = Boolean.valueOf(value.equalsIgnoreCase("T"));
                                break;
                            case "SPEC_FUNC_DEF_IA":
                            case "SPEC_FUNC_DEF_IH":
                            case "CHECK_TRADE_PWD_CHANNEL": {
                                final ArrayList<String> parts = new ArrayList<>();
                                for (final String part : value.split(",")) {
                                    parts.add(part);
                                }
                                payload = parts;
                                break;
                            }
                            case "HOALT_SHAREHOLDER_THRESHOLD":
                            case "HOALT_TOP_THRESHOLD":
                                // These thresholds are deliberately nulled, and the apply pass
                                // skips null payloads, so they never take effect here.
                                payload = null;
                                break;
                            case "ENABLE_SETTLE_TYPE_T2":
                                // Both "Y" and "T" mean true for this flag.
                                payload = Boolean.valueOf(value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("T"));
                                break;
                            case "VERIFY_OTP": {
                                final ArrayList<RequestType> types = new ArrayList<>();
                                for (final String part : value.split(",")) {
                                    final RequestType type = FixMessageParser.toMessageType(part);
                                    // None, Unknown and repeated request types are dropped, so
                                    // each OTP requirement is recorded once.
                                    if (type != RequestType.None && type != RequestType.Unknown && !types.contains(type)) {
                                        types.add(type);
                                    }
                                }
                                payload = types;
                                break;
                            }
                            default:
                                break;
                        }
                    } else {
                        payload = null;
                    }
                    keyInfo.payload = payload;
                    keyList.add(keyInfo);
                }
            }
        }

        if (keyList != null && keyList.size() > 0) {
            for (final Option key : keyList) {
                // Null payloads come from the conversion pass, both the nulled thresholds and
                // empty values, and they are skipped here.
                if (Texts.isEmpty(key.key) || key.payload == null)
                    continue;

                switch (key.key) {
                    case "COMPANY_ID":
                        final String brokerStr = key.payload instanceof String ? (String) key.payload : null;
                        // An empty company id maps to BrokerCode.None rather than failing the
                        // parse.
                        final BrokerCode brokerCode = Texts.isEmpty(brokerStr) ? BrokerCode.None : StringUtils.parseEnum(BrokerCode.class, brokerStr);
                        final boolean brokerDiff = brokerCode != userSettings.brokerCode;

                        if (brokerDiff) {
                            // A mismatch with the stored broker is shown to the user as a system
                            // notice, but the reply's broker still replaces the stored one.
                            String diff = String.format(Locale.US, "Diff. SiteID [ %s > %s ]", userSettings.brokerCode.toString(), brokerCode.toString());
                            if (!Texts.isEmpty(diff)) {
                                MessageDialogs.showAlert(StockHelper.getResString(StringRes.LBL_SYSTEM_INFO), diff, null);
                            }
                        }

                        userSettings.brokerCode = brokerCode;
                        break;
                    case "ENABLE_CASH_TRAN_INTERNAL":
                        // The Boolean cast holds because the conversion pass always turns this key
                        // into a Boolean.
                        boolean enableCashTranInternal = ((Boolean) key.payload);
                        if (this.configSource.enableCashTranInternal != enableCashTranInternal)
                        {
                            this.configSource.enableCashTranInternal = enableCashTranInternal;
                            this.configSource.notifySubscribers(DataKey.IsEnableCashTranInternal);
                        }
                        break;

                    case "OTP_CHECK_ORDER_CHANNEL":
                        // This key stays a raw String in the conversion pass, so it is split here
                        // instead.
                        List<String> otpCheckOrderChannels =  new ArrayList<String>(Arrays.asList(((String) key.payload).split(",")));

                        // The OTP requirement is stored in the virtualAccount field, and it is
                        // only ever true for Vietnam.
                        boolean needOtp = isVietnam && otpCheckOrderChannels.contains(userSettings.getMarketCode());
                        if (this.configSource.virtualAccount != needOtp) {
                            this.configSource.virtualAccount = needOtp;
                            this.configSource.notifySubscribers(DataKey.IsNeedOTPOrders);
                        }
                        break;
                    case "CHECK_TRADE_PWD_CHANNEL":
                        final ArrayList<String> keysChannelPIN = key.payload instanceof ArrayList ? (ArrayList<String>) key.payload : null;
                        boolean needTradePin = keysChannelPIN != null ? keysChannelPIN.contains(userSettings.getMarketCode()) : false;

                        if (userSettings.needTradePin != needTradePin) {
                            userSettings.needTradePin = needTradePin;
                            userSettings.notifySubscribers(DataKey.IsNeedTradePIN);
                        }
                        break;
                    case "VERIFY_OTP":
                        final ArrayList<RequestType> keysRequestType = key.payload instanceof ArrayList ? (ArrayList<RequestType>) key.payload : null;
                        boolean otpChanged = false;
                        // The shared set of pending OTP keys is guarded by its own lock while keys
                        // are added.
                        synchronized (PermissionManager.otpBlockedKeys) {
                            if (keysRequestType != null && keysRequestType.size() > 0) {
                                for (final RequestType type : keysRequestType) {
                                    String keyOTP = null;
                                    // dispatch on the RequestType ordinal
                                    switch (type.ordinal()) {
                                        case 56:
                                            keyOTP = configSource.makeKey(DeepLinkTarget.CashTransfer, ScreenMode.None);
                                            break;
                                        case 60:
                                            keyOTP = configSource.makeKey(DeepLinkTarget.StockTransfer, ScreenMode.None);
                                            break;
                                        case 46:
                                            keyOTP = configSource.makeKey(DeepLinkTarget.RightSubTicket, ScreenMode.None);
                                            break;
                                    }
                                    // Keys are only added, never removed, so an OTP requirement
                                    // stays in force until something else clears it.
                                    if (!Texts.isEmpty(keyOTP) && !PermissionManager.otpBlockedKeys.contains(keyOTP)) {
                                        otpChanged = true;
                                        PermissionManager.otpBlockedKeys.add(keyOTP);
                                    }
                                }
                            }
                        }
                        if (otpChanged) {
                            configSource.notifySubscribers(DataKey.NeedOTPList);
                        }
                        break;
                    case "ENABLE_LOAN_MODULE":
                        boolean loanMode = ((Boolean) key.payload);
                        if (this.configSource.loanNormalMode != loanMode)
                        {
                            this.configSource.loanNormalMode = loanMode;
                            // Both loan flags feed one derived mode, so either change triggers a
                            // recompute.
                            this.configSource.updateLoanMode();
                        }
                        break;
                    case "ENABLE_FW_LOAN_MODULE":
                        boolean loanFwMode = ((Boolean) key.payload);
                        if (this.configSource.loanFwMode != loanFwMode)
                        {
                            this.configSource.loanFwMode = loanFwMode;
                            this.configSource.updateLoanMode();
                        }
                        break;
                    case "SPEC_FUNC_DEF_IA":
                    case "SPEC_FUNC_DEF_IH":
                        final ArrayList<String> keysNumber = key.payload instanceof ArrayList ? (ArrayList<String>) key.payload : null;
                        if (keysNumber != null && keysNumber.size() != 0) {
                            for (final String keyNumber : keysNumber) {
                                switch (StringUtils.parseInt(keyNumber)) {
                                    case 11001:
                                        final Market market = userSettings.getStock("HNXIDX");
                                        boolean updateMarket = false;
                                        if (market != null) {
                                            synchronized (market.orderTypes) {
                                                int idx = market.orderTypes.size();
                                                // Order type "09" is added at most once to the HNX
                                                // index market, under the market's lock.
                                                if (!Texts.isEmpty("09") && !market.orderTypes.contains("09")) {
                                                    market.orderTypes.add("09");
                                                    updateMarket = true;
                                                }
                                            }
                                            if (updateMarket) {
                                                market.notifySubscribers(DataKey.OrderTypes);
                                            }
                                        }
                                        break;
                                    case 12001:
                                        if(!this.configSource.enableStockTransfer) {
                                            this.configSource.enableStockTransfer = true;
                                            this.configSource.notifySubscribers(DataKey.IsEnableStockTransfer);
                                        }
                                        break;
                                    case 11002:
                                        if(!this.configSource.pendingLoanCheck) {
                                            this.configSource.pendingLoanCheck = true;
                                            // Function 11002 turns on pendingLoanCheck but
                                            // notifies it under IsEnableDayTrade.
                                            this.configSource.notifySubscribers(DataKey.IsEnableDayTrade);
                                        }
                                        break;
                                }
                            }
                        }
                        break;
                    case "ENABLE_MWA":
                        boolean mpaStock = ((Boolean) key.payload);
                        // HSC always has MWA off, whatever the server sends.
                        if (userSettings.brokerCode == BrokerCode.HSC) {
                            mpaStock = false;
                        }
                        if (this.configSource.enableMWA != mpaStock) {
                            this.configSource.enableMWA = mpaStock;
                            this.configSource.notifySubscribers(DataKey.IsEnableMWA);
                        }
                        break;
                    case "ENABLE_SETTLE_TYPE_T2":
                        final boolean isHideSettleT2 = ((Boolean) key.payload);
                        if (this.configSource.hideSettlementT2 != isHideSettleT2) {
                            this.configSource.hideSettlementT2 = isHideSettleT2;
                            this.configSource.notifySubscribers(DataKey.IsHideSettlementT2);
                        }
                        break;
                }
            }
        }
    }

   /**
    * Copies one field from the store onto the order, picked by the field's ordinal. A null target
    * or FieldKey.None does nothing, and ordinals not listed here are ignored. Most setters receive
    * the trimmed string.
    */
   public final void applyOrderField(FieldStore source, FieldKey field, OrderInfo target) {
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
                  target.notifySubscribers(DataKey.StockName);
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
               target.setInputTime(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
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
                  target.notifySubscribers(DataKey.Status);
               }
               break;
            }
            case 64:
               target.setLastInstrTime(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
               break;
            case 94: {
               // Each of these flags feeds updateSmf, which is only rerun when the parsed value
               // differs from the stored one. An unparsable value counts as false.
               boolean shortSellBuy = StringUtils.parseBoolean(source.getStringTrimmed(field, true), false);
               if (target.shortSellBuy != shortSellBuy) {
                  target.shortSellBuy = shortSellBuy;
                  target.updateSmf();
                  target.notifySubscribers(DataKey.ShortSellBuy);
               }
               break;
            }
            case 96: {
               boolean forceBuy = StringUtils.parseBoolean(source.getStringTrimmed(field, true), false);
               if (target.forceBuy != forceBuy) {
                  target.forceBuy = forceBuy;
                  target.updateSmf();
                  target.notifySubscribers(DataKey.ForceBuy);
               }
               break;
            }
            case 180: {
               boolean mortgageSell = StringUtils.parseBoolean(source.getStringTrimmed(field, true), false);
               if (target.mortgageSell != mortgageSell) {
                  target.mortgageSell = mortgageSell;
                  target.updateSmf();
                  target.notifySubscribers(DataKey.MortgageSell);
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
                  target.notifySubscribers(DataKey.ForceSell);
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
               target.notifySubscribers(DataKey.Origin);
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
               target.setValidity(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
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
               target.setExecTime(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
               break;
            case 242: {
               String rejectCode = source.getStringTrimmed(field, true);
               String currentRejectCode = target.rejectCode;
               // The same null rule holds here: a null on either side always rewrites the code and
               // marks it changed.
               if (currentRejectCode == null || rejectCode == null || !currentRejectCode.equals(rejectCode)) {
                  target.rejectCode = rejectCode;
                  target.notifySubscribers(DataKey.RejectCode);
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
               target.remarks.set(Language.English, remark);
               target.notifySubscribers(DataKey.Description);
               break;
            }
            case 73: {
               String remark = source.getString(field);
               if (remark == null) {
                  return;
               }
               target.remarks.set(Language.Vietnam, remark);
               target.notifySubscribers(DataKey.Description);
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
                  target.notifySubscribers(DataKey.UpdatedBy);
               }
               break;
            }
            case 292:
               // Timestamps on transaction records use a different pattern, with dashes and
               // milliseconds, for example "2024-01-02 09:30:00.000".
               target.setUpdatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZone));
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
                  target.notifySubscribers(DataKey.Status);
               }
               break;
            }
            case 462: {
               String settleLocateId = source.getStringTrimmed(field, true);
               String current = target.settleLocateId;
               if (current == null || settleLocateId == null || !current.equals(settleLocateId)) {
                  target.settleLocateId = settleLocateId;
                  target.notifySubscribers(DataKey.SettleLocateID);
               }
               break;
            }
            case 463: {
               String transLocateId = source.getStringTrimmed(field, true);
               String current = target.transLocateId;
               if (current == null || transLocateId == null || !current.equals(transLocateId)) {
                  target.transLocateId = transLocateId;
                  target.notifySubscribers(DataKey.TransLocateID);
               }
               break;
            }
            case 468:
               target.setDetailCreatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZone));
               break;
            case 469:
               target.setDetailUpdatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZone));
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
               target.notifySubscribers(DataKey.Currency);
               break;
            }
            case 13: {
               String stockCode = source.getStringTrimmed(field, true);
               String current = target.stockCode;
               if (current == null || stockCode == null || !current.equals(stockCode)) {
                  target.stockCode = stockCode;
                  target.notifySubscribers(DataKey.StockCode);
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
                  target.notifySubscribers(DataKey.Exchange);
               }
               // The raw text and the parsed id are tracked separately. Both compare against
               // DataKey.Exchange, so either one changing marks the exchange.
               short exchangeId = this.parseExchangeId(exchangeRaw);
               if (target.exchange != exchangeId) {
                  target.exchange = exchangeId;
                  target.notifySubscribers(DataKey.Exchange);
               }
               break;
            }
            case 215:
               // Transaction and value dates carry only a day, in the form yyyyMMdd.
               target.setTransDate(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd", userSettings.timeZone));
               break;
            case 217:
               target.setValueDate(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyyMMdd", userSettings.timeZone));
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
               target.notifySubscribers(DataKey.EntID);
               break;
            }
            case 287:
               target.setCreatedOn(StringUtils.parseDateTime(source.getStringTrimmed(field, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZone));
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
               target.notifySubscribers(DataKey.CreatedBy);
               break;
            }
            case 387: {
               String linkupId = source.getStringTrimmed(field, true);
               String current = target.linkupId;
               if (current != null && linkupId != null && current.equals(linkupId)) {
                  return;
               }
               target.linkupId = linkupId;
               target.notifySubscribers(DataKey.LinkupID);
               break;
            }
            case 389:
               target.setAmount(source.getDouble(field, Double.NaN, false));
               break;
            case 422:
               target.setSeqNum(source.getStringTrimmed(field, true));
               break;
            case 445: {
               // The quantity is only written and marked when it differs; a missing value is
               // stored as Long.MIN_VALUE.
               long quantity = StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true);
               if (target.quantity != quantity) {
                  target.quantity = quantity;
                  target.notifySubscribers(DataKey.Qty);
               }
               break;
            }
            case 448: {
               long exerciseQuantity = StringUtils.parseLong(source.getStringTrimmed(field, true), Long.MIN_VALUE, true);
               if (target.exerciseQuantity != exerciseQuantity) {
                  target.exerciseQuantity = exerciseQuantity;
                  target.notifySubscribers(DataKey.ExerciseQty);
               }
               break;
            }
            case 449: {
               // A NaN amount never equals the stored one, so it is marked changed on each call.
               double subscriptionAmount = source.getDouble(field, Double.NaN, false);
               if (target.subscriptionAmount != subscriptionAmount) {
                  target.subscriptionAmount = subscriptionAmount;
                  target.notifySubscribers(DataKey.SubscriptionAmt);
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
               target.notifySubscribers(DataKey.LkTypeRaw);
               break;
            }
            default:
               break;
         }
      }
   }

    /**
     * Applies raw record fields to cached positions and quotes, dispatching on the ordinal of each
     * FieldKey, so reordering FieldKey constants changes which branch a key reaches.
     */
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
                stock.setCurrency(code);
                break;
            }
            case 42: {
                String exchangeCode = raw.getStringTrimmed(key, true);
                stock.setExchange(parseExchangeId(exchangeCode));
                stock.setMarket(exchangeFromCode(exchangeCode));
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
                if (stock.lastPrice != paramDouble) {
                    stock.lastPrice = paramDouble;
                    stock.recomputePrevClose();
                }
                break;
            }
            case 24: {
                // Like the base price, a NaN reference price always counts as changed and always
                // fires onRefPriceChanged.
                double value = raw.getDouble(key, Double.NaN, false);
                if (stock.marginPriceBase != value) {
                    stock.marginPriceBase = value;
                    stock.recomputeMarginPrice();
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
                    stock.notifySubscribers(DataKey.OnHandQty);
                    stock.updateValidity();
                }
                break;
            }
            case 131: {
                final long value = Long.MIN_VALUE;
                final long openQty = StringUtils.parseLong(raw.getStringTrimmed(key, true), value, true);
                if (stock.openQty != openQty) {
                    stock.openQty = openQty;
                    stock.notifySubscribers(DataKey.OpenQty);
                    stock.updateValidity();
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
                    stock.notifySubscribers(DataKey.AvailQty);
                    stock.recomputePosition();
                    stock.recomputeAssetQty();
                    stock.updateValidity();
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
                        stock.notifySubscribers(DataKey.SettledQty);
                    }
                }
                break;
            }
            case 160: {
                final long holdingQty = Long.MIN_VALUE;
                final long deltaQuantity = StringUtils.parseLong(raw.getStringTrimmed(key, true), holdingQty, true);
                if (stock.unavailQty != deltaQuantity) {
                    stock.unavailQty = deltaQuantity;
                    stock.notifySubscribers(DataKey.UnavailQty);
                    stock.updateValidity();
                }
                break;
            }
            // This case has no braces, so its locals share the switch scope, and other brace-less
            // cases must not declare a local with the same name.
            case 433:
                final long thisHeldQuantity = Long.MIN_VALUE;
                final long equipmentQtyNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), thisHeldQuantity, true);
                // Unmatched sell quantity notifies listeners only and does not recompute totals.
                if (stock.sellUnMatch != equipmentQtyNext) {
                    stock.sellUnMatch = equipmentQtyNext;
                    stock.notifySubscribers(DataKey.SellUnMatch);
                }
                break;
            case 230: {
                final long providerQty = Long.MIN_VALUE;
                final long deltaQuantity = StringUtils.parseLong(raw.getStringTrimmed(key, true), providerQty, true);
                if (stock.dueSoldQty != deltaQuantity) {
                    stock.dueSoldQty = deltaQuantity;
                    stock.notifySubscribers(DataKey.DueSoldQty);
                    stock.updateValidity();
                }
                break;
            }
            case 231: {
                final long seq = Long.MIN_VALUE;
                final long equipmentQtyPrev = StringUtils.parseLong(raw.getStringTrimmed(key, true), seq, true);
                if (stock.dueBoughtQty != equipmentQtyPrev) {
                    stock.dueBoughtQty = equipmentQtyPrev;
                    stock.notifySubscribers(DataKey.DueBoughtQty);
                    stock.updateValidity();
                }
                break;
            }
            case 148: {
                final long delta = Long.MIN_VALUE;
                final long marketPriceNextNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), delta, true);
                if (stock.unsettledQtyT1 != marketPriceNextNext) {
                    stock.unsettledQtyT1 = marketPriceNextNext;
                    stock.notifySubscribers(DataKey.UnsettledQtyT1);
                    stock.updateValidity();
                }
                break;
            }
            case 149: {
                final long all = Long.MIN_VALUE;
                final long priceIncrease = StringUtils.parseLong(raw.getStringTrimmed(key, true), all, true);
                if (stock.unsettledQtyT2 != priceIncrease) {
                    stock.unsettledQtyT2 = priceIncrease;
                    stock.notifySubscribers(DataKey.UnsettledQtyT2);
                    stock.updateValidity();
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
                    stock.notifySubscribers(DataKey.UnsettledBoughtT1);
                    stock.recomputePosition();
                    stock.updateValidity();
                }
                break;
            }
            case 140: {
                final long priceLot = Long.MIN_VALUE;
                final long lotPrice = StringUtils.parseLong(raw.getStringTrimmed(key, true), priceLot, true);
                if (stock.unsettledBoughtT2 != lotPrice) {
                    stock.unsettledBoughtT2 = lotPrice;
                    stock.notifySubscribers(DataKey.UnsettledBoughtT2);
                    stock.recomputePosition();
                    stock.updateValidity();
                }
                break;
            }
            case 122: {
                final long delta = Long.MIN_VALUE;
                final long dealQtyCurr = StringUtils.parseLong(raw.getStringTrimmed(key, true), delta, true);
                if (stock.unsettledBoughtT3 != dealQtyCurr) {
                    stock.unsettledBoughtT3 = dealQtyCurr;
                    stock.notifySubscribers(DataKey.UnsettledBoughtT3);
                    stock.recomputePosition();
                    stock.updateValidity();
                }
                break;
            }
            case 142: {
                final long dato = Long.MIN_VALUE;
                final long dealQtyNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), dato, true);
                // Unsettled sold T1 and T2 refresh totals only, while T3 also calls updateSold.
                if (stock.unsettledSoldT1 != dealQtyNext) {
                    stock.unsettledSoldT1 = dealQtyNext;
                    stock.notifySubscribers(DataKey.UnsettledSoldT1);
                    stock.updateValidity();
                }
                break;
            }
            case 143: {
                final long deltaQty = Long.MIN_VALUE;
                final long tradeVolume = StringUtils.parseLong(raw.getStringTrimmed(key, true), deltaQty, true);
                if (stock.unsettledSoldT2 != tradeVolume) {
                    stock.unsettledSoldT2 = tradeVolume;
                    stock.notifySubscribers(DataKey.UnsettledSoldT2);
                    stock.updateValidity();
                }
                break;
            }
            case 125: {
                final long minValue = Long.MIN_VALUE;
                final long sellTransNext = StringUtils.parseLong(raw.getStringTrimmed(key, true), minValue, true);
                if (stock.unsettledSoldT3 != sellTransNext) {
                    stock.unsettledSoldT3 = sellTransNext;
                    stock.notifySubscribers(DataKey.UnsettledSoldT3);
                    stock.recomputeSettleSellQty();
                    stock.updateValidity();
                }
                break;
            }
            case 251:
                // This key writes the Vietnamese name, but it reads FieldKey.STOCK_LNAME instead
                // of the key that was dispatched, and the value is not trimmed.
                stock.attributes.set(Language.Vietnam, raw.getString(FieldKey.STOCK_LNAME));
                stock.notifySubscribers(DataKey.StockName);
                break;
            case 13:
                // Outside Vietnam this key does nothing; in Vietnam it asks for the stock by its
                // id each time the field arrives, even if the value is unchanged.
                if (isVietnam) refreshStockName(stock.code);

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
                stock.notifySubscribers(DataKey.StockName);
                stock.attributes.set(Language.SimplifiedChinese, conv);
                stock.notifySubscribers(DataKey.StockName);
                break;
            }
            case 17:
                // In Vietnam the English name is stored exactly as received, and elsewhere it is
                // trimmed first.
                String nameLocal = isVietnam ? raw.getString(key) : raw.getStringTrimmed(key, true);

                stock.attributes.set(Language.English, nameLocal);
                stock.notifySubscribers(DataKey.StockName);
                break;
            case 152: {
                // Ratios and percentages default to 0.0 when missing, while the price and value
                // fields use NaN.
                double value = raw.getDouble(key, 0.0, true);

                if (stock.marginRatio != value) {
                    stock.marginRatio = value;
                    stock.notifySubscribers(DataKey.MarginRatio);
                }

                break;
            }
            case 173: {
                final long providerQty = Long.MIN_VALUE;
                final long deltaQuantity = StringUtils.parseLong(raw.getStringTrimmed(key, true), providerQty, true);
                if (stock.soldMortgage != deltaQuantity) {
                    stock.soldMortgage = deltaQuantity;
                    stock.notifySubscribers(DataKey.SoldMortgage);
                }
                break;
            }
            case 238: {
                double value = raw.getDouble(key, 0.0, true);
                if (stock.holdingPct != value) {
                    stock.holdingPct = value;
                    stock.notifySubscribers(DataKey.HoldingPct);
                }
                break;
            }
            case 334: {
                double value = raw.getDouble(key, 0.0, true);
                if (stock.loanRatio != value) {
                    stock.loanRatio = value;
                    stock.notifySubscribers(DataKey.LoanRatio);
                }
                break;
            }
            case 151: {
                final long value = Long.MIN_VALUE;
                final long parseLong = StringUtils.parseLong(raw.getStringTrimmed(key, true), value, true);

                if (stock.marginQty != parseLong) {
                    stock.marginQty = parseLong;
                    stock.notifySubscribers(DataKey.MarginQty);
                }

                break;
            }
            case 154: {
                final long found = Long.MIN_VALUE;
                final long parseLong = StringUtils.parseLong(raw.getStringTrimmed(key, true), found, true);

                if (stock.depositWithdrawal != parseLong) {
                    stock.depositWithdrawal = parseLong;
                    stock.notifySubscribers(DataKey.DepositWithdrawal);
                }

                break;
            }
            case 239: {
                final long holdingQty = Long.MIN_VALUE;
                final long quantityChange = StringUtils.parseLong(raw.getStringTrimmed(key, true), holdingQty, true);
                if (stock.rightsQty != quantityChange) {
                    stock.rightsQty = quantityChange;
                    stock.notifySubscribers(DataKey.RightsQty);
                    stock.updateValidity();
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
                    stock.notifySubscribers(DataKey.DepositRights);
                }
                final long ths = Long.MIN_VALUE;
                final long newValue = StringUtils.parseLong(raw.getStringTrimmed(key, true), ths, true);
                if (stock.subscribedQty != newValue) {
                    stock.subscribedQty = newValue;
                    stock.notifySubscribers(DataKey.SubscribedQty);
                    stock.recomputeReceivingQty();
                    stock.updateValidity();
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
                    stock.notifySubscribers(DataKey.CreditQty);
                    stock.updateValidity();
                }

                break;
            }
            case 241: {
                final long find = Long.MIN_VALUE;
                final long lHeldShares = StringUtils.parseLong(raw.getStringTrimmed(key, true), find, true);
                if (stock.holdForTrade != lHeldShares) {
                    stock.holdForTrade = lHeldShares;
                    stock.notifySubscribers(DataKey.HoldForTrade);
                    stock.recomputeReceivingQty();
                    stock.updateValidity();
                }
                break;
            }
            case 121: {
                final long divdCount = Long.MIN_VALUE;
                final long newQty = StringUtils.parseLong(raw.getStringTrimmed(key, true), divdCount, true);
                if (stock.buyQty != newQty) {
                    stock.buyQty = newQty;
                    stock.notifySubscribers(DataKey.BuyQty);
                    // Buy and sell quantities refresh the traded quantity before the totals; sell
                    // also refreshes sold figures, since the totals depend on them.
                    stock.recomputeNetQty();
                    stock.updateValidity();
                }
                break;
            }
            case 124: {
                final long delta = Long.MIN_VALUE;
                final long url = StringUtils.parseLong(raw.getStringTrimmed(key, true), delta, true);
                if (stock.sellQty != url) {
                    stock.sellQty = url;
                    stock.notifySubscribers(DataKey.SellQty);
                    stock.recomputeNetQty();
                    stock.recomputeSettleSellQty();
                    stock.updateValidity();
                }
                break;
            }
            case 145:
                final long a = Long.MIN_VALUE;
                final long diff = StringUtils.parseLong(raw.getStringTrimmed(key, true), a, true);
                if (stock.holdForTemp != diff) {
                    stock.holdForTemp = diff;
                    stock.notifySubscribers(DataKey.HoldForTemp);
                    // Temporary, block and mortgage holds refresh the blocked figure, while
                    // settle, bonus, trade and subscription holds refresh the held figure; either
                    // way the totals are recomputed afterwards.
                    stock.recomputeOnHoldQty();
                    stock.updateValidity();
                }
                break;
            case 146: {
                final long newDeductionBuyQty = Long.MIN_VALUE;
                final long pre = StringUtils.parseLong(raw.getStringTrimmed(key, true), newDeductionBuyQty, true);

                if (stock.holdForBlock != pre) {
                    stock.holdForBlock = pre;
                    stock.notifySubscribers(DataKey.HoldForBlock);
                    stock.recomputeOnHoldQty();
                    stock.updateValidity();
                }

                break;
            }
            case 147: {
                final long aq = Long.MIN_VALUE;
                final long sell = StringUtils.parseLong(raw.getStringTrimmed(key, true), aq, true);
                if (stock.holdForSettle != sell) {
                    stock.holdForSettle = sell;
                    stock.notifySubscribers(DataKey.HoldForSettle);
                    stock.recomputeReceivingQty();
                    stock.updateValidity();
                }
                break;
            }
            case 222: {
                final long previousVolume = Long.MIN_VALUE;
                final long deltaValue = StringUtils.parseLong(raw.getStringTrimmed(key, true), previousVolume, true);
                if (stock.bonusQty != deltaValue) {
                    stock.bonusQty = deltaValue;
                    stock.notifySubscribers(DataKey.BonusQty);
                    stock.recomputeReceivingQty();
                    stock.updateValidity();
                }
                break;
            }
            case 234: {
                final long prev = Long.MIN_VALUE;
                final long country = StringUtils.parseLong(raw.getStringTrimmed(key, true), prev, true);
                if (stock.mortgageQty != country) {
                    stock.mortgageQty = country;
                    stock.notifySubscribers(DataKey.MortgageQty);
                    stock.recomputeOnHoldQty();
                    stock.updateValidity();
                }
                break;
            }
            case 176:
                // The average buy price, holding price and mortgage rate are applied only once
                // isReady is set; their setters get NaN when the value is missing and decide for
                // themselves whether to notify.
                if (isReady) {
                    double value = raw.getDouble(key, Double.NaN, false);
                    stock.setTotalCost(value);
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
                    stock.notifySubscribers(DataKey.DueQty);
                    stock.updateValidity();
                }
                break;
            }
            case 183: {
                final long value = Long.MIN_VALUE;
                final long parseLong = StringUtils.parseLong(raw.getStringTrimmed(key, true), value, true);

                if (stock.availMarginQty != parseLong) {
                    stock.availMarginQty = parseLong;
                    stock.notifySubscribers(DataKey.AvailMarginQty);
                }

                break;
            }
            case 184: {
                double value = raw.getDouble(key, Double.NaN, false);

                // NaN values here also count as changed every time, so a field that stays missing
                // keeps notifying listeners.
                if (stock.availStockMarginValue != value) {
                    stock.availStockMarginValue = value;
                    stock.notifySubscribers(DataKey.AvailStockMarginValue);
                }

                break;
            }
            case 208:
                double assets = raw.getDouble(key, Double.NaN, false);

                if (stock.assetValue != assets) {
                    stock.assetValue = assets;
                    stock.notifySubscribers(DataKey.AssetValue);
                }

                break;
            case 104: {
                double value = raw.getDouble(key, Double.NaN, false);
                if (stock.marketValue != value) {
                    stock.marketValue = value;
                    stock.notifySubscribers(DataKey.MarketValue);
                }
                break;
            }
            case 106: {
                double value = raw.getDouble(key, Double.NaN, false);
                if (stock.marginValue != value) {
                    stock.marginValue = value;
                    stock.notifySubscribers(DataKey.MarginValue);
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
                if (quote.longNameHolder.strings.get(Language.English) == null) {
                    String str = raw.getStringTrimmed(key, true);
                    quote.setLongName(str, Language.English);
                }
                break;
            }
            case 213: {
                // The traditional name decides for both forms; if it already exists, the
                // simplified name is not refreshed either.
                boolean b = quote.longNameHolder.strings.get(Language.TraditionalChinese) != null;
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
                if (Double.isNaN(quote.prevClose)) quote.setPrevCloseRaw(raw.getDouble(key, Double.NaN, false));
                break;
            case 37: {
                final int thatTime = Integer.MIN_VALUE;
                // parseInt falls back to Integer.MIN_VALUE, widened to long, so an unparsable lot
                // size is stored as Integer.MIN_VALUE.
                final long started = StringUtils.parseInt(raw.getStringTrimmed(key, true), thatTime, true);

                if (quote.tradeLotSize != started) {
                    quote.tradeLotSize = started;
                    quote.notifySubscribers(DataKey.TradeLotSize);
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
                    quote.notifySubscribers(DataKey.TradeCurrency);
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

    /**
     * Dispatches trade server responses to their handlers, using the request
     * that prompted each response where one is still pending.
     */
    public BaseApplication application = (BaseApplication) BaseApplication.appContext;

    /**
     * Handles one trade server response. A null message is ignored. Otherwise the pending request
     * matched by statusCode is always removed at the end, whichever branch ran and whether or not
     * a request was found.
     */
    public void processMessage(FixMessage fm) {
        if (fm == null)
            return;

        // The response's statusCode is used as the key of the pending request, so the same number
        // must be used when logging latency and when removing the request at the end.
        BaseRequest br = (BaseRequest) userSettings.getOrderById(fm.statusCode);
        // A response that arrives without a known type takes the type of the request that prompted
        // it. The switch below relies on this, so it must run before dispatch.
        if (br != null && fm.messageType == RequestType.Unknown)
            fm.messageType = br.requestType;

        // The error code ORE668 drops the cached functionAccess, whatever the message type is.
        // This happens before dispatch, so every handler below already sees the cleared value.
        if (!CommonUtils.isEmpty(fm.errorCodeText) && fm.errorCodeText.equalsIgnoreCase("ORE668"))
            userSettings.functionAccess = null;

        // message types and field keys are matched by their enum ordinals
        switch (fm.messageType.ordinal()) {
            // The response to an order request is only handled when the pending request is a
            // DetailRequest. Any other or missing request makes this branch do nothing.
            case 2:
                if (br instanceof DetailRequest) {
                    DetailRequest dr = (DetailRequest) br;
                    LabelRecord lr = new LabelRecord(dr.priority, fm.messageType, fm.success);
                    lr.mode = dr.kind;
                    lr.screenMode = dr.scope;
                    lr.urlKey = dr.flags;
                    lr.caption = fm.errorCodeText;
                    lr.help = fm.errorMessage;
                    lr.empty = fm.isEmpty();
                    // Request fields are copied first. They are later overwritten only by values
                    // that the first response item actually carries.
                    lr.hint = dr.text;

                    // totalCount counts every item in the block. matchCount counts only items
                    // whose RETURN_STATUS is exactly "1", so an empty or missing status never
                    // counts as a match. For example, three items with statuses "1", "0" and "1"
                    // give totalCount 3 and matchCount 2.
                    Channel bk = fm.findBlock(OrderRequestType.ORDER_RESP);
                    if (bk != null && bk.hasItems()) {
                        lr.totalCount = bk.items.size();
                        lr.matchCount = 0;
                        boolean is1st = true;
                        for (FieldStore fx : bk.items) {
                            String c_id = fx.getStringTrimmed(FieldKey.RETURN_STATUS, true);
                            boolean OK = CommonUtils.isEmpty(c_id) ? false : c_id.equals("1");
                            // The reference, order key, flags and error fields are read from the
                            // first item only. Later items add to matchCount and to nothing else.
                            if (is1st) {
                                for (FieldKey k2 : fx.values.keySet()) {
                                    if (k2 == FieldKey.None)
                                        continue;
                                    switch (k2.ordinal()) {
                                        case 3:
                                            lr.refNo = fx.getStringTrimmed(k2, true);
                                            break;
                                        case 12:
                                            lr.orderKey = fx.getStringTrimmed(k2, true);
                                            break;
                                        case 228:
                                            String nt = fx.getStringTrimmed(k2, true);
                                            // flagH is true only when the field is exactly "H". An
                                            // empty or missing value leaves it false.
                                            lr.flagH = CommonUtils.isEmpty(nt) ? false : nt.equals("H");
                                            break;
                                        case 39:
                                            lr.valid = StringUtils.toFlag(fx.getStringTrimmed(k2, true), false);
                                            break;
                                        case 40:
                                            // Error fields in the first item replace the
                                            // message-level error text and message taken above.
                                            lr.caption = fx.getStringTrimmed(k2, true);
                                            break;
                                        case 41:
                                            lr.help = fx.getString(k2);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                is1st = false;
                            }
                            if (OK)
                                lr.matchCount++;
                        }
                    }
                    // The order is stored only when the response succeeded and carried a reference
                    // number. An existing order with the same key is updated in place, and a new
                    // order is added only when none was found, so a repeated response does not
                    // create a duplicate.
                    if (fm.success && !CommonUtils.isEmpty(lr.refNo)) {
                        boolean isNew = false;
                        OrderInfo or2;
                        if (dataStore.hasOrder(lr.orderKey)) {
                            or2 = dataStore.getOrder(lr.orderKey, false);
                        } else {
                            or2 = new OrderInfo(lr.orderKey);
                            isNew = true;
                        }
                        or2.setClientId(dr.text);
                        or2.setStockCode(dr.symbol);
                        or2.setMarket(dr.exchange);
                        or2.setBsType(dr.isBuy ? OrderSide.Buy : OrderSide.Sell);
                        or2.setPrice(dr.price);
                        or2.setQuantity(dr.quantity);
                        or2.setOrderTypeCode(dr.orderType);
                        or2.setOrderRefNo(lr.refNo);
                        if (isNew) {
                            dataStore.updateOrder(or2, false, false);
                        }
                    }
                    // The record is posted whether or not the order was stored, so the UI also
                    // sees failures.
                    application.themeManager.post(lr);
                }
                break;

            case 4:
                if (br instanceof DetailRequest) {
                    DetailRequest dr = (DetailRequest) br;
                    LabelRecord lr = new LabelRecord(dr.priority, fm.messageType, fm.success);
                    lr.mode = dr.kind;
                    lr.screenMode = dr.scope;
                    lr.urlKey = dr.flags;
                    lr.caption = fm.errorCodeText;
                    lr.help = fm.errorMessage;
                    lr.empty = fm.isEmpty();
                    lr.hint = dr.text;
                    lr.refNo = dr.orderRefNo;
                    lr.orderKey = dr.orderKey;
                    // On success, reference, key and query time from the default section override
                    // the values copied from the request. On failure the request's values are
                    // kept.
                    if (fm.success) {
                        FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                        if (fx_3 != null) {
                            for (FieldKey k2 : fx_3.values.keySet()) {
                                if (k2 == FieldKey.None)
                                    continue;
                                switch (k2.ordinal()) {
                                    case 3:
                                        lr.refNo = fx_3.getStringTrimmed(k2, true);
                                        break;
                                    case 12:
                                        lr.orderKey = fx_3.getStringTrimmed(k2, true);
                                        break;
                                    case 385:
                                        // The query time is parsed with the "yyyyMMdd-HHmmss"
                                        // pattern and shifted by the user's time zone offset.
                                        lr.date = StringUtils.parseDate(fx_3.getStringTrimmed(k2, true), "yyyyMMdd-HHmmss", userSettings.timeZone);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    application.themeManager.post(lr);
                }
                break;

            case 5:
                // This case accepts any request type and reads only the fields shared by every
                // BaseRequest.
                if (br != null) {
                    LabelRecord lr = new LabelRecord(br.priority, fm.messageType, fm.success);
                    lr.mode = br.kind;
                    lr.screenMode = br.scope;
                    lr.urlKey = br.flags;
                    lr.caption = fm.errorCodeText;
                    lr.help = fm.errorMessage;
                    lr.empty = fm.isEmpty();
                    lr.hint = br.text;
                    lr.orderKey = br.orderKey;
                    lr.refNo = br.orderRefNo;
                    if (fm.success) {
                        FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                        // The query time is read only when the key is present. Otherwise queryTime
                        // stays unset.
                        if (fx_3 != null && fx_3.contains(FieldKey.QUERY_TIME)) {
                            String qt = fx_3.getStringTrimmed(FieldKey.QUERY_TIME, true);
                            lr.date = StringUtils.parseDate(qt, "yyyyMMdd-HHmmss", userSettings.timeZone);
                        }
                    }
                    application.themeManager.post(lr);
                }
                break;

            case 6:
                buildOrderResponse(fm, br);
                break;
            case 7:
                onOrderList(fm, br);
                break;
            case 8:
                buildPositionUpdate(fm, br);
                break;

            case 11:
                {
                    FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                    if (fx_3 != null && fx_3.hasFields()) {
                        for (FieldKey k2 : fx_3.values.keySet())
                            applyOtpSetting(fx_3, k2);
                    }
                }
                break;

            case 12:
                {
                    // val and tmp are scratch strings reused by several fields and, further down,
                    // by the account loop.
                    String val = "";
                    String tmp = "";

                    Language zs = Language.SimplifiedChinese;
                    Language vi = Language.Vietnam;
                    Language zt = Language.TraditionalChinese;
                    Language eng = Language.English;

                    FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                    if (fx_3 != null && fx_3.hasFields()) {
                        for (FieldKey k2 : fx_3.values.keySet()) {
                            if (k2 == null || k2.equals(FieldKey.None))
                                continue;
                            switch (k2.ordinal()) {
                                case 34:
                                    userSettings.companyId = fx_3.getStringTrimmed(k2, true);
                                    break;
                                case 35:
                                    userSettings.cdsEnabled = StringUtils.parseBoolean(fx_3.getStringTrimmed(k2, true), false);
                                    break;
                                case 36:
                                    userSettings.refEnabled = StringUtils.parseBoolean(fx_3.getStringTrimmed(k2, true), false);
                                    break;

                                case 43:
                                    val = fx_3.getStringTrimmed(k2, true);
                                    userSettings.familyId = val;
                                    // In Hong Kong the first family id received becomes the
                                    // default and is saved to preferences. Later responses do not
                                    // replace a default that is already set.
                                    if (ConnectionManager.isHongKong && CommonUtils.isEmpty(userSettings.defaultFamilyId)) {
                                        userSettings.defaultFamilyId = val;
                                        application.settingsStore.saveState();
                                    }
                                    break;

                                // Both field keys set the client code and the current client. The
                                // client group list is then reduced to just the current client.
                                case 46:
                                case 50:
                                    val = fx_3.getStringTrimmed(k2, true);
                                    userSettings.setClientCode(val);
                                    userSettings.setClientId(val);
                                    String cli = userSettings.clientId;
                                    boolean changed = false;
                                    ArrayList<String> list = userSettings.clientGroups;

                                    // The list is cleared and refilled under its own lock, so
                                    // readers never see it half rebuilt. A change is reported only
                                    // if the list was emptied or an entry was added, and the
                                    // notification is sent outside the lock.
                                    synchronized (list) {
                                        if (list.size() > 0) {
                                            list.clear();
                                            changed = true;
                                        }

                                        if (!CommonUtils.isEmpty(cli) && !list.contains(cli)) {
                                            list.add(cli);
                                            changed = true;
                                        }
                                    }

                                    if (changed)
                                        userSettings.notifySubscribers(DataKey.ClientGroups);
                                    break;

                                case 343:
                                    val = fx_3.getStringTrimmed(k2, true);
                                    if (CommonUtils.isEmpty(val)) {
                                        tmp = "";
                                    } else {
                                        tmp = StringUtils.normalizeText(val);
                                    }
                                    userSettings.accountStructureType = tmp;
                                    break;

                                case 345:
                                    userSettings.exchangeCodeDesc = fx_3.getStringTrimmed(k2, true);
                                    break;

                                case 419:
                                    // The server value is inverted. A missing or unparsable value
                                    // parses as true, so the check is not skipped.
                                    userSettings.skipDerivativeCheck = !StringUtils.parseBoolean(fx_3.getStringTrimmed(k2, true), true);
                                    break;

                                case 421:
                                    userSettings.skipMarginCheck = !StringUtils.parseBoolean(fx_3.getStringTrimmed(k2, true), true);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }

                    FieldStore fx2 = fm.findFirstSection(OrderRequestType.CLIENT_INFO_SIMPLE);
                    if (fx2 != null && fx2.contains(FieldKey.CUSTODY_ID)) {
                        userSettings.custodyId = fx2.getStringTrimmed(FieldKey.CUSTODY_ID, true);
                    }

                    updateIndexMembers(fm);

                    if (ConnectionManager.isVietnam) {
                        ArrayList<Snapshot> list2 = null;
                        Channel bk = fm.findBlock(OrderRequestType.MARKET_SUPPORT);
                        if (bk != null) {
                            list2 = new ArrayList<Snapshot>();
                            // The lot size defaults to 1 when it cannot be parsed. Entries missing
                            // an exchange id or an order type name are dropped.
                            for (FieldStore fx : bk.items) {
                                String mkCode = fx.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                                String ss_name = fx.getStringTrimmed(FieldKey.ORDER_TYPE_SUPPORT, true);
                                long ss_id = StringUtils.parseLong(fx.getStringTrimmed(FieldKey.LOT_SIZE, true), 1L, true);
                                if (!CommonUtils.isEmpty(mkCode) && !CommonUtils.isEmpty(ss_name))
                                    list2.add(new Snapshot(mkCode, ss_name, ss_id));
                            }
                        }
                        if (list2 != null && list2.size() > 0) {
                            for (Snapshot sn : list2) {
                                short mkid = parseExchangeId(sn.name);
                                Market mk = userSettings.getStockByShort(mkid);
                                if (mk != null) {
                                    mk.initLotSizes();
                                    String name = sn.value;
                                    long uid = sn.timestamp;

                                    synchronized (mk.lotSizes) {
                                        // Only positive lot sizes with a name are stored, and the
                                        // map is written under its own lock.
                                        if (!CommonUtils.isEmpty(name) && uid > 0) {
                                            mk.lotSizes.put(name, uid);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Origins are cleared before the ORIGIN block is read, so a response with no
                    // origins leaves the list empty rather than stale.
                    userSettings.clearOrigins();

                    ArrayList<Triplet> list1 = null;
                    Channel bk = fm.findBlock(OrderRequestType.ORIGIN);
                    if (bk != null) {
                        list1 = new ArrayList<Triplet>();
                        for (FieldStore fx : bk.items) {
                            String sysCode = fx.getStringTrimmed(FieldKey.SYS_CODE, true);
                            String sysCodeEDESC = fx.getStringTrimmed(FieldKey.SYS_CODE_EDESC, true);
                            String sysCodeLDESC = fx.getStringTrimmed(FieldKey.SYS_CODE_LDESC, true);
                            // An origin needs both a code and an English description, but the
                            // local description may be empty.
                            if (!CommonUtils.isEmpty(sysCode) && !CommonUtils.isEmpty(sysCodeEDESC)) {
                                list1.add(new Triplet(sysCode, sysCodeEDESC, sysCodeLDESC));
                            }
                        }
                    }

                    if (list1 != null && list1.size() > 0) {
                        String vn = "";
                        String t2s = "";

                        for (Triplet tt : list1) {
                            userSettings.addOriginDescription(tt.first, tt.second, eng);

                            vn = tt.third;
                            // The local description is stored as Vietnamese in Vietnam and as
                            // Traditional Chinese elsewhere. Hong Kong also gets a Simplified
                            // Chinese conversion of it.
                            Language lan = isVietnam ? vi : zt;
                            userSettings.addOriginDescription(tt.first, vn, lan);

                            if (ConnectionManager.isHongKong) {
                                t2s = StringUtils.toSimplifiedChinese(vn);
                                userSettings.addOriginDescription(tt.first, t2s, zs);
                            }
                        }
                    }

                    ArrayList<app.model.Record> groups = new ArrayList<app.model.Record>();

                    // The simple client info comes first and the group client list follows it.
                    // Together they form the account list in that order, and duplicates are not
                    // removed.
                    FieldStore fx4 = fm.findFirstSection(OrderRequestType.CLIENT_INFO_SIMPLE);
                    if (fx4 != null) {
                        String testcli = fx4.getStringTrimmed(FieldKey.CLIENT_ID, true);
                        if (!CommonUtils.isEmpty(testcli)) {
                            app.model.Record grp = new app.model.Record(testcli);
                            for (FieldKey k2 : fx4.values.keySet()) {
                                fm.applyField(fx4, k2, grp);
                            }
                            groups.add(grp);
                        }
                    }

                    Channel clientList = fm.findBlock(OrderRequestType.GROUP_CLIENT_LIST);
                    if (clientList != null) {
                        for (FieldStore fx7 : clientList.items) {
                            String cliid = fx7.getStringTrimmed(FieldKey.CLIENT_ID, true);
                            if (!CommonUtils.isEmpty(cliid)) {
                                app.model.Record grp = new app.model.Record(cliid);
                                for (FieldKey k2 : fx7.values.keySet()) {
                                    fm.applyField(fx7, k2, grp);
                                }
                                groups.add(grp);
                            }
                        }
                    }

                    if (groups.size() > 0) {
                        ArrayList<String> accNos = new ArrayList<String>();
                        for (app.model.Record grp : groups) {
                            if (CommonUtils.isEmpty(grp.key))
                                continue;
                            accNos.add(grp.key);
                            // The account is fetched with create set to true, so every listed
                            // client id ends up with an account.
                            TradingAccount account = dataStore.getClient(grp.key, true);
                            account.setName(grp.title, eng);
                            account.setName(grp.code, isVietnam ? vi : zt);
                            if (isHongKong) {
                                account.setName(StringUtils.toSimplifiedChinese(grp.code), zs);
                            }
                            account.setAccountType(parseCategory(grp.owner));
                            // Any sblType other than "A", "L" or "B", including an empty one,
                            // resolves to NotAllow.
                            ShortSellPermission sp = ShortSellPermission.NotAllow;
                            tmp = grp.region;
                            if (!CommonUtils.isEmpty(tmp)) {
                                switch (tmp) {
                                    case "A":
                                        sp = ShortSellPermission.AllowStockBorrowAndLend;
                                        break;
                                    case "L":
                                        sp = ShortSellPermission.AllowStockLend;
                                        break;
                                    case "B":
                                        sp = ShortSellPermission.AllowStockBorrow;
                                        break;
                                }
                            }
                            // Each flag sends a change notification only when its value actually
                            // differs, so a repeated identical response raises no notifications.
                            if (account.marginPermission != sp) {
                                account.marginPermission = sp;
                                account.notifySubscribers(DataKey.SBL);
                            }
                            account.setAllowMvtTrx(grp.status);
                            // Missing or unparsable permission flags parse as false.
                            boolean flg = StringUtils.parseBoolean(grp.flagG, false);
                            if (account.allowBankGateway != flg) {
                                account.allowBankGateway = flg;
                                account.notifySubscribers(DataKey.IsAllowBankGateway);
                            }
                            flg = StringUtils.parseBoolean(grp.flagH, false);
                            if (account.allowOcw != flg) {
                                account.allowOcw = flg;
                                account.notifySubscribers(DataKey.IsAllowOCW);
                            }
                            flg = StringUtils.parseBoolean(grp.flagI, false);
                            if (account.allowCia != flg) {
                                account.allowCia = flg;
                                account.notifySubscribers(DataKey.IsAllowCIA);
                            }
                            flg = StringUtils.parseBoolean(grp.flagJ, false);
                            if (account.allowOct != flg) {
                                account.allowOct = flg;
                                account.notifySubscribers(DataKey.IsAllowOCT);
                            }
                            flg = StringUtils.parseBoolean(grp.flagK, false);
                            if (account.allowRightSub != flg) {
                                account.allowRightSub = flg;
                                account.notifySubscribers(DataKey.IsAllowRightSub);
                            }
                            flg = StringUtils.parseBoolean(grp.flagL, false);
                            if (account.allowMonthRpt != flg) {
                                account.allowMonthRpt = flg;
                                account.notifySubscribers(DataKey.IsAllowMonthRpt);
                            }
                            flg = StringUtils.parseBoolean(grp.flagM, false);
                            if (account.tPlusFlag != flg) {
                                account.tPlusFlag = flg;
                                account.notifySubscribers(DataKey.TPlusFlag);
                            }
                            double lvl = grp.ratio;
                            if (account.dayTradeLevel != lvl) {
                                account.dayTradeLevel = lvl;
                                account.notifySubscribers(DataKey.DayTradeLevel);
                            }
                        }
                        // The account list is replaced only when at least one client record was
                        // built. An empty response keeps the existing accounts.
                        userSettings.setClientGroups(accNos, true, false);
                    }

                    if (ConnectionManager.isVietnam) {
                        // Vietnam markets get fixed session code lists instead of lists sent by
                        // the server. Markets that are missing are skipped.
                        Market mk = userSettings.getStock("VNIDX");
                        if (mk != null) {
                            ArrayList<String> lSess = new ArrayList<String>();
                            lSess.add("04");
                            lSess.add("01");
                            lSess.add("06");
                            lSess.add("08");
                            mk.setOrderTypes(lSess, true);
                        }
                        mk = userSettings.getStock("HNXIDX");
                        if (mk != null) {
                            ArrayList<String> lSess = new ArrayList<String>();
                            lSess.add("04");
                            lSess.add("06");
                            lSess.add("011");
                            lSess.add("010");
                            lSess.add("08");
                            mk.setOrderTypes(lSess, true);
                        }
                        mk = userSettings.getStock("UPCOMIDX");
                        if (mk != null) {
                            ArrayList<String> lSess = new ArrayList<String>();
                            lSess.add("04");
                            mk.setOrderTypes(lSess, true);
                        }
                    } else {

                        ArrayList<Note> lstDefault = null;
                        fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                        if (fx_3 != null && fx_3.contains(FieldKey.ORDER_TYPE_SYS)) {
                            lstDefault = fm.parseEntries(fx_3.getBytes(FieldKey.ORDER_TYPE_SYS));
                        }
                        // Order type names are cleared only when the new list is non-empty, so an
                        // empty or missing field keeps the old names.
                        if (lstDefault != null && lstDefault.size() > 0) {
                            userSettings.clearStockMessagesB();
                            for (Note entry : lstDefault) {
                                if (CommonUtils.isEmpty(entry.key))
                                    continue;

                                userSettings.putStockMessageB(entry.key, entry.label, eng);

                                Language lan = isVietnam ? vi : zt;
                                userSettings.putStockMessageB(entry.key, entry.hint, lan);
                                if (ConnectionManager.isHongKong) {
                                    String t2s = StringUtils.toSimplifiedChinese(entry.hint);
                                    userSettings.putStockMessageB(entry.key, t2s, zs);
                                }
                            }
                        }

                        ArrayList<Note> lstSupport = null;
                        FieldStore fx = fm.findFirstSection(OrderRequestType.DEFAULT);
                        if (fx != null && fx.contains(FieldKey.ORDER_TYPE_SUPPORT)) {
                            lstSupport = fm.parseEntries(fx.getBytes(FieldKey.ORDER_TYPE_SUPPORT));
                        }
                        if (lstSupport != null && lstSupport.size() > 0) {
                            userSettings.clearSupportOrderTypes();
                            for (Note entry : lstSupport) {
                                if (CommonUtils.isEmpty(entry.key))
                                    continue;
                                String code = entry.key;
                                boolean added = false;
                                // Codes are added under the list's lock and duplicates are
                                // skipped. A notification goes out for each code that is actually
                                // added.
                                synchronized (userSettings.supportedOrderTypes) {
                                    if (!CommonUtils.isEmpty(code) && !userSettings.supportedOrderTypes.contains(code)) {
                                        userSettings.supportedOrderTypes.add(code);
                                        added = true;
                                    }
                                }
                                if (added)
                                    userSettings.notifySubscribers(DataKey.SupportOrderTypes);
                            }

                            // The first supported order type becomes the default. "04" is used
                            // only when the list ended up empty.
                            String defOT = "04";
                            if (userSettings.supportedOrderTypes.size() > 0) {
                                defOT = userSettings.supportedOrderTypes.get(0);
                            }

                            userSettings.setOrderType(defOT);
                        }
                    }
                }
                break;

            case 14:
                handlePasswordStatus(fm, br);
                break;

            case 15:
                if (br instanceof PlainRequest) {
                    PlainRequest pr = (PlainRequest) br;
                    NamedRecord nr = new NamedRecord(pr.priority, fm.messageType, fm.success);
                    nr.mode = pr.kind;
                    nr.screenMode = pr.scope;
                    nr.urlKey = pr.flags;
                    nr.caption = fm.errorCodeText;
                    nr.help = fm.errorMessage;
                    nr.empty = fm.isEmpty();
                    application.themeManager.post(nr);
                }
                break;

            case 16:
                handlePinStatus(fm, br);
                break;
            case 19:
                // the rights ticket's OTP query (SizedRequest) is answered by onTradeReply's RangeRecord, the stock
                // transfer's (LabelRequest) by its NameRecord
                if (br instanceof SizedRequest || br instanceof LabelRequest) onTradeReply(fm, br); else forwardOrderNotify(fm, br);
                break;
            case 20:
                forwardOrderWithPrompt(fm, br);
                break;
            case 22:
                buildStockQuote(fm, br);
                break;
            case 23:
                refreshStockInstruments(fm);
                break;

            case 24:
                {
                    // Each ORDER_REBUILD block is rebuilt from its first item. Orders without a
                    // REF_SEQ_NUM are dropped, and so are details without a MATCH_NUM. Every
                    // detail under the trigger is attached to each rebuilt order in that trigger.
                    ArrayList<OrderInfo> rebuilt = new ArrayList<OrderInfo>();
                    for (Channel trigger : fm.findBlocks(OrderRequestType.ORDER_REBUILD_TRIGGER)) {
                        for (Channel rebuild : trigger.filterByType(OrderRequestType.ORDER_REBUILD)) {
                            FieldStore fx = rebuild.get(0);
                            OrderInfo or2 = null;
                            if (fx != null) {
                                String refSeq = fx.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
                                if (!CommonUtils.isEmpty(refSeq)) {
                                    or2 = new OrderInfo(refSeq);
                                    for (FieldKey k2 : fx.values.keySet()) {
                                        applyOrderField(fx, k2, or2);
                                    }
                                }
                            }
                            if (or2 != null) {
                                ArrayList<Order> details = new ArrayList<Order>();
                                for (Channel detailBlock : trigger.filterByType(OrderRequestType.ORDER_DETAIL)) {
                                    FieldStore fxd = detailBlock.get(0);
                                    if (fxd != null) {
                                        String matchNum = fxd.getStringTrimmed(FieldKey.MATCH_NUM, true);
                                        if (!CommonUtils.isEmpty(matchNum)) {
                                            Order detail = new Order(matchNum);
                                            for (FieldKey k2 : fxd.values.keySet()) {
                                                applyRejectField(fxd, k2, detail);
                                            }
                                            details.add(detail);
                                        }
                                    }
                                }
                                or2.updateExecs(details, true);
                                countMatches(or2);
                                rebuilt.add(or2);
                            }
                        }
                    }
                    // All rebuilt orders are added in one call after the loops.
                    dataStore.updateOrders(rebuilt, false, false);
                }
                break;

            case 25:
                Logger.debug("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
                break;

            case 26:
                for (Channel orderBlock : fm.findBlocks(OrderRequestType.ORDER)) {
                    for (FieldStore fx : orderBlock.items) {
                        String refSeq = fx.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
                        String clientId = fx.getStringTrimmed(FieldKey.CLIENT_ID, true);
                        String stockCode = fx.getStringTrimmed(FieldKey.STOCK_CODE, true);
                        String exchangeId = fx.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                        OrderInfo or2;
                        // An unknown reference creates and adds the order before its fields are
                        // applied, so later fields update the stored instance.
                        if (dataStore.hasOrder(refSeq)) {
                            or2 = dataStore.getOrder(refSeq, false);
                        } else {
                            or2 = new OrderInfo(refSeq);
                            or2.setExchange(exchangeId);
                            or2.setMarket(exchangeFromCode(exchangeId));
                            or2.setStockCode(stockCode);
                            or2.setClientId(clientId);
                            dataStore.updateOrder(or2, false, false);
                        }
                        if (or2 != null) {
                            for (FieldKey k2 : fx.values.keySet()) {
                                // LAST_TXN_TIME is skipped in the loop and applied once
                                // afterwards. It is applied even when this item did not carry it.
                                if (k2 != FieldKey.LAST_TXN_TIME)
                                    applyOrderField(fx, k2, or2);
                            }
                            // the last transaction time is applied after all other fields
                            applyOrderField(fx, FieldKey.LAST_TXN_TIME, or2);
                        }
                    }
                }
                break;

            case 27:
                for (Channel detailBlock : fm.findBlocks(OrderRequestType.ORDER_DETAIL)) {
                    // Only the first item of each detail block is read. Details for orders that
                    // are not already stored are ignored.
                    FieldStore fx = detailBlock.get(0);
                    String refSeq = fx.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
                    String matchNum = fx.getStringTrimmed(FieldKey.MATCH_NUM, true);
                    OrderInfo or2 = dataStore.getOrder(refSeq, false);
                    if (or2 != null && !CommonUtils.isEmpty(matchNum)) {
                        // getDetail is called with create set to true, so a new match number adds
                        // a detail to the order.
                        Order detail = or2.getOrCreateExec(matchNum, true);
                        for (FieldKey k2 : fx.values.keySet()) {
                            applyRejectField(fx, k2, detail);
                        }
                        countMatches(or2);
                    }
                }
                break;

            case 28:
                buildOrderUpdate(fm, br);
                break;
            case 29:
                buildOrderDetail(fm, br);
                break;
            case 30:
                buildOrderInstruction(fm, br);
                break;
            case 31:
                handleClientInfo(fm, br);
                break;
            case 32:
                forwardOrder(fm, br);
                break;
            case 33:
                handleRequest(fm, br);
                break;
            case 34:
                updateBalances(fm, br);
                break;
            case 35:
            case 36:
                processStockHoldings(fm, br);
                break;
            case 37:
                handleAccountInfoUpdate(fm, br);
                break;
            case 38:
                loadStockHoldings(fm);
                break;
            case 39:
                onWatchlistContents(fm, br);
                break;
            case 40:
                onWatchlistInfo(fm, br);
                break;
            case 41:
                handlePortfolioUpdate(fm, br);
                break;
            case 42:
                handleCashStatements(fm, br);
                break;
            case 43:
                processStatements(fm, br);
                break;
            case 45:
                onRightsSubscription(fm, br);
                break;
            case 46:
                onTradeReply(fm, br);
                break;
            case 47:
                onVelvoBex(fm, br);
                break;
            case 48:
                forwardOrderCopy(fm, br);
                break;
            case 54:
                // the cash transfer's est-CIA query (UQ280): its limits onto the client's account
                forwardBalanceUpdate(fm, br);
                break;
            case 55:
                handleBankAccountUpdate(fm, br);
                break;
            case 56:
                processCashMovement(fm, br);
                break;
            case 58:
                onVelvoBex(fm, br);
                break;
            case 59:
                onHoldings(fm, br);
                break;
            case 60:
                handleMovements(fm, br);
                break;
            case 61:
                forwardOrderCopy(fm, br);
                break;
            case 63:
                processParams(fm);
                break;

            case 65:
                {
                    FieldStore fx = fm.findFirstSection(OrderRequestType.DEFAULT);
                    if (fx != null) {
                        String sendTime = fx.getStringTrimmed(FieldKey.SEND_TIME, true);
                        if (!CommonUtils.isEmpty(sendTime)) {
                            String[] parts = sendTime.split(":");
                            // The seconds part is zero-padded to two digits before parsing. For
                            // example, "10/02/2020 09:30:5" becomes "10/02/2020 09:30:05". Times
                            // without exactly three colon-separated parts are parsed as received.
                            if (parts.length == 3) {
                                int sec = StringUtils.parseInt(parts[2], 0);
                                sendTime = String.format(Locale.US, "%s:%s:%02d", parts[0], parts[1], sec);
                            }
                            Logger.debug("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", sendTime));
                            Date date = StringUtils.parseDate(sendTime, "MM/dd/yyyy HH:mm:ss", userSettings.timeZone);
                            // Server time is set only from a date that parsed.
                            if (!CommonUtils.isEmptyDate(date)) {
                                userSettings.getStock("SI_G2Trade").setSrvTime(date);
                            }
                        }
                    }
                }
                break;

            case 67:
                updateIndexMembers(fm);
                break;
            case 68:
                onSpreadTable(fm);
                break;
            case 69:
                // This message type resets the session-expired flag to false.
                dataStore.setSessionExpired(false);
                break;
            default:
                break;
        }

        // Latency is logged only when a matching request was pending. It is measured from that
        // request's send time.
        if (br != null) {
            Logger.debug("G2DataMgr", String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)",
                    fm.statusCode, CommonUtils.elapsedSeconds(br.createdAt),
                    fm.messageType.toString())
            );
        }
        userSettings.decrementOrder(fm.statusCode);
    }

    /**
     * Handles an authorised-person reply: on success, rebuilds each listed client's linked
     * accounts and the cache's authorised-person list, then always publishes a result record when
     * the request is a BaseRequest, whether or not the message succeeded.
     */
    public final void handleRequest(FixMessage message, RequestBase request) {
        if (message.success) {
            // Client ids already seen in this message; the first record for a client resets that
            // client's state, and later records for the same client add to it.
            ArrayList<String> linkedClients = new ArrayList<>();
            Iterator<Channel> it = message.findBlocks(OrderRequestType.AUTH_PERSON_INFO).iterator();
            while (it.hasNext()) {
                Channel block = it.next();
                Iterator<FieldStore> it2 = block.items.iterator();
                while (it2.hasNext()) {
                    FieldStore data = it2.next();
                    // Records lacking either id are skipped, and so are records whose client is
                    // not already in the data store, which are never created here.
                    if (data != null && data.contains(FieldKey.CLIENT_ID) && data.contains(FieldKey.AUTH_PERSON_ID)) {
                        boolean clientKeyChanged = true;
                        String clientId = data.getStringTrimmed(FieldKey.CLIENT_ID, true);
                        String authPersonId = data.getStringTrimmed(FieldKey.AUTH_PERSON_ID, true);
                        if (!StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(authPersonId)) {
                            TradingAccount client = this.dataStore.getClient(clientId, false);
                            if (client != null) {
                                // A client is cleared only once per message, so several authorised
                                // persons for one client accumulate instead of replacing each
                                // other.
                                boolean isFirstClient = !linkedClients.contains(clientId);
                                if (isFirstClient) {
                                    linkedClients.add(clientId);
                                }
                                boolean isLinkedAccountChanged = false;
                                // Changes to the linked list are made under its own lock;
                                // listeners are notified of AuthPersons only after the lock is
                                // released.
                                synchronized (client.linkedAccounts) {
                                    if (isFirstClient && client.linkedAccounts.size() > 0) {
                                        client.linkedAccounts.clear();
                                        // openDate is reset with the list so that the first
                                        // authorised person added afterwards becomes the new
                                        // value.
                                        client.openDate = null;
                                        client.notifySubscribers(DataKey.AuthPersonID);
                                        isLinkedAccountChanged = true;
                                    }
                                    if (!StringUtils.isEmpty(authPersonId) && !client.linkedAccounts.contains(authPersonId)) {
                                        client.linkedAccounts.add(authPersonId);
                                        // openDate holds the first authorised person id linked
                                        // since the last reset; later ids leave it unchanged.
                                        if (StringUtils.isEmpty(client.openDate)) {
                                            String dateCode = client.openDate;
                                            if (dateCode == null || authPersonId == null || !dateCode.equals(authPersonId)) {
                                                client.openDate = authPersonId;
                                                client.notifySubscribers(DataKey.AuthPersonID);
                                            }
                                        }
                                        isLinkedAccountChanged = true;
                                    }
                                }
                                if (isLinkedAccountChanged) {
                                    client.notifySubscribers(DataKey.AuthPersons);
                                }
                                // A fresh ClientInfo is built per record and filled only from the
                                // fields present; it is merged into any matching cached entry
                                // further down.
                                ClientInfo person = new ClientInfo(clientId, authPersonId);
                                Iterator<FieldKey> it3 = data.values.keySet().iterator();
                                while (it3.hasNext()) {
                                    FieldKey key = it3.next();
                                    // FieldKey.None is skipped before the ordinal switch so it
                                    // never falls into one of the numbered cases.
                                    if (key == FieldKey.None) {
                                        continue;
                                    }
                                    // Field keys are matched by their enum position.
                                    switch (key.ordinal()) {
                                        case 95: {
                                            String ap = data.getStringTrimmed(key, true);
                                            String ap2 = person.apClientId;
                                            // The person's apClientId is replaced and a change
                                            // notified unless both values are non-null and equal;
                                            // a null in either counts as a change.
                                            if (!(ap2 == null || ap == null || !ap2.equals(ap))) {
                                                break;
                                            } else {
                                                person.apClientId = ap;
                                                person.notifySubscribers(DataKey.APClientID);
                                                break;
                                            }
                                        }
                                        case 272:
                                            person.setClientName(data.getString(key), Language.English);
                                            break;
                                        case 280:
                                            // The second name slot takes the Vietnamese language
                                            // when ConnectionManager.isVietnam is set, otherwise
                                            // Traditional Chinese.
                                            person.setClientName(data.getString(key),
                                                    ConnectionManager.isVietnam ? Language.Vietnam : Language.TraditionalChinese);
                                            break;
                                        case 273: {
                                            // Codes "1" to "5" map to identity types; an empty or
                                            // unknown code yields IdentityType.None, and a change
                                            // is notified only when the type differs.
                                            String anEnum = data.getStringTrimmed(key, true);
                                            IdentityType idt = IdentityType.None;
                                            if (!StringUtils.isEmpty(anEnum)) {
                                                switch (anEnum) {
                                                    case "1":
                                                        idt = IdentityType.SocialID;
                                                        break;
                                                    case "2":
                                                        idt = IdentityType.Passport;
                                                        break;
                                                    case "3":
                                                        idt = IdentityType.DriverLicense;
                                                        break;
                                                    case "4":
                                                        idt = IdentityType.OtherID;
                                                        break;
                                                    case "5":
                                                        idt = IdentityType.BusinessID;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (person.idType != idt) {
                                                person.idType = idt;
                                                person.notifySubscribers(DataKey.DocType);
                                            }
                                            break;
                                        }
                                        case 274:
                                            person.setDocumentId(data.getStringTrimmed(key, true));
                                            break;
                                        case 275:
                                            person.setIssuePlace(data.getString(key));
                                            break;
                                        case 276:
                                            // Issue dates arrive as yyyyMMdd-HHmmss, for example
                                            // 20240105-093000, and are read with the configured
                                            // time-zone offset.
                                            person.setIssueDate(DateUtils.parseDate(data.getStringTrimmed(key, true), "yyyyMMdd-HHmmss", userSettings.timeZone));
                                            break;
                                        case 277: {
                                            // Codes "1", "2", "3" and "S" map to function rights;
                                            // anything else, including empty, gives
                                            // FunctionRight.None.
                                            String trading = data.getStringTrimmed(key, true);
                                            FunctionRight type = FunctionRight.None;
                                            if (!StringUtils.isEmpty(trading)) {
                                                switch (trading) {
                                                    case "1":
                                                        type = FunctionRight.Withdraw;
                                                        break;
                                                    case "2":
                                                        type = FunctionRight.OrderManagement;
                                                        break;
                                                    case "3":
                                                        type = FunctionRight.WDAndOM;
                                                        break;
                                                    case "S":
                                                        type = FunctionRight.SBL;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (!type.equals(person.accountType)) {
                                                person.accountType = type;
                                                person.notifySubscribers(DataKey.AType);
                                            }
                                            break;
                                        }
                                        case 278:
                                            person.setMobileNum(data.getStringTrimmed(key, true));
                                            break;
                                        case 298:
                                            person.setAddress1(data.getString(key));
                                            break;
                                        case 299:
                                            person.setAddress2(data.getString(key));
                                            break;
                                        case 300:
                                            person.setAddress3(data.getString(key));
                                            break;
                                        case 301:
                                            person.setAddress4(data.getString(key));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                PortfolioCache portfolioCache = this.dataStore;
                                // The shared authorised-person list is changed under its own lock;
                                // the Customers notification is sent after the lock is released.
                                synchronized (portfolioCache.authPersons) {
                                    // On a client's first record, a named person clears the whole
                                    // list, while an empty name removes only entries whose name
                                    // equals it; when nothing is removed, or for later records, no
                                    // change is flagged yet.
                                    if (isFirstClient && portfolioCache.authPersons.size() > 0) {
                                        if (!StringUtils.isEmpty(person.name)) {
                                            portfolioCache.authPersons.clear();
                                            clientKeyChanged = true;
                                        } else {
                                            ArrayList<ClientInfo> removeClients = new ArrayList<>();
                                            Iterator<ClientInfo> it4 = portfolioCache.authPersons.iterator();
                                            while (it4.hasNext()) {
                                                ClientInfo client2 = it4.next();
                                                // Each cached entry's name must be non-null here, or
                                                // equals would throw.
                                                if (client2.name.equals(person.name)) {
                                                    removeClients.add(client2);
                                                }
                                            }
                                            if (removeClients.size() > 0) {
                                                portfolioCache.authPersons.removeAll(removeClients);
                                                clientKeyChanged = true;
                                            } else {
                                                clientKeyChanged = false;
                                            }
                                        }
                                    } else {
                                        clientKeyChanged = false;
                                    }
                                    // Only persons whose key has both parts non-empty are stored;
                                    // others are dropped after parsing.
                                    PairKey personKey = person.key;
                                    if (personKey != null && (!StringUtils.isEmpty(personKey.left) && !StringUtils.isEmpty(personKey.right))) {
                                        // Matching uses ClientInfo equality, so an existing entry
                                        // is merged in place and keeps its list position, while a
                                        // new person is appended and flagged as a change.
                                        int index = portfolioCache.authPersons.indexOf(person);
                                        if (index <= -1 || index >= portfolioCache.authPersons.size()) {
                                            portfolioCache.authPersons.add(person);
                                            clientKeyChanged = true;
                                        } else {
                                            ((ClientInfo) portfolioCache.authPersons.get(index)).merge(person);
                                        }
                                    }
                                }
                                // clientKeyChanged is reassigned on every branch above, so the
                                // true set when it is declared never reaches this check.
                                if (clientKeyChanged) {
                                    portfolioCache.notifySubscribers(DataKey.Customers);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result record is built from the request's own fields, so subscribers can match it to
        // what they sent even when the message failed.
        if (request instanceof BaseRequest) {
            BaseRequest baseRequest = (BaseRequest) request;
            NamedRecord result = new NamedRecord(baseRequest.priority, message.messageType, message.success);
            result.hint = baseRequest.text;
            result.mode = baseRequest.kind;
            result.screenMode = baseRequest.scope;
            result.urlKey = baseRequest.flags;
            result.caption = message.errorCodeText;
            result.help = message.errorMessage;
            result.empty = message.isEmpty();
            // A failed message carries no query time, so the default time is used in its place.
            result.date = message.success ? message.parseQueryTime(userSettings.timeZone) : StringUtils.defaultTime();
            this.context.themeManager.publish(result);
        }
    }

    /**
     * Turns trade-server replies about portfolios, bank accounts and account info into entries in
     * dataStore. Each handler ends by publishing a record through application.themeManager, so
     * listeners hear back even when the reply failed or held no data.
     */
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
                                accountInfo.setStartingDate(FormatUtils.formatDate(processedText, "yyyyMMdd", userSettings.timeZone));
                                break;
                            }
                            case TOTAL_PL: {
                                // A missing value reads as NaN, and NaN != NaN is always true. So
                                // an absent field still sets the value and fires a change notice.
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalPL != num) {
                                    accountInfo.totalPL = num;
                                    accountInfo.notifySubscribers(DataKey.TotalPL);
                                }
                                break;
                            }
                            case TOTAL_REALIZED_PL: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalRealizedPL != num) {
                                    accountInfo.totalRealizedPL = num;
                                    accountInfo.notifySubscribers(DataKey.TotalRealizedPL);
                                }
                                break;
                            }
                            case TOTAL_UNREALIZED_PL: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalUnrealizedPL != num) {
                                    accountInfo.totalUnrealizedPL = num;
                                    accountInfo.notifySubscribers(DataKey.TotalUnrealizedPL);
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
                                    accountInfo.notifySubscribers(DataKey.TotalPLPct);
                                }
                                break;
                            }
                            case TOTAL_ASSET: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalAsset != num) {
                                    accountInfo.totalAsset = num;
                                    accountInfo.notifySubscribers(DataKey.TotalAsset);
                                }
                                break;
                            }
                            case TOTAL_CASHBAL: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalCashBal != num) {
                                    accountInfo.totalCashBal = num;
                                    accountInfo.notifySubscribers(DataKey.TotalCashBal);
                                }
                                break;
                            }
                            case MARKET_VALUE: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.totalMarketValue != num) {
                                    accountInfo.totalMarketValue = num;
                                    accountInfo.notifySubscribers(DataKey.TotalMarketValue);
                                }
                                break;
                            }
                            case ACCRUED_FEE: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.accruedFee != num) {
                                    accountInfo.accruedFee = num;
                                    accountInfo.notifySubscribers(DataKey.AccruedFee);
                                }
                                break;
                            }
                            case ACCRUED_COST: {
                                double num = accountSection.getDouble(key, Double.NaN, false);
                                if (accountInfo.accruedCost != num) {
                                    accountInfo.accruedCost = num;
                                    accountInfo.notifySubscribers(DataKey.AccruedCost);
                                }
                                break;
                            }
                        }
                    }
                    synchronized (dataStore.accountSummaries) {
                        // The accountCode check repeats the one above. Both codes must be
                        // non-empty so that no entry is stored under an empty key.
                        if (!isNullOrEmpty(accountCode) && !isNullOrEmpty(accountInfo.code)) {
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
                                            p.notifySubscribers(DataKey.Exchange);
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
                                            p.notifySubscribers(DataKey.PriceChgFlag);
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
                                            p.notifySubscribers(DataKey.Weight);
                                        }
                                        break;
                                    }
                                    case MARKET_VALUE: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.marketValue != num) {
                                            p.marketValue = num;
                                            p.notifySubscribers(DataKey.MarketValue);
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
                                            p.notifySubscribers(DataKey.ReceivingQty);
                                        }
                                        break;
                                    }
                                    case AVAIL_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.availQty != num) {
                                            p.availQty = num;
                                            p.notifySubscribers(DataKey.AvailQty);
                                        }
                                        break;
                                    }
                                    case ON_HOLD_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.onHoldQty != num) {
                                            p.onHoldQty = num;
                                            p.notifySubscribers(DataKey.OnHoldQty);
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
                                            p.notifySubscribers(DataKey.UnrealizedPL);
                                        }
                                        break;
                                    }
                                    case UNREALIZED_PL_PCT: {
                                        double num = record.getDouble(key, 0, true);
                                        if (p.unrealizedPLPct != num) {
                                            p.unrealizedPLPct = num;
                                            p.notifySubscribers(DataKey.UnrealizedPLPct);
                                        }
                                        break;
                                    }
                                    case REALIZED_PL: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.realizedPL != num) {
                                            p.realizedPL = num;
                                            p.notifySubscribers(DataKey.RealizedPL);
                                        }
                                        break;
                                    }
                                    case TOTAL_BOUGHT_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.totalBoughtQty != num) {
                                            p.totalBoughtQty = num;
                                            p.notifySubscribers(DataKey.TotalBoughtQty);
                                        }
                                        break;
                                    }
                                    case TOTAL_SOLD_QTY: {
                                        long num = FormatUtils.parseLong(record.getStringTrimmed(key, true), Long.MIN_VALUE, true);
                                        if (p.totalSoldQty != num) {
                                            p.totalSoldQty = num;
                                            p.notifySubscribers(DataKey.TotalSoldQty);
                                        }
                                        break;
                                    }
                                    case TOTAL_BOUGHT_CONSIDERATION: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.totalBoughtConsideration != num) {
                                            p.totalBoughtConsideration = num;
                                            p.notifySubscribers(DataKey.TotalBoughtConsideration);
                                        }
                                        break;
                                    }
                                    case TOTAL_SOLD_CONSIDERATION: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.totalSoldConsideration != num) {
                                            p.totalSoldConsideration = num;
                                            p.notifySubscribers(DataKey.TotalSoldConsideration);
                                        }
                                        break;
                                    }
                                    case BOUGHT_FEE: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.boughtFee != num) {
                                            p.boughtFee = num;
                                            p.notifySubscribers(DataKey.BoughtFee);
                                        }
                                        break;
                                    }
                                    case SOLD_FEE: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.soldFee != num) {
                                            p.soldFee = num;
                                            p.notifySubscribers(DataKey.SoldFee);
                                        }
                                        break;
                                    }
                                    case CASH_DIVIDEND: {
                                        double num = record.getDouble(key, Double.NaN, false);
                                        if (p.cashDividend != num) {
                                            p.cashDividend = num;
                                            p.notifySubscribers(DataKey.CashDividend);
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
                        for (PositionDetail existing : (ArrayList<PositionDetail>) dataStore.autoPortfolios) {
                            if (accountCode.equals(existing.code)) {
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
                                ((PositionDetail) dataStore.autoPortfolios.get(index)).merge(p);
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
                dataStore.notifySubscribers(DataKey.AutoPortfolios);
            }
        }

        // The result record echoes the request's routing fields back, so the listener can tie this
        // reply to its own request.
        NamedRecord r2 = new NamedRecord(request.priority, message.messageType, message.success);
        r2.mode = request.kind;
        r2.screenMode = request.scope;
        r2.urlKey = request.flags;
        r2.caption = message.errorCodeText;
        r2.help = message.errorMessage;
        r2.empty = message.isEmpty();
        // On failure the reply's time is not parsed; a default query time is used in its place.
        r2.date = message.success ? message.parseQueryTime(userSettings.timeZone) : StringUtils.defaultQueryTime();
        r2.hint = request.text;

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
        r2.hint = request.text;
        r2.mode = request.kind;
        r2.screenMode = request.scope;
        r2.urlKey = request.flags;
        r2.caption = message.errorCodeText;
        r2.help = message.errorMessage;
        r2.empty = message.isEmpty();
        r2.date = message.success ? message.parseQueryTime(userSettings.timeZone) : StringUtils.defaultQueryTime();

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
        r2.mode = r.kind;
        r2.screenMode = r.scope;
        r2.urlKey = r.flags;
        r2.caption = message.errorCodeText;
        r2.help = message.errorMessage;
        r2.empty = message.isEmpty();
        r2.hint = r.text;

        if (r instanceof NumericRequest) {
            // The source and the tag (the ticket's "Confirm") are copied only when the request is a
            // NumericRequest, so for other requests they are left at their defaults.
            r2.source = ((NumericRequest)r).source;
            r2.tag = ((NumericRequest)r).tag;
        }

        if (message.success && !isNullOrEmpty(r.text)) {
            FieldStore sectionDefault = message.findFirstSection(OrderRequestType.DEFAULT);

            if (sectionDefault != null) {
                String processedText;

                //client name
                ClientProfile clientInfo = dataStore.getClient(r.text, true);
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
                r2.availCash = sectionDefault.getDouble(FieldKey.AVAIL_BALANCE, Double.NaN, false);
                r2.maxWithdraw = sectionDefault.getDouble(FieldKey.MAX_WITHDRAW_BALANCE, Double.NaN, false);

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

    // Applies a cash balance response to its account, then publishes a record of the request.
    public final void updateBalances(FixMessage message, RequestBase requestKey) {
        if (requestKey instanceof BaseRequest) {
            BaseRequest taggedRequest = (BaseRequest) requestKey;
            if (message.success && !StringUtils.isNullOrEmpty(taggedRequest.text)) {
                // The flag passed as true lets a balance response create the account when the
                // registry does not hold it yet, so the balances below always have an account to
                // land on.
                Account account = dataStore.getPositionCache(taggedRequest.text, true);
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
                    account.notifySubscribers(DataKey.Currency);
                }

                FieldStore section = message.findFirstSection(OrderRequestType.DEFAULT);
                if (section != null) {
                    // Account-level fields from the default section are applied before the
                    // per-currency block. A VND item handled later at 573 can therefore overwrite
                    // a value set here.
                    for (FieldKey key : section.values.keySet()) {
                        applyBalanceField(section, key, account);
                    }
                }

                Channel block = message.findBlock(OrderRequestType.CASH_HOLDING);
                ArrayList<String> seenCurrencies = new ArrayList<>();
                if (block != null) {
                    // Each item holds one currency's balances. Items with an empty or null
                    // currency are skipped entirely, so they neither update a balance nor appear
                    // in the currency list.
                    for (FieldStore item : block.items) {
                        String currency = item.getStringTrimmed(FieldKey.CURRENCY, true);
                        if (!StringUtils.isNullOrEmpty(currency)) {
                            boolean isVnd = currency.equals("VND");
                            // The flag asks for the balance to be created when absent. Every use
                            // below still checks balance for null before touching it.
                            CurrencyBalance balance = account.getBalance(currency, true);
                            for (FieldKey field : item.values.keySet()) {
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
                                                balance.notifySubscribers(DataKey.CashOnHold);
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
                                                    balance.notifySubscribers(DataKey.ExchgRate);
                                                }
                                                break;
                                            }
                                            case 104: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.availStockMarketValue != value) {
                                                    balance.availStockMarketValue = value;
                                                    balance.notifySubscribers(DataKey.AvailStockMarketValue);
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
                                                    balance.notifySubscribers(DataKey.UnclearingCheque);
                                                }
                                                break;
                                            }
                                            case 113: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.accruedInterest != value) {
                                                    balance.accruedInterest = value;
                                                    balance.notifySubscribers(DataKey.AccruedInterest);
                                                }
                                                break;
                                            }
                                            case 119: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.unsettledCash != value) {
                                                    balance.unsettledCash = value;
                                                    balance.notifySubscribers(DataKey.UnsettledCash);
                                                }
                                                break;
                                            }
                                            case 120: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.buySellConsideration != value) {
                                                    balance.buySellConsideration = value;
                                                    balance.notifySubscribers(DataKey.BuySellConsideration);
                                                }
                                                break;
                                            }
                                            case 438: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.availStockMarginValueDelay != value) {
                                                    balance.availStockMarginValueDelay = value;
                                                    balance.notifySubscribers(DataKey.AvailStockMarginValueDelay);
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
                                                if (configSource.loanModuleMode == FlowType.Normal) {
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
                                                    balance.notifySubscribers(DataKey.DebitInterest);
                                                }
                                                break;
                                            }
                                            case 116: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.soldConsideration != value) {
                                                    balance.soldConsideration = value;
                                                    balance.notifySubscribers(DataKey.SoldConsideration);
                                                }
                                                break;
                                            }
                                            case 117: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.dueRecvPay != value) {
                                                    balance.dueRecvPay = value;
                                                    balance.notifySubscribers(DataKey.DueRecvPay);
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
                                                    balance.notifySubscribers(DataKey.DuePay);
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
                                                    balance.notifySubscribers(DataKey.DueRec);
                                                }
                                                break;
                                            }
                                            case 132: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.underduePayT1 != value) {
                                                    balance.underduePayT1 = value;
                                                    balance.notifySubscribers(DataKey.UnderduePayT1);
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
                                                    balance.notifySubscribers(DataKey.UnderduePayT2);
                                                }
                                                break;
                                            }
                                            case 134: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.underdueRecT1 != value) {
                                                    balance.underdueRecT1 = value;
                                                    balance.notifySubscribers(DataKey.UnderdueRecT1);
                                                }
                                                break;
                                            }
                                            case 135: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.underdueRecT2 != value) {
                                                    balance.underdueRecT2 = value;
                                                    balance.notifySubscribers(DataKey.UnderdueRecT2);
                                                }
                                                break;
                                            }
                                            case 136: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.ciaUsedAmount != value) {
                                                    balance.ciaUsedAmount = value;
                                                    balance.notifySubscribers(DataKey.CIAUsedAmount);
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
                                                    balance.notifySubscribers(DataKey.WithdrawBalance);
                                                }
                                                break;
                                            }
                                            case 138:
                                                if (configSource.loanModuleMode != FlowType.Normal) {
                                                    balance.setAvailStockMarginValue(item.getDouble(field, Double.NaN, false));
                                                }
                                                break;
                                            case 153: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.maxWithdrawBalance != value) {
                                                    balance.maxWithdrawBalance = value;
                                                    balance.notifySubscribers(DataKey.MaxWithdrawBalance);
                                                }
                                                break;
                                            }
                                            case 155: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.cashDepositWithdraw != value) {
                                                    balance.cashDepositWithdraw = value;
                                                    balance.notifySubscribers(DataKey.CashDepositWithdraw);
                                                }
                                                break;
                                            }
                                            case 156: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.buyConsideration != value) {
                                                    balance.buyConsideration = value;
                                                    balance.notifySubscribers(DataKey.BuyConsideration);
                                                }
                                                break;
                                            }
                                            case 157: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.intradaySoldConsideration != value) {
                                                    balance.intradaySoldConsideration = value;
                                                    balance.notifySubscribers(DataKey.IntradaySoldConsideration);
                                                }
                                                break;
                                            }
                                            case 161: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.openBalance != value) {
                                                    balance.openBalance = value;
                                                    balance.notifySubscribers(DataKey.OpenBalance);
                                                    balance.updateOpenBalanceFW();
                                                }
                                                break;
                                            }
                                            case 164: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.underduePay != value) {
                                                    balance.underduePay = value;
                                                    balance.notifySubscribers(DataKey.UnderduePay);
                                                }
                                                break;
                                            }
                                            case 182: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.collateralLoan != value) {
                                                    balance.collateralLoan = value;
                                                    balance.notifySubscribers(DataKey.CollateralLoan);
                                                }
                                                break;
                                            }
                                            case 188: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.dueCreditDebt != value) {
                                                    balance.dueCreditDebt = value;
                                                    balance.notifySubscribers(DataKey.DueCreditDebt);
                                                }
                                                break;
                                            }
                                            case 189: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.overdueMarginDebt != value) {
                                                    balance.overdueMarginDebt = value;
                                                    balance.updateOverdueDebt();
                                                    balance.notifySubscribers(DataKey.OverdueMarginDebt);
                                                }
                                                break;
                                            }
                                            case 190: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.overdueCreditDebt != value) {
                                                    balance.overdueCreditDebt = value;
                                                    balance.updateOverdueDebt();
                                                    balance.notifySubscribers(DataKey.OverdueCreditDebt);
                                                }
                                                break;
                                            }
                                            case 191: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.bankCashBalance != value) {
                                                    balance.bankCashBalance = value;
                                                    balance.notifySubscribers(DataKey.BankCashBalance);
                                                }
                                                break;
                                            }
                                            case 193: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.autoCiaUsedAmt != value) {
                                                    balance.autoCiaUsedAmt = value;
                                                    balance.notifySubscribers(DataKey.AutoCIAUsedAmt);
                                                }
                                                break;
                                            }
                                            case 194: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.underdueCreditDebt != value) {
                                                    balance.underdueCreditDebt = value;
                                                    balance.notifySubscribers(DataKey.UnderdueCreditDebt);
                                                }
                                                break;
                                            }
                                            case 195: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.totalMarginDebt != value) {
                                                    balance.totalMarginDebt = value;
                                                    balance.updateOpenBalanceFW();
                                                    balance.notifySubscribers(DataKey.TotalMarginDebt);
                                                }
                                                break;
                                            }
                                            case 197: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.cashHoldForBuyOrder != value) {
                                                    balance.cashHoldForBuyOrder = value;
                                                    balance.notifySubscribers(DataKey.CashHoldForBuyOrder);
                                                }
                                                break;
                                            }
                                            case 198: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.bankCashHoldForBuyOrder != value) {
                                                    balance.bankCashHoldForBuyOrder = value;
                                                    balance.notifySubscribers(DataKey.BankCashHoldForBuyOrder);
                                                }
                                                break;
                                            }
                                            case 199: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.assetValue != value) {
                                                    balance.assetValue = value;
                                                    balance.notifySubscribers(DataKey.AssetValue);
                                                }
                                                break;
                                            }
                                            case 200: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.totalDebt != value) {
                                                    balance.totalDebt = value;
                                                    balance.notifySubscribers(DataKey.TotalDebt);
                                                }
                                                break;
                                            }
                                            case 201: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.discount != value) {
                                                    balance.discount = value;
                                                    balance.notifySubscribers(DataKey.Discount);
                                                }
                                                break;
                                            }
                                            case 210: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.stockDepositFee != value) {
                                                    balance.stockDepositFee = value;
                                                    balance.updateAccruedSDFee();
                                                    balance.notifySubscribers(DataKey.StockDepositFee);
                                                }
                                                break;
                                            }
                                            case 211: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.stockTransferFee != value) {
                                                    balance.stockTransferFee = value;
                                                    balance.notifySubscribers(DataKey.StockTransferFee);
                                                    balance.updateAccruedSDFee();
                                                }
                                                break;
                                            }
                                            case 212: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.otherFees != value) {
                                                    balance.otherFees = value;
                                                    balance.notifySubscribers(DataKey.OtherFees);
                                                }
                                                break;
                                            }
                                            case 229: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.bankHoldByBroker != value) {
                                                    balance.bankHoldByBroker = value;
                                                    balance.notifySubscribers(DataKey.BankHoldByBroker);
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
                                                        balance.notifySubscribers(DataKey.PendingForTransferToBank);
                                                    }
                                                    balance.notifySubscribers(DataKey.HoldForSettlement);
                                                }
                                                break;
                                            }
                                            case 270: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.dividendMargin != value) {
                                                    balance.dividendMargin = value;
                                                    balance.notifySubscribers(DataKey.DividendMargin);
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
                                                balance.notifySubscribers(DataKey.MarginRatioRaw);
                                                break;
                                            }
                                            case 293: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.marginLimit != value) {
                                                    balance.marginLimit = value;
                                                    balance.notifySubscribers(DataKey.MarginLimit);
                                                }
                                                break;
                                            }
                                            case 314:
                                                // Extra credit comes from ordinal 314 for every
                                                // broker except OCS, and from ordinal 440 only for
                                                // OCS. Exactly one of the two ever writes
                                                // extraCredit for a given broker.
                                                if (userSettings.brokerCode != BrokerCode.OCS) {
                                                    double value = item.getDouble(field, Double.NaN, false);
                                                    if (balance.extraCredit != value) {
                                                        balance.extraCredit = value;
                                                        balance.notifySubscribers(DataKey.ExtraCredit);
                                                    }
                                                }
                                                break;
                                            case 330: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.creditLimit != value) {
                                                    balance.creditLimit = value;
                                                    balance.notifySubscribers(DataKey.CreditLimit);
                                                }
                                                break;
                                            }
                                            case 342: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.intradayBoughtConsideration != value) {
                                                    balance.intradayBoughtConsideration = value;
                                                    balance.notifySubscribers(DataKey.IntradayBoughtConsideration);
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
                                                        balance.notifySubscribers(DataKey.AvailCIATne);
                                                    }
                                                    balance.notifySubscribers(DataKey.AvailCIAT);
                                                }
                                                break;
                                            }
                                            case 430: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.expectedDividend != value) {
                                                    balance.expectedDividend = value;
                                                    balance.notifySubscribers(DataKey.ExpectedDividend);
                                                }
                                                break;
                                            }
                                            case 432: {
                                                double value = item.getDouble(field, Double.NaN, false) * -1.0;
                                                if (balance.buyUnmatch != value) {
                                                    balance.buyUnmatch = value;
                                                    balance.notifySubscribers(DataKey.BuyUnmatch);
                                                }
                                                break;
                                            }
                                            case 440:
                                                if (userSettings.brokerCode == BrokerCode.OCS) {
                                                    double value = item.getDouble(field, Double.NaN, false);
                                                    if (balance.extraCredit != value) {
                                                        balance.extraCredit = value;
                                                        balance.notifySubscribers(DataKey.ExtraCredit);
                                                    }
                                                }
                                                break;
                                            case 442: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.remainDailyCredit != value) {
                                                    balance.remainDailyCredit = value;
                                                    balance.notifySubscribers(DataKey.RemainDailyCredit);
                                                }
                                                break;
                                            }
                                            case 443: {
                                                double value = item.getDouble(field, Double.NaN, false);
                                                if (balance.remainingAssetValue != value) {
                                                    balance.remainingAssetValue = value;
                                                    balance.notifySubscribers(DataKey.RemainingAssetValue);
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
                                if (balance != null && userSettings.brokerCode == BrokerCode.HSC) {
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
                                        balance.notifySubscribers(DataKey.OnhandBalance);
                                    }
                                }

                                // Called before the null check at 590, so updateCashBalance
                                // receives null when getBalance returned none.
                                updateCashBalance(balance);
                                if (balance != null) {
                                    if (userSettings.brokerCode == BrokerCode.HSC) {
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
                                        int flowOrdinal = configSource.loanModuleMode.ordinal();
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
                                                    balance.notifySubscribers(DataKey.AvailBalanceBGW);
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
                                                balance.notifySubscribers(DataKey.AvailBankBalance);
                                            }
                                        }
                                    }
                                }

                                if (balance != null) {
                                    int flowOrdinal = configSource.loanModuleMode.ordinal();
                                    double availAutoCia;
                                    // Flow ordinal 2 clamps the receivable part at zero before
                                    // adding used amounts. Example: receivable -50 and used -30
                                    // give 0 + -30 = -30. Flow ordinal 1 sums everything unclamped
                                    // and also adds autoCiaUsedAmt. Other flows leave availAutoCia
                                    // untouched.
                                    if (flowOrdinal != 1) {
                                        if (flowOrdinal == 2) {
                                            double receivable = (Double.isNaN(balance.underdueRecT1) ? 0.0 : balance.underdueRecT1) + 0.0
                                                    + (!configSource.hideSettlementT2 && !Double.isNaN(balance.underdueRecT2) ? balance.underdueRecT2 : 0.0)
                                                    + (Double.isNaN(balance.intradaySoldConsideration) ? 0.0 : balance.intradaySoldConsideration);
                                            double used = (Double.isNaN(balance.ciaUsedAmount) ? 0.0 : balance.ciaUsedAmount) + 0.0
                                                    + (Double.isNaN(balance.discount) ? 0.0 : balance.discount);
                                            availAutoCia = Math.max(receivable, 0.0) + used;
                                            if (balance.availAutoCia != availAutoCia) {
                                                balance.availAutoCia = availAutoCia;
                                                balance.notifySubscribers(DataKey.AvailAutoCIA);
                                            }
                                        }
                                    } else {
                                        availAutoCia = (Double.isNaN(balance.underdueRecT1) ? 0.0 : balance.underdueRecT1) + 0.0
                                                + (!configSource.hideSettlementT2 && !Double.isNaN(balance.underdueRecT2) ? balance.underdueRecT2 : 0.0)
                                                + (Double.isNaN(balance.intradaySoldConsideration) ? 0.0 : balance.intradaySoldConsideration)
                                                + (Double.isNaN(balance.ciaUsedAmount) ? 0.0 : balance.ciaUsedAmount)
                                                + (Double.isNaN(balance.discount) ? 0.0 : balance.discount)
                                                + (Double.isNaN(balance.autoCiaUsedAmt) ? 0.0 : balance.autoCiaUsedAmt);
                                        if (balance.availAutoCia != availAutoCia) {
                                            balance.availAutoCia = availAutoCia;
                                            balance.notifySubscribers(DataKey.AvailAutoCIA);
                                        }
                                    }
                                }

                                // The remaining margin value is computed only for flow ordinal 1,
                                // and only when every input is present. Otherwise the previous
                                // value stays.
                                if (balance != null && configSource.loanModuleMode.ordinal() == 1 && !Double.isNaN(balance.marketValue)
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
                                            balance.notifySubscribers(DataKey.RemainingMarginValue);
                                        }
                                    }
                                }

                                if (balance != null && configSource.loanModuleMode.ordinal() == 1) {
                                    // Total credit debt is the sum of underdue, due and overdue
                                    // credit debt, each stored negated and each NaN counted as 0.
                                    // Only flow ordinal 1 maintains it.
                                    double totalCreditDebt = (Double.isNaN(balance.underdueCreditDebt) ? 0.0 : balance.underdueCreditDebt) + 0.0
                                            + (Double.isNaN(balance.dueCreditDebt) ? 0.0 : balance.dueCreditDebt)
                                            + (Double.isNaN(balance.overdueCreditDebt) ? 0.0 : balance.overdueCreditDebt);
                                    if (balance.totalCreditDebt != totalCreditDebt) {
                                        balance.totalCreditDebt = totalCreditDebt;
                                        balance.notifySubscribers(DataKey.TotalCreditDebt);
                                    }
                                }

                                if (balance != null) {
                                    configSource.loanModuleMode.ordinal();
                                }

                                if (balance != null) {
                                    int flowOrdinal = configSource.loanModuleMode.ordinal();
                                    // Flows other than ordinals 1 and 2 reset
                                    // maxWithdrawBalanceBgw to 0 before recomputing it. A nonzero
                                    // previous value therefore fires the change mark twice in one
                                    // pass: once for the reset and once for the new value.
                                    if (flowOrdinal != 1 && flowOrdinal != 2) {
                                        double previous = balance.maxWithdrawBalanceBgw;
                                        double soldValue = 0.0;
                                        if (previous != 0.0) {
                                            balance.maxWithdrawBalanceBgw = 0.0;
                                            balance.notifySubscribers(DataKey.MaxWithdrawBalanceBGW);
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
                                            balance.notifySubscribers(DataKey.MaxWithdrawBalanceBGW);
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
                    account.notifySubscribers(DataKey.CurrencyList);
                }

                // The account's own label currency is always kept in the list, even when the
                // response carried no item for it. Because of 37/39, this is the region currency.
                if (!account.currencyList.contains(account.label)) {
                    account.addCurrency(account.label, false);
                }
            }

            // A record is published for every BaseRequest, whether or not it succeeded or had
            // account text. Failures and empty responses carry their error fields.
            NamedRecord record = new NamedRecord(taggedRequest.priority, message.messageType, message.success);
            record.screenMode = taggedRequest.scope;
            record.mode = taggedRequest.kind;
            record.urlKey = taggedRequest.flags;
            record.caption = message.errorCodeText;
            record.help = message.errorMessage;
            record.empty = message.isEmpty();
            record.hint = taggedRequest.text;
            Date updatedAt;
            // In Hong Kong, a successful response takes its timestamp from the config entry, not
            // from the message. Failures in either region use the current date. Successful
            // non-Hong Kong responses parse the time from the message itself.
            if (ConnectionManager.isHongKong) {
                if (message.success) {
                    updatedAt = userSettings.getStock("SI_G2Trade").dateWithTime;
                } else {
                    updatedAt = StringUtils.currentDate();
                }
            } else if (message.success) {
                updatedAt = message.parseQueryTime(userSettings.timeZone);
            } else {
                updatedAt = StringUtils.currentDate();
            }
            record.date = updatedAt;
            // the portfolio page loads the holdings next
            record.eventType = DataKey.StockHoldings;
            context.dispatcher.publish(record);
        }
    }

    /**
     * Unlike forwardOrderNotify, this applies only the OTP password-change flag from the section.
     * The record it pushes leaves text unset.
     */
    public final void forwardOrderWithPrompt(FixMessage message, RequestBase request) {
        // A request that is not a BaseRequest is dropped silently, and no record is pushed.
        if (!(request instanceof BaseRequest)) {
            return;
        }

        BaseRequest base = (BaseRequest) request;
        FieldStore section = message.findFirstSection(OrderRequestType.DEFAULT);

        boolean isRefetchAccTradePass = false;
        // The null and hasFields checks guard the keySet loop. An absent or empty section skips
        // the OTP step but still pushes the record.
        boolean hasSectionKey = section != null && section.hasFields();
        if (hasSectionKey) {
            for (FieldKey key : section.values.keySet()) {
                if (key == FieldKey.OTP_CHG_PWD_FLAG) {
                    isRefetchAccTradePass = true;
                    break;
                }
            }
        }

        if (hasSectionKey && isRefetchAccTradePass) {
            // Only the OTP password-change flag is applied here
            applyOtpSetting(section, FieldKey.OTP_CHG_PWD_FLAG);
        }

        // The record copies identity from the request and outcome from the message, so its error
        // fields are empty on success only if the message's are.
        NamedRecord record = new NamedRecord(base.priority, message.messageType, message.success);
        record.mode = base.kind;
        record.screenMode = base.scope;
        record.urlKey = base.flags;
        record.caption = message.errorCodeText;
        record.help = message.errorMessage;
        record.empty = message.isEmpty();

        context.themeManager.push(record);
    }

    /**
     * Pushes a result record with the request's text and the message's error details. No fields
     * from the message are applied.
     */
    public final void forwardOrder(FixMessage message, RequestBase request) {
        if (!(request instanceof BaseRequest)) {
            return;
        }
        BaseRequest base = (BaseRequest) request;
        NamedRecord record = new NamedRecord(base.priority, message.messageType, message.success);
        record.mode = base.kind;
        record.screenMode = base.scope;
        record.urlKey = base.flags;
        record.caption = message.errorCodeText;
        record.help = message.errorMessage;
        record.empty = message.isEmpty();
        record.hint = base.text;
        context.themeManager.push(record);
    }

    /**
     * Builds the same record as forwardOrder.
     */
    public final void forwardOrderCopy(FixMessage message, RequestBase request) {
        if (!(request instanceof BaseRequest)) {
            return;
        }
        BaseRequest base = (BaseRequest) request;
        NamedRecord record = new NamedRecord(base.priority, message.messageType, message.success);
        record.mode = base.kind;
        record.screenMode = base.scope;
        record.urlKey = base.flags;
        record.caption = message.errorCodeText;
        record.help = message.errorMessage;
        record.empty = message.isEmpty();
        record.hint = base.text;
        context.themeManager.push(record);
    }

    /**
     * Applies the returned fields to the account named by base.text before pushing the record.
     * Listeners on themeManager therefore see the updated account.
     */
    public final void forwardBalanceUpdate(FixMessage message, RequestBase request) {
        if (!(request instanceof BaseRequest)) {
            return;
        }

        BaseRequest base = (BaseRequest) request;
        NamedRecord record = new NamedRecord(base.priority, message.messageType, message.success);
        record.hint = base.text;
        record.mode = base.kind;
        record.screenMode = base.scope;
        record.urlKey = base.flags;
        record.extra = base.extra;
        record.tag = base.tag;
        record.caption = message.errorCodeText;
        record.help = message.errorMessage;
        record.empty = message.isEmpty();

        boolean hasQueryTime = false;
        Date queryTime = null;
        // The query time is parsed only for a successful message. Failed replies carry
        // StringUtils.emptyValue() instead.
        if (message.success) {
            queryTime = message.parseQueryTime(userSettings.timeZone);
            hasQueryTime = true;
        }
        if (!hasQueryTime) {
            queryTime = StringUtils.emptyValue();
        }
        record.date = queryTime;

        FieldStore section = null;
        if (message.success) {
            section = message.findFirstSection(OrderRequestType.DEFAULT);
            // Fields are applied only on success, with a section present and a non-empty account
            // text. Every key in the section is passed on, not just known balance keys.
            if (section != null && !StringUtils.isEmpty(base.text)) {
                Account account = dataStore.getPositionCache(base.text, true);
                for (FieldKey key : section.values.keySet()) {
                    applyBalanceField(section, key, account);
                }
            }
        }
        context.themeManager.push(record);
    }

    // Computes the amount, clamps it to the configured bounds and rounds it
    public final void calcAmount(MarketQuote quote, Double price, long quantity, Double taxRate) {
        Double taxAmount = (price * quantity) * taxRate * quote.ask;
        // The maximum is checked first, and the minimum only applies when the maximum did not. The
        // result then goes through roundToTick, so the stored amount can sit a step outside the
        // bounds.
        if (quote.last > 0 && taxAmount > quote.last) {
            taxAmount = quote.last;
        } else if (quote.mid > 0 && taxAmount < quote.mid) {
            taxAmount = quote.mid;
        }
        // Unboxes price and taxRate, so a null for either throws before this point.
        quote.bid = roundToTick(taxAmount, quote.sessionRank, quote.volumeRank);
    }

    /**
     * Scales by 10^scale, rounds the quotient to a whole number by mode, then scales back. So
     * scale is a power-of-ten step, not a count of decimals: amount 1234.0, scale 2 gives
     * multiplier 100 and normalized 12.34; mode 1 gives 13 and so 1300, mode 2 gives 12 and so
     * 1200, mode 3 gives 12 and so 1200. A negative scale rounds to fractions: scale -2 gives
     * multiplier 0.01, so the step is 0.01.
     */
    public final Double roundToTick(Double amount, int mode, int scale) {
        double scaleValue = scale;
        double multiplier = Math.pow(10.0d, scaleValue);
        double normalized = (multiplier != 0.0d) ? (amount / multiplier) : 0.0d;
        double rounded;
        // A zero quotient returns 0 whatever the mode, so the switch never runs on it.
        if (normalized == 0.0d) {
            rounded = 0;
        } else {
            switch (mode) {
                case 1: // away from zero
                    // Direction follows the sign of the amount. For -12.34, mode 1 floors to -13
                    // and mode 2 ceils to -12.
                    rounded = amount > 0 ? Math.ceil(normalized) : Math.floor(normalized);
                    break;
                case 2: // toward zero
                    rounded = amount < 0 ? Math.ceil(normalized) : Math.floor(normalized);
                    break;
                case 3: // nearest, halves away from zero
                    // Math.round rounds halves up, and it is applied to the absolute value with
                    // the sign put back after. So 2.5 gives 3 and -2.5 gives -3, where
                    // Math.round(-2.5) alone would give -2.
                    rounded = normalized < 0 ? (Math.round(Math.abs(normalized)) * -1) : Math.round(Math.abs(normalized));
                    break;
                // Any mode outside 1 to 3 returns 0 for every nonzero amount, not the unrounded
                // amount.
                default: // unknown modes yield zero
                    rounded = 0;
                    break;
            }

            rounded = rounded * multiplier;
        }
        return (Double) rounded;
    }

    // Maps a category code to its settlement flag
    public final SettleFlag parseCategory(String category) {
        SettleFlag defaultCategory = SettleFlag.C;
        SettleFlag noneCategory = SettleFlag.None;
        if (StringUtils.isEmpty(category)) {
            return noneCategory;
        }
        if (category.equals("C1")) {
            return SettleFlag.C1;
        } else if (category.equals("C2")) {
            return SettleFlag.C2;
        } else if (category.equals("C3")) {
            return SettleFlag.C3;
        } else if (category.equals("D")) {
            return SettleFlag.D;
        } else if (category.equals("M")) {
            return SettleFlag.M;
        } else if (category.equals("N")) {
            return SettleFlag.N;
        } else if (category.equals("DC")) {
            return SettleFlag.DC;
        } else if (category.equals("DM")) {
            return SettleFlag.DM;
        } else if (category.equals("NC")) {
            return SettleFlag.NC;
        } else if (category.equals("NM")) {
            return SettleFlag.NM;
        }
        return defaultCategory;
    }

    /**
     * Applies every key in the first default section through applyOtpSetting, then pushes the
     * record with the request's text.
     */
    public final void forwardOrderNotify(FixMessage message, RequestBase request) {
        if (!(request instanceof BaseRequest)) {
            return;
        }

        BaseRequest base = (BaseRequest) request;
        FieldStore section = message.findFirstSection(OrderRequestType.DEFAULT);

        boolean hasSectionKey = section != null && section.hasFields();
        if (hasSectionKey) {
            for (FieldKey key : section.values.keySet()) {
                applyOtpSetting(section, key);
            }
        }

        NamedRecord record = new NamedRecord(base.priority, message.messageType, message.success);
        record.mode = base.kind;
        record.screenMode = base.scope;
        record.urlKey = base.flags;
        record.caption = message.errorCodeText;
        record.help = message.errorMessage;
        record.empty = message.isEmpty();
        record.hint = base.text;

        context.themeManager.push(record);
    }

    // Maps an exchange name to its numeric id
    public final short parseExchangeId(String exchange) {
        if (StringUtils.isEmpty(exchange)) {
            return 0;
        }
        switch (exchange) {
            case "HOSE":
                return 1;
            case "HNX":
            case "HASTC":
                return 2;
            case "UPCOM":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Returns "" for whatever StringUtils.isEmpty treats as empty, including null. Any other value
     * is returned as is.
     */
    public final String nullToEmpty(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    // Maps a transaction type code to its ledger type
    public final CashLedgerType parseTransactionType(String typeStr) {
        CashLedgerType defaultType = CashLedgerType.None;
        if (StringUtils.isEmpty(typeStr)) {
            return defaultType;
        }
        switch (typeStr) {
            case "CPC":
                return CashLedgerType.CashMovement;
            case "CPS":
                return CashLedgerType.StockMovement;
            case "ORS":
                return CashLedgerType.OnlineEvnoTra;
            case "OCT":
                return CashLedgerType.OnlineCashTransfer;
            case "SSM":
                return CashLedgerType.Mortgage;
            case "SAM":
                return CashLedgerType.CashInAdvance;
            case "SCD":
                return CashLedgerType.PeriodicalFee;
            case "SCN":
                return CashLedgerType.Trading;
            case "SBL":
                return CashLedgerType.StockBorrowAndLending;
            case "SBC":
                return CashLedgerType.Entitlement;
            case "CPI":
                return CashLedgerType.Interest;
            default:
                return defaultType;
        }
    }

    /**
     * Empty and unlisted codes both yield Unknown, so this never returns null.
     */
    public final OrderStatusCode parseAccountType(String accountType) {
        if (!StringUtils.isEmpty(accountType)) {
            OrderStatusCode sub = null;
            switch (accountType) {
                case "AF":
                    sub = OrderStatusCode.AF;
                    break;
                case "AJ":
                    sub = OrderStatusCode.AJ;
                    break;
                case "AP":
                    sub = OrderStatusCode.AP;
                    break;
                case "AS":
                    sub = OrderStatusCode.AS;
                    break;
                case "BJ":
                    sub = OrderStatusCode.BJ;
                    break;
                case "BP":
                    sub = OrderStatusCode.BP;
                    break;
                case "BR":
                    sub = OrderStatusCode.BR;
                    break;
                case "CA":
                    sub = OrderStatusCode.CA;
                    break;
                case "EJ":
                    sub = OrderStatusCode.EJ;
                    break;
                case "EX":
                    sub = OrderStatusCode.EX;
                    break;
                case "FF":
                    sub = OrderStatusCode.FF;
                    break;
                case "NR":
                    sub = OrderStatusCode.NR;
                    break;
                case "PA":
                    sub = OrderStatusCode.PA;
                    break;
                case "PF":
                    sub = OrderStatusCode.PF;
                    break;
                case "PS":
                    sub = OrderStatusCode.PS;
                    break;
                case "QE":
                    sub = OrderStatusCode.QE;
                    break;
                case "RE":
                    sub = OrderStatusCode.RE;
                    break;
                case "RJ":
                    sub = OrderStatusCode.RJ;
                    break;
                case "TX":
                    sub = OrderStatusCode.TX;
                    break;
                default:
                    sub = OrderStatusCode.Unknown;
                    break;
            }
            return sub;
        }
        return OrderStatusCode.Unknown;
    }

    // Maps a transaction sub-type code to its enum value
    public final InstrumentCategory parseSubType(String sub) {
        InstrumentCategory defaultSub = InstrumentCategory.None;
        if (StringUtils.isEmpty(sub)) {
            return defaultSub;
        }
        switch (sub) {
            // SAM subtypes
            case "SAMCD":
                return InstrumentCategory.SAMCD;
            case "SAMCW":
                return InstrumentCategory.SAMCW;
            // SBC subtypes
            case "SBCCD":
                return InstrumentCategory.SBCCD;
            case "SBCND":
                return InstrumentCategory.SBCND;
            case "SBCSD":
                return InstrumentCategory.SBCSD;
            case "SBCRW":
                return InstrumentCategory.SBCRW;
            case "SBCVD":
                return InstrumentCategory.SBCVD;
            case "SBCVW":
                return InstrumentCategory.SBCVW;
            // SSM subtypes
            case "SSMCD":
                return InstrumentCategory.SSMCD;
            case "SSMCW":
                return InstrumentCategory.SSMCW;
            // SBL subtypes
            case "SBLLO":
                return InstrumentCategory.SBLLO;
            case "SBLLE":
                return InstrumentCategory.SBLLE;
            case "SBLLC":
                return InstrumentCategory.SBLLC;
            case "SBLBO":
                return InstrumentCategory.SBLBO;
            case "SBLBE":
                return InstrumentCategory.SBLBE;
            case "SBLBC":
                return InstrumentCategory.SBLBC;
            // CPF subtypes
            case "CPFID":
                return InstrumentCategory.CPFID;
            case "CPFIW":
                return InstrumentCategory.CPFIW;
            case "CPFIA":
                return InstrumentCategory.CPFIA;
            case "CPFCD":
                return InstrumentCategory.CPFCD;
            case "CPFCW":
                return InstrumentCategory.CPFCW;
            case "CPFCH":
                return InstrumentCategory.CPFCH;
            case "CPFCR":
                return InstrumentCategory.CPFCR;
            case "CPFSD":
                return InstrumentCategory.CPFSD;
            case "CPFSW":
                return InstrumentCategory.CPFSW;
            case "CPFSR":
                return InstrumentCategory.CPFSR;
            case "CPFSH":
                return InstrumentCategory.CPFSH;
            // SBX subtypes
            case "SBXSD":
                return InstrumentCategory.SBXSD;
            case "SBXSW":
                return InstrumentCategory.SBXSW;
            // SCD subtypes
            case "SCDFW":
                return InstrumentCategory.SCDFW;
            // SCN subtypes
            case "SCNBC":
                return InstrumentCategory.SCNBC;
            case "SCNSC":
                return InstrumentCategory.SCNSC;
            default:
                return defaultSub;
        }
    }

    // Applies synced account, position, market and OTP fields, and handles stock holdings
    // and good-till-date lists of the index markets.
    /**
     * The worker thread is interrupted and released before the superclass finalizer runs.
     */
    @Override
    public void finalize() throws Throwable {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        super.finalize();
    }

    public final void loadStockHoldings(FixMessage msg) {
        for (Channel block : msg.findBlocks(OrderRequestType.STOCK_HOLDING)) {
            for (FieldStore st : block.items) {
                String ddv = st.getStringTrimmed(FieldKey.CLIENT_ID, true);
                String stockCode = st.getStringTrimmed(FieldKey.STOCK_CODE, true);
                String exchangeId = st.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                // The exchange id is turned into an empty string so it can serve as the third key
                // part of Position. The raw value is still passed to the exchange parsers below.
                String sym = nullToEmpty(exchangeId);
                // Records without a stock code or client id are skipped. On Vietnam builds a
                // missing exchange id also drops the record, because it is part of the holding's
                // key.
                if (ValueChecks.isEmpty(stockCode)
                        || ValueChecks.isEmpty(ddv)
                        || (isVietnam && ValueChecks.isEmpty(sym))) {
                    continue;
                }

                PortfolioCache store = this.dataStore;
                Position lookup = new Position(ddv, stockCode, sym);
                boolean exists;
                // The lookup only tests membership under the list lock. The holding itself is
                // fetched afterwards, outside the lock, so another thread may add or remove it in
                // between.
                synchronized (store.stockHoldings) {
                    int index = store.stockHoldings.indexOf(lookup);
                    exists = index > -1 && index < store.stockHoldings.size();
                }

                Position position;
                if (exists) {
                    position = this.dataStore.getStockHolding(ddv, stockCode, sym, true);
                } else {
                    short exchange = parseExchangeId(exchangeId);
                    Exchange market = exchangeFromCode(exchangeId);
                    position = new Position(ddv, stockCode, sym);

                    position.setExchange(exchange);
                    position.setMarket(market);

                    PortfolioCache cache = this.dataStore;
                    boolean added = true;
                    // The membership check is repeated under the lock because another thread may
                    // have stored an equal holding since the first check. In that case the stored
                    // instance takes the new values and no list change is announced.
                    synchronized (cache.stockHoldings) {
                        OptionalScopedKey identity = position.key;
                        // A holding whose identity is missing or invalid is never stored. It is
                        // still filled in and totalled below, but nothing outside this method will
                        // see it.
                        if (identity != null && identity.isValid()) {
                            int index = cache.stockHoldings.indexOf(position);
                            if (index < 0 || index >= cache.stockHoldings.size()) {
                                cache.stockHoldings.add(position);
                            } else {
                                // an equal holding is already stored: it takes over the new values
                                ((Position) cache.stockHoldings.get(index)).mergeFrom(position);
                                added = false;
                            }
                        } else {
                            added = false;
                        }
                    }
                    // Listeners are notified only when the list really grew. Updating an existing
                    // entry in place does not fire StockHoldings.
                    if (added) {
                        cache.notifySubscribers(DataKey.StockHoldings);
                    }
                }

                // Every field in the record is applied to the holding, whether it was found or
                // just created, so a record for an existing holding refreshes its values.
                for (FieldKey field : st.values.keySet()) {
                    applyStockField(st, field, position);
                }

                // The pending total is derived from quantities that the field loop above may have
                // just changed, so it must run after that loop.
                if (isVietnam) {
                    recalcHoldingTotal(position);
                }
            }
        }
    }

    /**
     * Maps an exchange id to an Exchange. Empty or unknown ids give Exchange.None. "US" and "SEUS"
     * are resolved by looking at instruments whose code ends with that suffix.
     */
    public final Exchange exchangeFromCode(String sI) {
        Exchange result = Exchange.None;

        if (ValueChecks.isEmpty(sI))
            return result;

        switch (sI) {
            case "US":
            case "SEUS": {
                Locale locale = StockHelper.vietnamLocale;
                ArrayList<Instrument> tmp = new ArrayList<>();
                if (!ValueChecks.isEmpty(sI)) {
                    synchronized (StockHelper.marketData.instruments) {
                        for (Instrument inst : StockHelper.marketData.instruments) {
                            String suffix = inst.symbol;
                            if (suffix == null) {
                                suffix = "";
                            }
                            // The suffix kept includes the dot, for example "ABC.US" gives ".US".
                            // A code with no dot is compared whole.
                            int lastDot = suffix.lastIndexOf(".");
                            if (lastDot > -1 && lastDot < suffix.length()) {
                                suffix = suffix.substring(lastDot);
                            }
                            if (suffix.equals(sI)) {
                                tmp.add(inst);
                            }
                        }
                    }
                }
                // the first US-listed kind among the matching instruments, Nasdaq if there is none
                Exchange found = Exchange.None;
                if (tmp.size() > 0) {
                    for (Instrument inst : tmp) {
                        if (inst.kind != Exchange.Nasdaq && inst.kind != Exchange.AMEX && inst.kind != Exchange.NYSE)
                            continue;
                        found = inst.kind;
                        break;
                    }
                }
                // When no matching instrument is Nasdaq, AMEX or NYSE, Nasdaq is the default, so
                // the US ids never give None.
                result = found != Exchange.None ? found : Exchange.Nasdaq;
                break;
            }
            case "MAMK":
                result = Exchange.SSE;
                break;
            case "SEHK":
                result = Exchange.Local;
                break;
            case "SZMK":
                result = Exchange.SZSE;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Counts the executions that carry no reject code. The Matches change is fired only when the
     * count differs from the stored one.
     */
    public final void countMatches(OrderInfo ord) {
        if (ord == null) return;
        int count = 0;
        for (Order t : (ArrayList<Order>) ord.execs) {
            if (ValueChecks.isEmpty(t.rejectCode)) {
                count++;
            }
        }
        if (ord.matches != count) {
            ord.matches = count;
            ord.notifySubscribers(DataKey.Matches);
        }
    }

    /**
     * pendingQty is bonus + hold-for-trade + due bought + T1 unsettled, plus T2 unless T2
     * settlement is hidden. For example 10 + 0 + 5 + 20 + 30 gives 65, or 35 with T2 hidden. The
     * asset quantity is recomputed even when the total is unchanged.
     */
    public final void recalcHoldingTotal(Position position) {
        if (position == null) return;
        long total = 0;

        total += position.bonusQty;
        total += position.holdForTrade;
        total += position.dueBoughtQty;
        total += position.unsettledBoughtT1;
        if (!configSource.hideSettlementT2) {
            total += position.unsettledBoughtT2;
        }

        if (position.pendingQty != total) {
            position.pendingQty = total;
            position.notifySubscribers(DataKey.ACBSReceivingQty);
        }
        position.recomputeAssetQty();
    }

    /**
     * Copies one balance field into the account. A listener hears of it only when the stored value
     * changes. Cases use FieldKey ordinals, so reordering that enum would remap them.
     */
    public final void applyBalanceField(FieldStore st, FieldKey field, Account account) {
        if (field == FieldKey.None)
            return;
        if (account == null)
            return;

        PermissionManager access = this.context.dataSync;
        switch (field.ordinal()) {
            case 106:
            case 138: {
                // Missing numbers come back as NaN. Since NaN != NaN is always true, a missing
                // value re-fires the change on every update.
                double value = st.getDouble(field, Double.NaN, false);
                if (account.availStockMarginValue != value) {
                    account.availStockMarginValue = value;
                    account.notifySubscribers(DataKey.AvailStockMarginValue);
                }
                break;
            }
            case 107: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.buyingPower != value) {
                    account.buyingPower = value;
                    account.notifySubscribers(DataKey.BuyingPower);
                }
                break;
            }
            case 108: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.availBalance != value) {
                    account.availBalance = value;
                    account.notifySubscribers(DataKey.AvailBalance);
                }
                break;
            }
            case 115: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.marginLimit != value) {
                    account.marginLimit = value;
                    account.notifySubscribers(DataKey.MarginLimit);
                }
                break;
            }
            case 118: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.availStockMarketValue != value) {
                    account.availStockMarketValue = value;
                    account.notifySubscribers(DataKey.AvailStockMarketValue);
                }
                break;
            }
            case 130: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.buyingPowerCny != value) {
                    account.buyingPowerCny = value;
                    account.notifySubscribers(DataKey.BuyingPowerCNY);
                }
                break;
            }
            case 137: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.withdrawBalance != value) {
                    account.withdrawBalance = value;
                    account.notifySubscribers(DataKey.WithdrawBalance);
                }
                break;
            }
            case 153: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxWithdrawBalance != value) {
                    account.maxWithdrawBalance = value;
                    account.notifySubscribers(DataKey.MaxWithdrawBalance);
                }
                break;
            }
            case 179: {
                String value = st.getStringTrimmed(field, true);
                // Either side being null counts as a change, so a null value notifies every time
                // even when the stored value is already null.
                if (account.debtRatio == null || value == null || !account.debtRatio.equals(value)) {
                    account.debtRatio = value;
                    account.notifySubscribers(DataKey.DebtRatio);
                }
                break;
            }
            case 202: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.equityRatio != value) {
                    account.equityRatio = value;
                    account.notifySubscribers(DataKey.EquityRatio);
                }
                break;
            }
            case 203: {
                String value = st.getStringTrimmed(field, true);
                if (account.assetDebtRatio == null || value == null || !account.assetDebtRatio.equals(value)) {
                    account.assetDebtRatio = value;
                    account.notifySubscribers(DataKey.AssetDebtRatio);
                }
                break;
            }
            case 204: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.bankWithdrawableBalance != value) {
                    account.bankWithdrawableBalance = value;
                    account.notifySubscribers(DataKey.BankWithdrawableBalance);
                }
                break;
            }
            case 207: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxWithdrawBalanceBg != value) {
                    account.maxWithdrawBalanceBg = value;
                    account.notifySubscribers(DataKey.MaxWithdrawBalanceBG);
                }
                break;
            }
            case 289: {
                String value = st.getStringTrimmed(field, true);
                if (account.marginRatioRaw == null || value == null || !account.marginRatioRaw.equals(value)) {
                    account.marginRatioRaw = value;
                    account.notifySubscribers(DataKey.MarginRatioRaw);
                }
                break;
            }
            case 314: {
                // Two fields feed extraCredit: this one for every broker except OCS, and the one
                // at 440 only for OCS. Each broker therefore has a single source.
                if (userSettings.brokerCode != BrokerCode.OCS) {
                    double value = st.getDouble(field, Double.NaN, false);
                    if (account.extraCredit != value) {
                        account.extraCredit = value;
                        account.notifySubscribers(DataKey.ExtraCredit);
                    }
                }
                break;
            }
            case 335:
                // Remaining credit and margin limits come from a different pair of fields for each
                // loan module mode: 335/336 for None, 441/444 for Normal, and 458/459 for FW.
                // Fields that do not match the active mode are ignored.
                if (access.loanModuleMode == FlowType.None) {
                    account.setRemainCreditLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 336:
                if (access.loanModuleMode == FlowType.None) {
                    account.setRemainMarginLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 392: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.equityBalance != value) {
                    account.equityBalance = value;
                    account.notifySubscribers(DataKey.EquityBalance);
                }
                break;
            }
            case 393: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.initialMarginRequirement != value) {
                    account.initialMarginRequirement = value;
                    account.notifySubscribers(DataKey.InitialMarginRequirement);
                }
                break;
            }
            case 394: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.marginCallAmount != value) {
                    account.marginCallAmount = value;
                    account.notifySubscribers(DataKey.MarginCallAmount);
                }
                break;
            }
            case 408: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxDailyTranAmt != value) {
                    account.maxDailyTranAmt = value;
                    account.notifySubscribers(DataKey.MaxDailyTranAmt);
                }
                break;
            }
            case 409: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.minDailyTranAmt != value) {
                    account.minDailyTranAmt = value;
                    account.notifySubscribers(DataKey.MinDailyTranAmt);
                }
                break;
            }
            case 410: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.usedDailyTranAmt != value) {
                    account.usedDailyTranAmt = value;
                    account.notifySubscribers(DataKey.UsedDailyTranAmt);
                }
                break;
            }
            case 428: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.equity != value) {
                    account.equity = value;
                    account.notifySubscribers(DataKey.Equity);
                }
                break;
            }
            case 429: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.mmr != value) {
                    account.mmr = value;
                    account.notifySubscribers(DataKey.MMR);
                }
                break;
            }
            case 431: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.excessEquity != value) {
                    account.excessEquity = value;
                    account.notifySubscribers(DataKey.ExcessEquity);
                }
                break;
            }
            case 434: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxWithdrawableAmt != value) {
                    account.maxWithdrawableAmt = value;
                    account.notifySubscribers(DataKey.MaxWithdrawableAmt);
                }
                break;
            }
            case 436: {
                String value = st.getStringTrimmed(field, true);
                if (account.marginRatioHsc == null || value == null || !account.marginRatioHsc.equals(value)) {
                    account.marginRatioHsc = value;
                    account.notifySubscribers(DataKey.MarginRatioHSC);
                }
                break;
            }
            case 440: {
                if (userSettings.brokerCode == BrokerCode.OCS) {
                    double value = st.getDouble(field, Double.NaN, false);
                    if (account.extraCredit != value) {
                        account.extraCredit = value;
                        account.notifySubscribers(DataKey.ExtraCredit);
                    }
                }
                break;
            }
            case 441:
                if (access.loanModuleMode == FlowType.Normal) {
                    account.setRemainMarginLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 444:
                if (access.loanModuleMode == FlowType.Normal) {
                    account.setRemainCreditLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 458:
                if (access.loanModuleMode == FlowType.FW) {
                    account.setRemainCreditLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 459:
                if (access.loanModuleMode == FlowType.FW) {
                    account.setRemainMarginLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 465: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.estCiaAmt != value) {
                    account.estCiaAmt = value;
                    account.notifySubscribers(DataKey.EstCIAAmt);
                }
                break;
            }
            case 466: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.estCiaFee != value) {
                    account.estCiaFee = value;
                    account.notifySubscribers(DataKey.EstCIAFee);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Unlike the balance setters, this writes quote values without comparing them first and fires
     * no change notifications.
     */
    public final void applyMarketInfo(FieldStore st, FieldKey field, MarketQuote mi) {
        if (field == FieldKey.None) return;
        String value;

        switch (field.ordinal()) {
            case 374:
                // The value is read but not stored.
                st.getStringTrimmed(field, true);
                break;
            case 375:
                value = st.getStringTrimmed(field, true);
                mi.attributes.set(Language.English, value);
                break;
            case 376:
                value = st.getString(field);
                // The local-language name is stored under Vietnamese on Vietnam builds and under
                // Traditional Chinese otherwise. Hong Kong builds also store a Simplified Chinese
                // conversion of it.
                mi.attributes.set(isVietnam ? Language.Vietnam : Language.TraditionalChinese, value);
                if (isHongKong) {
                    String sDelayedQuote = StringUtils.toSimplifiedChinese(value);
                    mi.attributes.set(Language.SimplifiedChinese, sDelayedQuote);
                }
                break;
            case 377:
                double price = st.getDouble(field, Double.NaN, false);
                mi.ask = price;
                break;
            case 378:
                price = st.getDouble(field, Double.NaN, false);
                mi.mid = price;
                break;
            case 379:
                price = st.getDouble(field, Double.NaN, false);
                mi.last = price;
                break;
            case 380:
                value = st.getStringTrimmed(field, true);
                // An unparsable or missing rank becomes Integer.MIN_VALUE.
                int rank = StringUtils.parseInt(value, Integer.MIN_VALUE, true);
                mi.volumeRank = rank;
                break;
            case 381:
                value = st.getStringTrimmed(field, true);
                rank = StringUtils.parseInt(value, Integer.MIN_VALUE, true);
                mi.sessionRank = rank;
                break;
            default:
                break;
        }
    }

    /**
     * Only Vietnam builds use this. It collects good-till-date times for each exchange and hands
     * them to the matching index markets. Nothing is changed when the message has no usable
     * entries.
     */
    public final void updateIndexMembers(FixMessage msg) {
        if (!isVietnam) return;
        ArrayList<Event> all = null;
        int offset = 0;
        Market market = userSettings.getStock("SI_G2Trade");
        if (market != null) {
            offset = market.offset;
        }

        Channel block = msg.findBlock(OrderRequestType.EXCHG_GOOD_TILL_DATE);
        if (block != null) {
            all = new ArrayList<>();
            for (FieldStore st : block.items) {
                String sym = st.getStringTrimmed(FieldKey.COUNTRY, true);
                String evt = st.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                String date = st.getStringTrimmed(FieldKey.CURR_TRADE_DATE, true);
                // Dates are parsed with the offset of the SI_G2Trade market. When that market is
                // absent the offset is 0.
                Date time = StringUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss", offset);
                if (ValueChecks.isEmpty(sym)
                        || ValueChecks.isEmpty(evt)
                        || ValueChecks.isInvalidDate(time)) {
                    continue;
                }
                all.add(new Event(sym, evt, time));
            }
        }

        if (all == null || all.size() <= 0) return;
        ArrayList<Date> hoseItems = new ArrayList<>();
        ArrayList<Date> hnxItems = new ArrayList<>();
        ArrayList<Date> ucopItems = new ArrayList<>();

        MarketCode exchange;
        for (Event event : all) {
            // Only entries whose country matches the local country code are used.
            if (ValueChecks.isEmpty(event.title)
                    || !event.title.equalsIgnoreCase(appSettings.region.toString())) {
                continue;
            }
            short code = parseExchangeId(event.detail);
            exchange = MarketCode.None;
            // Ids 4 (futures) and 99 (all) are recognised here but fall into the default branch
            // below, so they are dropped.
            if (code == 1) {
                exchange = MarketCode.HOSE;
            } else if (code == 2) {
                exchange = MarketCode.HNX;
            } else if (code == 3) {
                exchange = MarketCode.UPCOM;
            } else if (code == 4) {
                exchange = MarketCode.FUTURES;
            } else if (code == 99) {
                exchange = MarketCode.ALL;
            }
            switch (exchange) {
                case HOSE:
                    hoseItems.add(event.time);
                    break;
                case HNX:
                    hnxItems.add(event.time);
                    break;
                case UPCOM:
                    ucopItems.add(event.time);
                    break;
                default:
                    break;
            }
        }

        // Each index receives its list even when that list is empty.
        Market vnindex = userSettings.getStock("VNIDX");
        if (vnindex != null) {
            vnindex.addGtds(hoseItems, true);
        }
        Market hnx = userSettings.getStock("HNXIDX");
        if (hnx != null) {
            hnx.addGtds(hnxItems, true);
        }
        Market ucom = userSettings.getStock("UPCOMIDX");
        if (ucom != null) {
            ucom.addGtds(ucopItems, true);
        }
    }

    /**
     * Copies one OTP-related field into the user settings and fires a change when the value
     * differs. The OTP flag is the exception: it is updated silently.
     */
    public final void applyOtpSetting(FieldStore st, FieldKey field) {
        if (field == null || field.equals(FieldKey.None)) return;
        String s;
        int timeOffset;
        boolean otp = false;

        switch (field.ordinal()) {
            case 35: {
                boolean flag = StringUtils.parseBoolean(st.getStringTrimmed(field, true), false);
                if (userSettings.otpFlag != flag) {
                    userSettings.otpFlag = flag;
                }
                break;
            }
            case 244:
                s = st.getStringTrimmed(field, true);
                // A missing or unparsable wait time is stored as Integer.MIN_VALUE.
                int wTime = StringUtils.parseInt(s, Integer.MIN_VALUE, true);
                if (userSettings.otpWaitTime != wTime) {
                    userSettings.otpWaitTime = wTime;
                    userSettings.notifySubscribers(DataKey.OTPWaitTime);
                }
                break;
            case 288:
                timeOffset = userSettings.timeOffset;
                s = st.getStringTrimmed(field, true);
                // The request time is parsed as a time of day and shifted by the user's time
                // offset.
                userSettings.setOtpReqTime(StringUtils.parseDate(s, "HH:mm:ss", timeOffset));
                break;
            case 295:
                s = st.getStringTrimmed(field, true);
                if (userSettings.otpSupportNum == null || s == null || !userSettings.otpSupportNum.equals(s)) {
                    userSettings.otpSupportNum = s;
                    userSettings.notifySubscribers(DataKey.OTPSupportNum);
                }
                break;
            case 321:
            case 322: {
                s = st.getStringTrimmed(field, true);
                // OTP counts as required for any non-empty value other than "0". The raw value is
                // also kept as the OTP method. Both fields 321 and 322 write the same settings, so
                // whichever comes last wins.
                if (!ValueChecks.isEmpty(s) && !s.equals("0")) {
                    otp = true;
                }
                if (userSettings.needOtp != otp) {
                    userSettings.needOtp = otp;
                    userSettings.notifySubscribers(DataKey.IsNeedOTP);
                }
                if (userSettings.otpMethod == null || s == null || !userSettings.otpMethod.equals(s)) {
                    userSettings.otpMethod = s;
                    userSettings.notifySubscribers(DataKey.OTPMethod);
                }
                break;
            }
            case 323:
                s = st.getStringTrimmed(field, true);
                if (!ValueChecks.isEmpty(s) && !s.equals("0")) {
                    otp = true;
                }
                if (userSettings.needOtpChgPwd != otp) {
                    userSettings.needOtpChgPwd = otp;
                    userSettings.notifySubscribers(DataKey.IsNeedOTPChgPwd);
                }
                break;
            case 324:
                s = st.getStringTrimmed(field, true);
                if (userSettings.smsNum == null || s == null || !userSettings.smsNum.equals(s)) {
                    userSettings.smsNum = s;
                    userSettings.notifySubscribers(DataKey.SmsNum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Vietnam rows show the name of the cached quote for their code, so the quote is made ready
     * (created and requested) when a code arrives without its name.
     */
    public final void refreshStockName(String code) {
        this.getQuote(code);
    }
}
