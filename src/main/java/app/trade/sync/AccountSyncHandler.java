package app.trade.sync;

import app.ui.BaseApplication;
import app.config.PortfolioCache;
import app.config.loader.ProfileManager;
import app.config.loader.TickSizeTable;
import app.field.CashLedgerType;
import app.field.ConnectionState2;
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
import com.app.common.util.StringUtils;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;

import java.util.ArrayList;
import java.util.Locale;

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
                        if (!lib.support.util.text.StringUtils.isNullOrEmpty(refId)) {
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
                                            tr.notifyChanged(DataKey.Currency);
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
                                        tr.setSettleDate(StringUtils.parseDate(fs.getStringTrimmed(fid, true), "yyyyMMdd-HHmmss", userSettings.timeZoneOffset));
                                    }
                                    break;

                                    case 178: {
                                        tr.setTradeDate(StringUtils.parseDate(fs.getStringTrimmed(fid, true), "yyyyMMdd-HHmmss", userSettings.timeZoneOffset));
                                    }
                                    break;

                                    case 452: {
                                        CashLedgerType text = parseTransactionType(fs.getStringTrimmed(fid, true));
                                        if (tr.lkType != text) {
                                            tr.lkType = text;
                                            tr.notifyChanged(DataKey.LkType);
                                        }
                                    }
                                    break;

                                    case 405: {
                                        InstrumentCategory text = parseSubType(fs.getStringTrimmed(fid, true));
                                        if (tr.trType != text) {
                                            tr.trType = text;
                                            tr.notifyChanged(DataKey.TrType);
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
                                            tr.notifyChanged(DataKey.Deposit);
                                        }
                                    }
                                    break;

                                    case 163: {
                                        double flt = fs.getDouble(fid, Double.NaN, false);
                                        if (tr.withdraw != flt) {
                                            tr.withdraw = flt;
                                            tr.notifyChanged(DataKey.Withdraw);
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
                        if (data.get(i).isSubEntry) {
                            // A probe with the same refId and sequence 0 is looked up in the
                            // batch. A sub-entry is flagged only when such a match exists, so this
                            // relies on TradeRecord equality matching that probe to a main entry.
                            int idx = data.indexOf(new TradeRecord(data.get(i).refId, 0L));
                            boolean hasPropResult = (idx > -1 && idx < data.size());

                            if (hasPropResult)
                                data.get(i).hasMainEntry = true;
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
                                    cache.cashStatements.get(idx).merge(th);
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
                    cache.notifyChanged(DataKey.CashStatements);
            }

            //post
            NamedRecord result = new NamedRecord(textReq.priority, msg.messageType, msg.success);
            result.kind = textReq.kind;
            result.scope = textReq.scope;
            result.flags = textReq.flags;
            result.errorCode = msg.errorCodeText;
            result.errorMessage = msg.errorMessage;
            result.empty = msg.isEmpty();
            // On failure no query time is parsed from the reply, and the library default time is
            // used instead.
            result.time = msg.success ? msg.parseQueryTime(userSettings.timeZoneOffset) : lib.support.util.text.StringUtils.defaultTime();
            result.text = textReq.text;

            context.themeManager.post(result);
        }
    }

    public final void handleMovements(FixMessage msg, RequestBase req) {
        if (req instanceof BaseRequest) {
            BaseRequest textReq = (BaseRequest) req;

            TextRecord result = new TextRecord(textReq.priority, msg.messageType, msg.success);
            result.kind = textReq.kind;
            result.scope = textReq.scope;
            result.flags = textReq.flags;
            result.errorCode = msg.errorCodeText;
            result.errorMessage = msg.errorMessage;
            result.empty = msg.isEmpty();
            result.text = textReq.text;

            if (msg.success) {
                FieldStore fs = msg.findFirstSection(OrderRequestType.DEFAULT);

                if (fs != null) {
                    for (FieldKey fid : fs.values.keySet()) {
                        // Movement id and creation time are read by fixed key, so the loop leaves
                        // the last assignment in place. With no fields the result keeps its
                        // defaults.
                        result.movementId = fs.getStringTrimmed(FieldKey.MOVEMENT_ID, true);
                        // The creation time uses the pattern "yyyy-MM-dd HH:mm:ss.SSS", unlike the
                        // compact pattern used elsewhere in this class.
                        result.time = StringUtils.parseDate(fs.getStringTrimmed(FieldKey.CREATE_TIME, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZoneOffset);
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
                if (!lib.support.util.text.StringUtils.isNullOrEmpty(textReq.loginId) && textReq.loginId.equals(userSettings.loginId)) {
                    // The live login password and the stored password are set to the same new
                    // value together.
                    userSettings.loginPassword = userSettings.storedPassword = textReq.credential;

                    // The flag is raised and notified once. A later successful change does not
                    // notify again.
                    if (!userSettings.reserved6) {
                        userSettings.reserved6 = true;
                        userSettings.notifyChanged(DataKey.IsSetPassword);
                    }
                }
            }

            //post
            NamedRecord result = new NamedRecord(textReq.priority, msg.messageType, msg.success);
            result.kind = textReq.kind;
            result.scope = textReq.scope;
            result.flags = textReq.flags;
            result.errorCode = msg.errorCodeText;
            result.errorMessage = msg.errorMessage;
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
                if (!lib.support.util.text.StringUtils.isNullOrEmpty(textReq.loginId) && textReq.loginId.equals(userSettings.loginId)) {
                    userSettings.tradePin = textReq.credential;

                    if (!userSettings.isSetTradePin) {
                        userSettings.isSetTradePin = true;
                        userSettings.notifyChanged(DataKey.IsSetTradePIN);
                    }
                }
            }

            //post
            NamedRecord result = new NamedRecord(textReq.priority, msg.messageType, msg.success);
            result.kind = textReq.kind;
            result.scope = textReq.scope;
            result.flags = textReq.flags;
            result.errorCode = msg.errorCodeText;
            result.errorMessage = msg.errorMessage;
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

                if (!lib.support.util.text.StringUtils.isNullOrEmpty(clientId)) {
                    // The client entry is fetched with create enabled, so the first reply for a
                    // client creates its cache entry.
                    TradingAccount entry = dataStore.getClient(clientId, true);
                    ConnectionState2 status = ConnectionState2.None;

                    // Without a bank gateway indicator the status stays None, whatever the offline
                    // flag says.
                    if (hasGateway)
                        status = (isOffline) ? ConnectionState2.Offline : ConnectionState2.Online;

                    if (entry.status != status) {
                        entry.status = status;
                        entry.notifyChanged(DataKey.BankGWType);
                    }

                    entry.setAccountType(parseCategory(accountType));

                    for (FieldKey fid : backInfo.values.keySet()) {
                        if (fid == FieldKey.None)
                            continue;

                        // cases are FieldKey ordinals
                        switch (fid.ordinal()) {
                            case 282:
                                entry.setName(backInfo.getString(fid), Language.English);
                                break;

                            case 284:
                                entry.setName(backInfo.getString(fid), Language.Vietnam);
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
                                    entry.notifyChanged(DataKey.CustomerID);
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
                                entry.setPhoneNo(backInfo.getStringTrimmed(fid, true));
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

                    if (!lib.support.util.text.StringUtils.isNullOrEmpty(clientId)) {
                        boolean hasChanged = false;

                        // Pruning and adding happen under one lock on the bank account list, so
                        // other code that locks on it never sees the list between removing and
                        // re-adding.
                        synchronized (cache.bankAccounts) {
                            if (cache.bankAccounts.size() > 0) {
                                // drop this client's temporary accounts that are no longer reported
                                ArrayList<BankAccount> removed = new ArrayList<BankAccount>();

                                for (BankAccount ba : cache.bankAccounts) {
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
                                    if (ba != null && ba.isValid()) {
                                        int idx = cache.bankAccounts.indexOf(ba);
                                        boolean hasResult = (idx > -1 && idx < cache.bankAccounts.size());

                                        if (hasResult) {
                                            cache.bankAccounts.get(idx).merge(ba);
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
                            cache.notifyChanged(DataKey.BankAccounts);
                    }
                }
            }

            FieldStore customerInfo = msg.findFirstSection(OrderRequestType.CUSTOMER_INFO);

            // Customer details are handled independently of the client-info section and are
            // applied even when no client id was found.
            if (customerInfo != null && customerInfo.contains(FieldKey.CUSTOMER_ID)) {
                String customerId = customerInfo.getStringTrimmed(FieldKey.CUSTOMER_ID, true);

                if (!lib.support.util.text.StringUtils.isNullOrEmpty(customerId)) {
                    SecondaryClient entry = dataStore.getCustomer(customerId, true);

                    for (FieldKey fid : customerInfo.values.keySet()) {
                        // The entry is checked inside the loop, so a null customer entry skips
                        // every field.
                        if (fid == FieldKey.None || entry == null)
                            continue;

                        // cases are FieldKey ordinals
                        switch (fid.ordinal()) {
                            case 282:
                                entry.setName(customerInfo.getString(fid), Language.English);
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
                                entry.setStatementDate(StringUtils.parseDate(strTime, "yyyyMMdd-HHmmss", userSettings.timeZoneOffset));
                            }
                            break;

                            case 302: {
                                String strTime = customerInfo.getStringTrimmed(fid, true);
                                entry.setLicenceExpiry(StringUtils.parseDate(strTime, "yyyyMMdd-HHmmss", userSettings.timeZoneOffset));
                            }
                            break;

                            case 303: {
                                String gender = customerInfo.getStringTrimmed(fid, true);
                                Gender value = Gender.None;

                                if (!lib.support.util.text.StringUtils.isNullOrEmpty(gender)) {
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
                                    entry.notifyChanged(DataKey.Gender);
                                }
                            }
                            break;

                            case 304: {
                                String value = customerInfo.getStringTrimmed(fid, true);

                                if (entry.occupation == null || value == null || !entry.occupation.equals(value)) {
                                    entry.occupation = value;
                                    entry.notifyChanged(DataKey.Occupation);
                                }
                            }
                            break;

                            case 312: {
                                String str = customerInfo.getString(fid);

                                if (entry.remark == null || str == null || !entry.remark.equals(str)) {
                                    entry.remark = str;
                                    entry.notifyChanged(DataKey.Remark);
                                }
                            }
                            break;

                            case 309: {
                                String str = customerInfo.getStringTrimmed(fid, true);

                                if (entry.nationality == null || str == null || !entry.nationality.equals(str)) {
                                    entry.nationality = str;
                                    entry.notifyChanged(DataKey.Nationality);
                                }
                            }
                            break;

                            case 294:
                                entry.setPhoneNo(customerInfo.getStringTrimmed(fid, true));
                                break;

                            case 279: {
                                String str = customerInfo.getStringTrimmed(fid, true);

                                if (entry.nickname == null || str == null || !entry.nickname.equals(str)) {
                                    entry.nickname = str;
                                    entry.notifyChanged(DataKey.PhoneCode);
                                }
                            }
                            break;

                            case 285:
                                entry.setTelephoneNo(customerInfo.getString(fid));
                                break;

                            // The secondary name is stored as Vietnamese or Traditional Chinese by
                            // market. No Simplified Chinese copy is derived here.
                            case 284:
                                if (ConnectionManager.isVietnam)
                                    entry.setName(customerInfo.getString(fid), Language.Vietnam);
                                else
                                    entry.setName(customerInfo.getString(fid), Language.TraditionalChinese);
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
            result.text = textReq.text;
            result.kind = textReq.kind;
            result.scope = textReq.scope;
            result.flags = textReq.flags;
            result.errorCode = msg.errorCodeText;
            result.errorMessage = msg.errorMessage;
            result.empty = msg.isEmpty();
            result.time = msg.success ? msg.parseQueryTime(userSettings.timeZoneOffset) : lib.support.util.text.StringUtils.defaultTime();
            context.themeManager.post(result);
        }
    }

}
