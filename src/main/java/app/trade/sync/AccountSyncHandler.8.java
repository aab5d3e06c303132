package app.trade.sync;

import app.common.DateUtils;
import app.common.language.Language;
import app.config.PortfolioCache;
import app.field.DataKey;
import app.field.FunctionRight;
import app.field.IdentityType;
import app.account.model.ClientInfo;
import app.account.model.TradingAccount;
import app.model.key.PairKey;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.model2.record.NamedRecord;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.ui.BaseApplication;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication context = (BaseApplication) BaseApplication.appContext;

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
                                        client.notifyChanged(DataKey.AuthPersonID);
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
                                                client.notifyChanged(DataKey.AuthPersonID);
                                            }
                                        }
                                        isLinkedAccountChanged = true;
                                    }
                                }
                                if (isLinkedAccountChanged) {
                                    client.notifyChanged(DataKey.AuthPersons);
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
                                                person.notifyChanged(DataKey.APClientID);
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
                                            if (person.docType != idt) {
                                                person.docType = idt;
                                                person.notifyChanged(DataKey.DocType);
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
                                            person.setIssueDate(DateUtils.parseDate(data.getStringTrimmed(key, true), "yyyyMMdd-HHmmss", Constants.timeZoneOffset));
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
                                                person.notifyChanged(DataKey.AType);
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
                                            portfolioCache.authPersons.get(index).merge(person);
                                        }
                                    }
                                }
                                // clientKeyChanged is reassigned on every branch above, so the
                                // true set when it is declared never reaches this check.
                                if (clientKeyChanged) {
                                    portfolioCache.notifyChanged(DataKey.Customers);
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
            NamedRecord result = new NamedRecord(baseRequest.requestId, message.messageType, message.success);
            result.text = baseRequest.text;
            result.kind = baseRequest.kind;
            result.scope = baseRequest.scope;
            result.flags = baseRequest.flags;
            result.errorCodeText = message.errorCodeText;
            result.errorMessage = message.errorMessage;
            result.empty = message.isEmpty();
            // A failed message carries no query time, so the default time is used in its place.
            result.queryTime = message.success ? message.parseQueryTime(Constants.timeZoneOffset) : StringUtils.defaultTime();
            this.context.themeManager.publish(result);
        }
    }
}
