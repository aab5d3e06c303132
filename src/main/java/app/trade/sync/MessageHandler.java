/*
 * Turns JSON messages from a futures feed into updates of session state, the portfolio cache and
 * market quotes, and posts result records to the UI for messages that answer a request. onMessage
 * finds the pending request by the message's count, borrows its type when the message has none,
 * dispatches on the type's ordinal to an inline block or an on* handler, then logs latency for
 * matched requests and decrements the pending count. Most handlers pass each JSON key to an
 * apply*Field method that writes one model field and notifies subscribers on a change. Account
 * numbers are stored with an "(F)" suffix from toFuturesAccNo.
 */
package app.trade.sync;

import app.logging.Logger;
import app.compat.StringUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.protocol.message.ActionType;
import app.protocol.message.DefinitionType;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.trade.enums.OrderStatus;
import app.trade.enums.ProductType;
import app.ui.BaseApplication;
import app.field.Country;
import app.field.DataKey;
import app.field.Gender;
import app.field.MarginStatus;
import app.field.MarketActionCode;
import app.field.MarketCode;
import app.field.OrderAction;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.TransferType;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Coordinate;
import app.model2.Instrument;
import app.model2.Market;
import app.account.model.BankAccount;
import app.account.model.Account;
import app.account.model.CurrencyBalance;
import app.account.model.OrderInfo;
import app.account.model.Order;
import app.account.model.OrderInstr;
import app.account.model.Position;
import app.account.model.SecondaryClient;
import app.account.model.TradingAccount;
import app.account.model.TransactionRecord;
import app.market.model.ExpirySeries;
import app.market.model.Leg;
import app.market.model.OptionChain;
import app.market.model.PriceRange;
import app.market.model.Watchlist;
import app.data.context.TradeLogEntry;
import app.data.context.Quote;
import app.model2.record.DetailRecord;
import app.model2.record.LabelRecord;
import app.model2.record.NamedRecord;
import app.model2.record.TextRecord;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.RequestBase;
import app.cache.request.TextRequest;
import app.config.PortfolioCache;
import app.config.SessionState;
import base.data.json.util.JSONValue;
import app.render.util.ChartHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits worker, userSettings, dataStore, configSource, appSettings, tradeCache and isVietnam
 * from ConnectionManager. The handlers below read and write the session and cache objects through
 * those fields, and getQuote is overridden to stamp futures market fields on quotes that are new.
 */
public class MessageHandler extends ConnectionManager {
    /**
     * Application object taken from the static appContext when the handler is created. Its
     * themeManager receives the posted result records, its displayInfo holds the registered price
     * formats, and its appInfo saves state after a token update.
     */
    public BaseApplication dataMgr = (BaseApplication) BaseApplication.appContext;

    /**
     * Starts the feed processing thread unless one is already alive. A worker whose state is
     * TERMINATED is replaced by a new thread bound to this handler, while a live worker is kept as
     * it is.
     */
    public MessageHandler() {
        super();
        if (worker == null || worker.getState() == Thread.State.TERMINATED) {
            worker = new FeedQueueThread(this, "G2FFProcessThread");
            worker.start();
        }
    }

    /**
     * Stops the worker when the handler is finalized: the thread is interrupted and the reference
     * cleared, so a later constructor sees null and starts a fresh thread; the superclass
     * finalizer then runs.
     */
    @Override
    public void finalize() throws Throwable {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        super.finalize();
    }

    /**
     * Handles one decoded message. A null message is ignored. Every other message, whatever its
     * type, ends with the pending count for msg.count being decremented, so a handler that returns
     * early from its own checks still releases the request slot.
     */
    public void onMessage(final Message msg) {
        if (msg == null) {
            return;
        }

        // msg.count keys the request that produced this message. The request supplies the fields
        // copied into the records posted back to the UI and the start time for the latency log; it
        // is null when nothing is pending under that count.
        final BaseRequest req = (BaseRequest) this.userSettings.getOrderById(msg.count);
        // Only a message typed None borrows the request's type; a message that names its own type
        // keeps it even when a request exists.
        if (req != null && msg.type.equals(MessageType.None)) {
            msg.type = req.messageType;
        }
        // Log tag used by the latency line after the switch.
        final String tag = "G2FFDataMgr";
        // Dispatch on the position of the message type in the protocol enum.
        switch (msg.type.ordinal()) {
            // Four type ordinals share the product list handler, which posts a request record
            // carrying the request's values.
            case 3:
            case 8:
            case 9:
            case 30:
                onProductList(msg, req);
                break;
            // Server time update: the datetime field is parsed in the session time zone with the
            // yyyyMMddHHmmss pattern and becomes the server time of the SI_G2FF market.
            case 5: {
                final JSONObject json = msg.json;
                if (json != null && JSONValue.isValid(json)) {
                    final Date date = JSONValue.parseDate(json, "datetime", this.userSettings.timeZone, "yyyyMMddHHmmss");
                    // The parsed value is compared by reference with JSONValue.emptyDate(), and
                    // only a different object is stored.
                    if (date != JSONValue.emptyDate()) {
                        this.userSettings.getStock("SI_G2FF").setSrvTime(date);
                    }
                }
                break;
            }
            // Permission flags: each known key updates one flag, unknown or empty keys are
            // skipped, and subscribers are notified only when a flag actually changes.
            case 6: {
                final JSONObject json = msg.json;
                if (json != null && JSONValue.isValid(json)) {
                    final Iterator<String> iter = json.keys();
                    while (iter.hasNext()) {
                        final String key = iter.next();
                        if (JSONValue.isEmpty(key)) {
                            continue;
                        }
                        switch (key) {
                            case "isCashTransferOTP": {
                                // A missing value reads as false, which takes the key out of the
                                // OTP list.
                                final boolean needOtp = JSONValue.getBoolean(json, key, false);
                                final PermissionManager settings = this.configSource;
                                // The list entry is the key built from the cash transfer target in
                                // futures mode, so only that screen's OTP requirement is affected.
                                final String otpKey = settings.makeKey(DeepLinkTarget.CashTransfer, ScreenMode.Futures);
                                final ArrayList<String> list = PermissionManager.otpBlockedKeys;
                                boolean changed = false;
                                // The static list is locked across the contains check and the add
                                // or remove, so two updates cannot insert the key twice. The
                                // notification is sent after the lock is released.
                                synchronized (list) {
                                    if (needOtp) {
                                        if (!list.contains(otpKey)) {
                                            list.add(otpKey);
                                            changed = true;
                                        }
                                    } else if (list.contains(otpKey)) {
                                        list.remove(otpKey);
                                        changed = true;
                                    }
                                }
                                if (changed) {
                                    settings.notifySubscribers(DataKey.NeedOTPList);
                                }
                                break;
                            }
                            case "isCashTransferInternal": {
                                final PermissionManager settings = this.configSource;
                                // Enables or disables internal cash transfer for this feed; the
                                // flag defaults to false when absent and is announced only when it
                                // differs.
                                final boolean allow = JSONValue.getBoolean(json, key, false);
                                if (settings.enableG2FFCashTran != allow) {
                                    settings.enableG2FFCashTran = allow;
                                    settings.notifySubscribers(DataKey.IsEnableG2FFCashTranInternal);
                                }
                                break;
                            }
                            case "isNeedTradePin": {
                                final SessionState session = this.userSettings;
                                // Whether futures orders need a trade PIN; like the other flags it
                                // defaults to false and notifies only on a change.
                                final boolean need = JSONValue.getBoolean(json, key, false);
                                if (session.needFuturesTradePin != need) {
                                    session.needFuturesTradePin = need;
                                    session.notifySubscribers(DataKey.IsNeedFuturesTradePIN);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                break;
            }
            // Result of an order request: builds a label record for the UI from the request and,
            // when the reply is finished with valid JSON, from the returned order id and sequence
            // number.
            case 10: {
                // Without a DetailRequest no record can be built, so this case only reaches the
                // latency log and the pending decrement after the switch.
                if (!(req instanceof DetailRequest)) {
                    break;
                }
                final RequestBase detReq = (DetailRequest) req;
                JSONObject json;
                String uniqueOrderID;
                String osn;
                if (msg.isFinished() && (json = msg.json) != null && JSONValue.isValid(json)) {
                    final String str1 = JSONValue.getString(json, "orderID");
                    final String str2 = JSONValue.getString(json, "subOrderID");
                    toFuturesAccNo(JSONValue.getString(json, "accNo"));
                    toOrderStatus(OrderStatus.fromCode(JSONValue.getInt(json, "orderStatus")));
                    // toOrderId joins the two ids: orderID 123 with subOrderID 2 gives 123-2, an
                    // empty subOrderID gives 123, and an empty orderID gives null.
                    uniqueOrderID = toOrderId(str1, str2);
                    osn = JSONValue.getString(json, "orderSeqNo");
                } else {
                    uniqueOrderID = null;
                    osn = null;
                }
                // The record takes its priority from the request and its finished state from the
                // message; the request's kind, scope and flags become mode, screenMode and urlKey.
                final LabelRecord lr = new LabelRecord(detReq.priority, msg.type, uniqueOrderID, msg.isFinished());
                lr.mode = detReq.kind;
                lr.screenMode = detReq.scope;
                lr.urlKey = detReq.flags;
                lr.state = String.valueOf(msg.state);
                lr.tracker = msg.tracker.toString();
                // When no order id is known, the display id is assembled from the "-- [OSN: "
                // prefix, the sequence number or an empty string, and "]", so the record still
                // identifies the order by its sequence number.
                lr.displayId = !JSONValue.isEmpty(uniqueOrderID) ? uniqueOrderID
                        : ChartHelpers.appendTwo(ChartHelpers.startBuilder("-- [OSN: "), JSONValue.isEmpty(osn) ? "" : osn, "]");
                lr.label = uniqueOrderID;
                lr.hint = detReq.text;
                // Record time is the SI_G2FF market time from timestamp(), or the empty date when
                // that market is missing.
                lr.date = timestamp();
                this.dataMgr.themeManager.post(lr);
                break;
            }
            // Second kind of order result: the JSON is read even for unfinished replies, a missing
            // order id falls back to the request's orderKey, and a finished reply also pushes the
            // mapped status onto the cached order.
            case 11: {
                if (!(req instanceof DetailRequest)) {
                    break;
                }
                final DetailRequest detReq = (DetailRequest) req;
                final JSONObject json = msg.json;
                String uniqueOrderID;
                if (json != null && JSONValue.isValid(json)) {
                    final String orderNo = JSONValue.getString(json, "orderID");
                    final String subOrderNo = JSONValue.getString(json, "subOrderID");
                    toFuturesAccNo(JSONValue.getString(json, "accNo"));
                    final OrderStatusCode statusCode = toOrderStatus(OrderStatus.fromCode(JSONValue.getInt(json, "orderStatus")));
                    uniqueOrderID = toOrderId(orderNo, subOrderNo);
                    if (JSONValue.isEmpty(uniqueOrderID)) {
                        // The id the request was made for is used when the reply carries none, so
                        // the record and the status update still name an order.
                        uniqueOrderID = detReq.orderKey;
                    }
                    if (msg.isFinished() && !JSONValue.isEmpty(uniqueOrderID)) {
                        // When the lookup returns null, the status reaches the UI only through the
                        // posted record.
                        final OrderInfo ol = this.dataStore.getFuturesOrder(uniqueOrderID, false);
                        if (ol != null) {
                            // Status and amend/cancel permissions change, with a Status
                            // notification, only on a new value, while setRawStatus runs each time
                            // the order is found.
                            if (ol.status != statusCode) {
                                ol.status = statusCode;
                                ol.updateAllowAmendOrCancel();
                                ol.notifySubscribers(DataKey.Status);
                            }
                            ol.setRawStatus(statusCode);
                        }
                    }
                } else {
                    uniqueOrderID = null;
                }
                final LabelRecord lr = new LabelRecord(detReq.priority, msg.type, uniqueOrderID, msg.isFinished());
                lr.mode = detReq.kind;
                lr.screenMode = detReq.scope;
                lr.urlKey = detReq.flags;
                lr.state = String.valueOf(msg.state);
                lr.tracker = msg.tracker.toString();
                lr.hint = detReq.text;
                // Unlike the first order result, the display id has no OSN fallback here and may
                // be null.
                lr.displayId = uniqueOrderID;
                lr.label = uniqueOrderID;
                lr.date = timestamp();
                this.dataMgr.themeManager.post(lr);
                break;
            }
            // Same flow as the previous case, except that the JSON is read only for finished
            // replies, so an unfinished one posts a record with a null order id.
            case 12: {
                if (!(req instanceof DetailRequest)) {
                    break;
                }
                final DetailRequest detReq = (DetailRequest) req;
                JSONObject json;
                String uniqueOrderID;
                if (msg.isFinished() && (json = msg.json) != null && JSONValue.isValid(json)) {
                    final String str1 = JSONValue.getString(json, "orderID");
                    final String str2 = JSONValue.getString(json, "subOrderID");
                    toFuturesAccNo(JSONValue.getString(json, "accNo"));
                    final OrderStatusCode statusCode = toOrderStatus(OrderStatus.fromCode(JSONValue.getInt(json, "orderStatus")));
                    uniqueOrderID = toOrderId(str1, str2);
                    if (JSONValue.isEmpty(uniqueOrderID)) {
                        uniqueOrderID = detReq.orderKey;
                    }
                    if (msg.isFinished() && !JSONValue.isEmpty(uniqueOrderID)) {
                        final OrderInfo ol = this.dataStore.getFuturesOrder(uniqueOrderID, false);
                        if (ol != null) {
                            if (ol.status != statusCode) {
                                ol.status = statusCode;
                                ol.updateAllowAmendOrCancel();
                                ol.notifySubscribers(DataKey.Status);
                            }
                            ol.setRawStatus(statusCode);
                        }
                    }
                } else {
                    uniqueOrderID = null;
                }
                final LabelRecord lr = new LabelRecord(detReq.priority, msg.type, uniqueOrderID, msg.isFinished());
                lr.mode = detReq.kind;
                lr.screenMode = detReq.scope;
                lr.urlKey = detReq.flags;
                lr.state = String.valueOf(msg.state);
                lr.tracker = msg.tracker.toString();
                lr.hint = detReq.text;
                lr.displayId = uniqueOrderID;
                lr.label = uniqueOrderID;
                lr.date = timestamp();
                this.dataMgr.themeManager.post(lr);
                break;
            }
            // Order book for one account: each entry becomes a new OrderInfo filled field by
            // field, and the full list is handed to updateOrders in one call. A request record is
            // posted whether or not the data was usable.
            case 13: {
                if (msg.isFinished() && (msg.json != null) && JSONValue.isValid(msg.json)) {
                    final String accNo = this.toFuturesAccNo(JSONValue.getString(msg.json, "accNo"));
                    JSONValue.getInt(msg.json, "count");
                    final JSONArray orderArray = JSONValue.getArray(msg.json, "order");
                    // Both an account and the order array are required; an empty array still
                    // reaches updateOrders with an empty list.
                    if (!JSONValue.isEmpty(accNo) && orderArray != null) {
                        final ArrayList<OrderInfo> allList = new ArrayList<OrderInfo>();
                        for (int i = 0; i < orderArray.length(); ++i) {
                            // A malformed entry is logged and skipped, so one bad element does not
                            // abort the rest of the book.
                            JSONObject orderObj = null;
                            try {
                                orderObj = orderArray.getJSONObject(i);
                            } catch (JSONException e0) {
                                e0.printStackTrace();
                            }
                            if (orderObj != null && JSONValue.isValid(orderObj)) {
                                final String orderNo = JSONValue.getString(orderObj, "orderID");
                                final String subOrderNo = JSONValue.getString(orderObj, "subOrderID");
                                // Entries without an order id are skipped.
                                final String uniqueOrderID = this.toOrderId(orderNo, subOrderNo);
                                if (!JSONValue.isEmpty(uniqueOrderID)) {
                                    final OrderInfo o = new OrderInfo(uniqueOrderID);
                                    o.setOrderRefNo(uniqueOrderID);
                                    // The client id is the suffixed account number, the same form
                                    // the other handlers use.
                                    o.setClientId(accNo);
                                    final Iterator<String> orderIt = orderObj.keys();
                                    while (orderIt.hasNext()) {
                                        final String key = orderIt.next();
                                        // applyOrderField ignores keys it does not know, so extra
                                        // fields in the entry are skipped.
                                        this.applyOrderField(orderObj, key, o);
                                    }
                                    allList.add(o);
                                }
                            }
                        }
                        this.dataStore.updateOrders(allList, true, true);
                    }
                }
                // The instanceof test also rejects a null request. This record carries no state or
                // tracker, unlike the order result records above.
                if (req instanceof BaseRequest) {
                    final NamedRecord nr = new NamedRecord(req.priority, msg.type, msg.isFinished());
                    nr.hint = req.text;
                    nr.mode = req.kind;
                    nr.screenMode = req.scope;
                    nr.urlKey = req.flags;
                    nr.date = this.timestamp();
                    this.dataMgr.themeManager.post(nr);
                }
                break;
            }
            // Pushed update for a single order: the cached OrderInfo is reused, or a new one is
            // created and handed to the store before its fields are applied.
            case 14: {
                final JSONObject json = msg.json;
                if (json != null && JSONValue.isValid(json)) {
                    final String uniqueOrderID = toOrderId(JSONValue.getString(json, "orderID"), JSONValue.getString(json, "subOrderID"));
                    if (!JSONValue.isEmpty(uniqueOrderID)) {
                        OrderInfo order;
                        boolean isNew;
                        if (this.dataStore.containsOrder(uniqueOrderID, true)) {
                            order = this.dataStore.getFuturesOrder(uniqueOrderID, true);
                            isNew = false;
                        } else {
                            order = new OrderInfo(uniqueOrderID);
                            isNew = true;
                        }
                        order.setOrderRefNo(uniqueOrderID);
                        // A new order is passed to updateOrder before any field is applied; an
                        // existing one is updated in place.
                        if (isNew) {
                            this.dataStore.updateOrder(order, false, true);
                        }
                        final Iterator<String> iter = json.keys();
                        while (iter.hasNext()) {
                            final String key = iter.next();
                            if (!key.equals("lastUpdateDate")) {
                                applyOrderField(json, key, order);
                            }
                        }
                        // The update time is applied last so it follows the other field changes.
                        applyOrderField(json, "lastUpdateDate", order);
                    }
                }
                break;
            }
            // Instruction history of one order: a finished reply with a known order id builds the
            // instruction list from the orderInstr array and hands it to the order in one call. A
            // request record is posted for any request.
            case 15: {
                if (msg.isFinished()) {
                    final JSONObject json = msg.json;
                    if (json != null && JSONValue.isValid(json)) {
                        final String uniqueOrderID = toOrderId(JSONValue.getString(json, "orderID"), JSONValue.getString(json, "subOrderID"));
                        JSONValue.getInt(json, "count");
                        final JSONArray instrArray = JSONValue.getArray(json, "orderInstr");
                        if (!JSONValue.isEmpty(uniqueOrderID)) {
                            // The order must already be cached; the history of an unknown order is
                            // dropped.
                            final OrderInfo order = this.dataStore.getFuturesOrder(uniqueOrderID, false);
                            if (order != null) {
                                final ArrayList<OrderInstr> instrList = new ArrayList<OrderInstr>();
                                // The offset counts every array position, including skipped
                                // entries, so each instruction's time shift equals its index.
                                int offset = 0;
                                for (int i = 0; i < instrArray.length(); i++) {
                                    JSONObject instrObj;
                                    try {
                                        instrObj = instrArray.getJSONObject(i);
                                    } catch (JSONException e0) {
                                        e0.printStackTrace();
                                        instrObj = null;
                                    }
                                    if (instrObj != null && JSONValue.isValid(instrObj)) {
                                        // Instruction time is the createDate value in the session
                                        // time zone plus the createTime seconds plus the index:
                                        // createTime 3600 at index 2 adds (3600 + 2) x 1000 =
                                        // 3,602,000 ms.
                                        final Date date = JSONValue.getDateInZone(instrObj, "createDate", this.userSettings.timeZone);
                                        // Each entry is shifted by its index in seconds to keep the entries ordered.
                                        date.setTime((JSONValue.getSeconds(instrObj, "createTime") + offset) * 1000L + date.getTime());
                                        final OrderInstr instr = new OrderInstr(date);
                                        // Each instruction starts with the parent order's type
                                        // code and group; a type key in the entry then overrides
                                        // both through applyInstrField.
                                        instr.setOrderType(order.orderTypeCode);
                                        final String typeGroup = order.orderTypeGroup;
                                        // A null on either side counts as a change, so a null
                                        // group is still assigned and announced.
                                        if (instr.typeGroup == null || typeGroup == null || !instr.typeGroup.equals(typeGroup)) {
                                            instr.typeGroup = typeGroup;
                                            instr.notifySubscribers(DataKey.OrderTypeGrp);
                                        }
                                        final Iterator<String> iter = instrObj.keys();
                                        while (iter.hasNext()) {
                                            final String key = iter.next();
                                            if (JSONValue.isEmpty(key)) {
                                                continue;
                                            }
                                            applyInstrField(instrObj, key, instr);
                                        }
                                        instrList.add(instr);
                                    }
                                    offset++;
                                }
                                order.updateInstrs(instrList, true);
                            }
                        }
                    }
                }
                if (req instanceof BaseRequest) {
                    final NamedRecord nr = new NamedRecord(req.priority, msg.type, msg.isFinished());
                    nr.hint = req.text;
                    nr.mode = req.kind;
                    nr.screenMode = req.scope;
                    nr.urlKey = req.flags;
                    // This record also carries the message state and tracker.
                    nr.state = String.valueOf(msg.state);
                    nr.tracker = msg.tracker.toString();
                    nr.date = this.timestamp();
                    this.dataMgr.themeManager.post(nr);
                }
                break;
            }
            case 16:
                onTradeBook(msg, req);
                break;
            // Pushed trade: the account's trade book entry is found or created and filled, then
            // the same JSON is applied to an execution under the parent order when an order id is
            // present.
            case 17: {
                final JSONObject json = msg.json;
                if (json != null && JSONValue.isValid(json)) {
                    final String tradeID = JSONValue.getString(json, "tradeID");
                    final String uniqueOrderID = toOrderId(JSONValue.getString(json, "orderID"), JSONValue.getString(json, "subOrderID"));
                    final String accNo = toFuturesAccNo(JSONValue.getString(json, "accNo"));
                    // A trade needs both its id and the account, which together locate the trade
                    // book entry.
                    if (!JSONValue.isEmpty(tradeID) && !JSONValue.isEmpty(accNo)) {
                        final app.account.model.Quote trade = this.dataStore.getTradeBook(accNo, tradeID, false, true);
                        final Iterator<String> iter = json.keys();
                        while (iter.hasNext()) {
                            // applyTradeField ignores keys outside its list.
                            applyTradeField(json, iter.next(), trade);
                        }
                        if (!JSONValue.isEmpty(uniqueOrderID)) {
                            // findOrCreateOrder may still return null, in which case only the
                            // trade book entry is updated.
                            final OrderInfo order = this.dataStore.findOrCreateOrder(uniqueOrderID, false, true);
                            if (order != null) {
                                final String execID = JSONValue.getString(json, "tradeID");
                                if (!JSONValue.isEmpty(execID)) {
                                    // The execution is looked up by the trade id with the create
                                    // flag set.
                                    final Order execution = order.getOrCreateExec(execID, true);
                                    final Iterator<String> execIt = json.keys();
                                    while (execIt.hasNext()) {
                                        // The execution takes its time, price, quantity and trader
                                        // from the same JSON object.
                                        applyExecField(json, execIt.next(), execution);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 18:
                onPositionBook(msg, req);
                break;
            // Pushed position: the account's holding for the product is fetched with the create
            // flag and each field applied.
            case 19: {
                final JSONObject json = msg.json;
                if (json != null && JSONValue.isValid(json)) {
                    final String accNo = toFuturesAccNo(JSONValue.getString(json, "accNo"));
                    final String productID = JSONValue.getString(json, "productID");
                    if (!JSONValue.isEmpty(productID)) {
                        // Holdings are addressed by account, product id and the region's market
                        // name from getMarketName.
                        final Position position = this.dataStore.getStockHolding(accNo, productID, getMarketName(), true);
                        final Iterator<String> iter = json.keys();
                        while (iter.hasNext()) {
                            applyPositionField(json, iter.next(), position);
                        }
                    }
                }
                break;
            }
            case 20:
                onCashPosition(msg, req);
                break;
            case 21:
                onAccountInfo(msg, req);
                break;
            case 22:
                onAccountList(msg);
                break;
            case 23:
                // Hong Kong sessions treat this message as product definitions; other regions read
                // it as a quote snapshot.
                if (appSettings.region == Country.HK) {
                    onProductInfoHK(msg);
                    break;
                }
                onProductQuote(msg);
                break;
            case 24:
                onBankList(msg, req);
                break;
            case 25:
                onBankDetailRecord(msg, req);
                break;
            case 26:
                onTextRecord(msg, req);
                break;
            case 27:
                onCashPendingTransaction(msg, req);
                break;
            case 28:
                onCashTransferStatusUpdate(msg, req);
                break;
            case 29:
                onBankAccountUpdate(msg, req);
                break;
            case 31:
                onQuoteUpdate(msg);
                break;
            case 32:
                onDepth(msg);
                break;
            case 34:
                onProductIdList(msg, req);
                break;
            case 35:
                onDealHistory(msg);
                break;
            case 36:
                onExchangeDefinition(msg);
                break;
            case 37:
                onCommodityDefinition(msg);
                break;
            case 38:
                onOptionChain(msg);
                break;
            case 39:
                onOtpSettings(msg);
                break;
            case 41:
                onTokenInfo(msg);
                break;
            default:
                break;
        }

        // Latency is measured from the request's creation time and logged only for messages that
        // matched a request.
        if (req != null) {
            Logger.debug(tag,
                    String.format(Locale.US, "G2FF Req Latency [senderID: %d] = %.3f (MsgType:%s)",
                            Integer.valueOf(msg.count), Double.valueOf(StringUtils.secondsSince(req.createdAt)), msg.type.toString()));
        }
        // The pending entry is decremented for every non-null message, including unhandled types
        // and those without a request.
        this.userSettings.decrementOrder(msg.count);
    }

    /**
     * Applies one instruction-history field to an OrderInstr. Unknown keys fall through the
     * default branch unchanged, and most branches notify subscribers only when the stored value
     * changes.
     */
    private void applyInstrField(final JSONObject instrObj, final String key, final OrderInstr instr) {
        switch (key) {
            // Reject messages are cleared and announced first, so a missing or empty reason array
            // leaves the instruction with no reject text.
            case "rejectReason": {
                instr.rejectMsg.clear();
                instr.notifySubscribers(DataKey.RejectMsg);
                final JSONArray reasonArray = JSONValue.getArray(instrObj, key);
                JSONObject reasonObj;
                if (reasonArray != null && reasonArray.length() > 0) {
                    try {
                        // Only the first array element is read; its key 0 holds the English text
                        // and key 1 the Vietnamese one, each set only when non-empty.
                        reasonObj = (JSONObject) reasonArray.get(0);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                        reasonObj = null;
                    }
                } else {
                    reasonObj = null;
                }
                if (reasonObj != null) {
                    final String english = JSONValue.getText(reasonObj, "0");
                    final String vietnamese = JSONValue.getText(reasonObj, "1");
                    if (!JSONValue.isEmpty(english)) {
                        instr.setRejectMsg(english, Language.English);
                    }
                    if (!JSONValue.isEmpty(vietnamese)) {
                        instr.setRejectMsg(vietnamese, Language.Vietnam);
                    }
                }
                break;
            }
            case "messageCode": {
                // The numeric code is turned into a string and code 0 is ignored: 0 leaves the
                // reject code as it was, while 1023 sets "1023".
                final String code = String.valueOf(JSONValue.getInt(instrObj, key));
                if (!JSONValue.isEmpty(code) && !code.equals("0")) {
                    instr.setRejectCode(code);
                }
                break;
            }
            case "userID": {
                final String handler = JSONValue.getString(instrObj, key);
                // A null on either side counts as a change, so the handler is rewritten and
                // announced.
                if (instr.handler != null && handler != null && instr.handler.equals(handler)) {
                    break;
                }
                instr.handler = handler;
                instr.notifySubscribers(DataKey.Handler);
                break;
            }
            case "newquantity":
                // newquantity is the instruction's quantity; the actionType branch reads it again
                // for deletions from the market.
                instr.setQty(JSONValue.getLong(instrObj, key));
                break;
            case "lastUpdateDate": {
                // Submit time is lastUpdateDate in the session time zone plus lastUpdateTime
                // seconds; a value of 45000 adds 12.5 hours.
                final Date date = JSONValue.getDateInZone(instrObj, key, this.userSettings.timeZone);
                date.setTime(JSONValue.getSeconds(instrObj, "lastUpdateTime") * 1000L + date.getTime());
                instr.setSubmitTime(date);
                break;
            }
            case "type": {
                // Protocol type codes become group strings through toOrderTypeGroup, e.g. 3 gives
                // "01"; unknown codes give an empty string, which counts as a change from a null
                // group.
                final String typeGrp = toOrderTypeGroup(JSONValue.getInt(instrObj, key));
                instr.setOrderType(typeGrp);
                if (instr.typeGroup != null && typeGrp != null && instr.typeGroup.equals(typeGrp)) {
                    break;
                }
                instr.typeGroup = typeGrp;
                instr.notifySubscribers(DataKey.OrderTypeGrp);
                break;
            }
            case "price":
                instr.setRawPrice(JSONValue.getDouble(instrObj, key));
                break;
            // Action and remark are both decoded with ActionType.fromCode; the action alone sets
            // instrType and the pair of them sets actionRemark.
            case "actionType": {
                final ActionType action = ActionType.fromCode(JSONValue.getInt(instrObj, key));
                final ActionType remark = ActionType.fromCode(JSONValue.getInt(instrObj, "remarks"));
                // The action is mapped by its position in the protocol enum.
                OrderAction instrType;
                // Action ordinals 0 through 27 each map to one OrderAction in sequence; any other
                // ordinal becomes None.
                switch (action.ordinal()) {
                    case 0: instrType = OrderAction.New; break;
                    case 1: instrType = OrderAction.NewInact; break;
                    case 2: instrType = OrderAction.NewStop; break;
                    case 3: instrType = OrderAction.Activate; break;
                    case 4: instrType = OrderAction.Inactivate; break;
                    case 5: instrType = OrderAction.Change; break;
                    case 6: instrType = OrderAction.Delete; break;
                    case 7: instrType = OrderAction.InMarket; break;
                    case 8: instrType = OrderAction.Modified; break;
                    case 9: instrType = OrderAction.DeleteFromMkt; break;
                    case 10: instrType = OrderAction.DeleteFromSvr; break;
                    case 11: instrType = OrderAction.FailNew; break;
                    case 12: instrType = OrderAction.FailChange; break;
                    case 13: instrType = OrderAction.FailDelete; break;
                    case 14: instrType = OrderAction.Traded; break;
                    case 15: instrType = OrderAction.ChangeSys; break;
                    case 16: instrType = OrderAction.DeleteSys; break;
                    case 17: instrType = OrderAction.DeleteMAK; break;
                    case 18: instrType = OrderAction.Fail; break;
                    case 19: instrType = OrderAction.Transfer; break;
                    case 20: instrType = OrderAction.AOCancel; break;
                    case 21: instrType = OrderAction.AOtoLimit; break;
                    case 22: instrType = OrderAction.StopInSvr; break;
                    case 23: instrType = OrderAction.IgnoredSub; break;
                    case 24: instrType = OrderAction.DeleteRecover; break;
                    case 25: instrType = OrderAction.NewStopMkt; break;
                    case 26: instrType = OrderAction.StopInMkt; break;
                    case 27: instrType = OrderAction.FailStop; break;
                    default: instrType = OrderAction.None; break;
                }
                // instrType is announced only when the mapped action differs from the stored one.
                if (instr.instrType != instrType) {
                    instr.instrType = instrType;
                    instr.notifySubscribers(DataKey.InstrType);
                }
                OrderAction actionRemark;
                final int remarkOrdinal = remark.ordinal();
                // Remark ordinals 18 and 22 map straight to Fail and StopInSvr whatever the
                // action; the other ordinals go through the switch below, where 7, 11 and the
                // default branch also look at the action.
                if (remarkOrdinal == 18) {
                    actionRemark = OrderAction.Fail;
                } else if (remarkOrdinal == 22) {
                    actionRemark = OrderAction.StopInSvr;
                } else {
                    switch (remarkOrdinal) {
                        // Remark ordinal 7 depends on the action: PLACE_ORDER gives InMarket,
                        // ACT_ORDER gives Activated, MOD_ORDER gives Modified, and any other
                        // action gives None.
                        case 7:
                            if (action == ActionType.PLACE_ORDER) {
                                actionRemark = OrderAction.InMarket;
                            } else if (action == ActionType.ACT_ORDER) {
                                actionRemark = OrderAction.Activated;
                            } else if (action == ActionType.MOD_ORDER) {
                                actionRemark = OrderAction.Modified;
                            } else {
                                actionRemark = OrderAction.None;
                            }
                            break;
                        case 8: actionRemark = OrderAction.Modified; break;
                        case 9: actionRemark = OrderAction.DeleteFromMkt; break;
                        case 10: actionRemark = OrderAction.DeleteFromSvr; break;
                        case 11:
                            // Remark ordinal 11 gives Fail when the action is ACT_ORDER and
                            // FailNew for every other action.
                            actionRemark = action == ActionType.ACT_ORDER ? OrderAction.Fail : OrderAction.FailNew;
                            break;
                        case 12: actionRemark = OrderAction.FailChange; break;
                        case 13: actionRemark = OrderAction.FailDelete; break;
                        case 14: actionRemark = OrderAction.Traded; break;
                        case 15: actionRemark = OrderAction.ChangeSys; break;
                        default:
                            // For remark ordinals without a branch the action alone decides:
                            // REPLY_MAK_DEL_ORDER gives DeleteFromMkt, PLACE_STOP_ORDER gives
                            // StopInSvr, PLACE_STOP_ORDER_FAILED gives FailStop, and the rest give
                            // None.
                            if (action == ActionType.REPLY_MAK_DEL_ORDER) {
                                actionRemark = OrderAction.DeleteFromMkt;
                            } else if (action == ActionType.PLACE_STOP_ORDER) {
                                actionRemark = OrderAction.StopInSvr;
                            } else if (action == ActionType.PLACE_STOP_ORDER_FAILED) {
                                actionRemark = OrderAction.FailStop;
                            } else {
                                actionRemark = OrderAction.None;
                            }
                            break;
                    }
                }
                if (instr.actionRemark != actionRemark) {
                    instr.actionRemark = actionRemark;
                    instr.notifySubscribers(DataKey.ActionRemark);
                }
                // A delete-from-market remark copies newquantity into filledQty and, on a change,
                // announces it and recomputes the remaining quantity; other remarks leave
                // filledQty as it is.
                if (instr.actionRemark == OrderAction.DeleteFromMkt) {
                    final long qty = JSONValue.getLong(instrObj, "newquantity");
                    if (instr.filledQty != qty) {
                        instr.filledQty = qty;
                        instr.notifySubscribers(DataKey.NewQty);
                        instr.updateRemainQty();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the login token only for the logged-in user: a matching userID copies token, deviceID
     * and tokenCreateTime, and any other reply sets them to null, null and 0. Application state is
     * saved in both cases.
     */
    public final void onTokenInfo(final Message msg) {
        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final String userId = JSONValue.getString(json, "userID");
        final boolean isValid = !JSONValue.isEmpty(userId) && userId.equals(this.userSettings.loginId);
        this.userSettings.token = (isValid ? JSONValue.getString(json, "token") : null);
        this.userSettings.deviceId = (isValid ? JSONValue.getString(json, "deviceID") : null);
        this.userSettings.tokenCreateTime = (isValid ? JSONValue.getInt(json, "tokenCreateTime") : 0);
        this.dataMgr.appInfo.saveState();
    }

    /**
     * Pushed quote: updates the product's Quote field by field, then copies the new nominal price
     * to each held position whose sub code matches the quote's code.
     */
    public final void onQuoteUpdate(final Message msg) {
        if (msg == null) {
            return;
        }

        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final String productID = JSONValue.getString(json, "productID");
        if (JSONValue.isEmpty(productID)) {
            return;
        }

        final Quote quote = this.getQuote(productID);
        // Beans built from commodity definitions carry tick size in multiplier and decimals in
        // volume, which give the quote's price format key; an unknown product keeps its current
        // key.
        final app.market.model.Quote bean = (app.market.model.Quote) this.userSettings.products.get(productID);
        if (bean != null) {
            quote.tradeSpreadCode = this.getPriceFormatKey(bean.multiplier, bean.volume);
        }

        // Fields are applied before the position scan, so positions receive the nominal price from
        // this message.
        final Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            final String key = iter.next();
            // applyQuoteField ignores keys it does not map, such as productID.
            applyQuoteField(json, key, quote);
        }

        // The holdings list is locked for the whole scan so it cannot change under the iteration.
        synchronized (this.dataStore.stockHoldings) {
            for (final Position pos : (ArrayList<Position>) dataStore.stockHoldings) {
                // Positions without a sub code, or whose sub code is not the same symbol as the
                // quote's code, are skipped.
                if (JSONValue.isEmpty(pos.subCode) || !StockHelper.isSameSymbol(pos.subCode, quote.code)) {
                    continue;
                }

                pos.setNominal(quote.nominal);
            }
        }
    }

    /**
     * Returns the quote for a product through findOrCreateItem. An existing quote with a non-zero
     * record type is returned unchanged; a new quote, or one still at record type 0, is stamped
     * with record type 8 and the futures exchange and market codes.
     */
    @Override
    public Quote getQuote(final String productID) {
        // Existence is checked before findOrCreateItem, so a quote produced by that call is still
        // stamped below.
        final boolean exists = tradeCache.hasQuote(productID);
        final Quote quote = super.findOrCreateItem(productID);
        if (exists && quote.recType != 0) {
            return quote;
        }

        quote.setRecType((short) 8);
        // The trade exchange starts as the region's market name; in Vietnam it is overwritten with
        // the FUTURES code's text.
        quote.setTradeExchangeRaw(this.getMarketName());
        // Vietnamese sessions set both exchange and market to the FUTURES code; other regions set
        // market code 12 and leave the exchange as it was.
        if (isVietnam) {
            quote.setExchange((short) MarketCode.FUTURES.value);
            quote.setMarketCode((short) MarketCode.FUTURES.value);
            quote.setTradeExchangeRaw(MarketCode.FUTURES.toString());
        }
        else {
            quote.setMarketCode((short) 12);
        }

        return quote;
    }

    /**
     * Applies one quote field. Prices go through the raw setters, close becomes the previous
     * close, last the nominal price and turnover the traded value; keys not listed are ignored,
     * and a null JSON, empty key or null quote does nothing.
     */
    public final void applyQuoteField(final JSONObject json, final String key, final Quote quote) {
        if (json == null) {
            return;
        }
        if (JSONValue.isEmpty(key) || quote == null) {
            return;
        }

        switch (key) {
            case "high": {
                final double value = JSONValue.getDouble(json, key);
                quote.setHighRaw(value);
                break;
            }
            case "low": {
                final double value = JSONValue.getDouble(json, key);
                quote.setLowRaw(value);
                break;
            }
            case "open": {
                final double value = JSONValue.getDouble(json, key);
                quote.setOpenRaw(value);
                break;
            }
            case "close": {
                final double value = JSONValue.getDouble(json, key);
                quote.setPrevCloseRaw(value);
                break;
            }
            case "last": {
                final double value = JSONValue.getDouble(json, key);
                quote.setNominalRaw(value);
                break;
            }
            case "turnover": {
                final double value = JSONValue.getDouble(json, key);
                quote.setValueRaw(value);
                break;
            }
            case "lastQty": {
                final long qty = JSONValue.getLong(json, key);
                // Last quantity is set directly and announced only when it differs.
                if (quote.lastQty0 != qty) {
                    quote.lastQty0 = qty;
                    quote.notifySubscribers(DataKey.LastQty0);
                }
                break;
            }
            case "openBalance": {
                final long balance = JSONValue.getLong(json, key);
                quote.setOpenInterest(balance);
                break;
            }
            case "priceFloor": {
                final double value = JSONValue.getDouble(json, key);
                quote.setFloorPrice(value);
                break;
            }
            case "priceCeiling": {
                final double value = JSONValue.getDouble(json, key);
                quote.setCeilingPrice(value);
                break;
            }
        }
    }

    /**
     * Applies one trade field to a trade book entry held in app.account.model.Quote: quantity goes
     * to stamp, orderID to label, productID to note, side to kind, price to score, extOrderID to
     * alias, traderID to tag, and the create and update times to start and end.
     */
    public final void applyTradeField(final JSONObject json, final String key, final app.account.model.Quote execution) {
        if (json == null) {
            return;
        }
        if (JSONValue.isEmpty(key) || execution == null) {
            return;
        }

        // str starts empty, so a missing orderID, extOrderID or traderID is stored as an empty
        // string rather than null.
        String str = "";
        Date date = null;
        switch (key) {
            case "quantity": {
                final long qty = JSONValue.getLong(json, key);
                if (execution.stamp != qty) {
                    execution.stamp = qty;
                    execution.notifySubscribers(DataKey.Qty);
                }
                break;
            }
            case "orderID": {
                final String value = JSONValue.getString(json, key);
                if (!JSONValue.isEmpty(value)) {
                    str = value;
                }
                if (!str.equals(execution.label)) {
                    execution.label = str;
                    execution.notifySubscribers(DataKey.SysOrderID);
                }
                break;
            }
            case "productID": {
                final String value = JSONValue.getString(json, key);
                if (!(!JSONValue.isEmpty(value) ? value : str).equals(execution.note)) {
                    execution.note = value;
                    execution.notifySubscribers(DataKey.StockCode);
                }
                // Once the productID key is seen, the trade's exchange is set to the FUTURES code.
                final short exchg = (short) MarketCode.FUTURES.value;
                if (execution.rank != exchg) {
                    execution.rank = exchg;
                    execution.notifySubscribers(DataKey.Exchange);
                }
                // getQuote gives the product a quote with futures market fields, ready for later
                // quote and depth messages.
                this.getQuote(execution.note);
                break;
            }
            case "lastUpdateDate": {
                // End time is lastUpdateDate in the session zone plus lastUpdateTime seconds; the
                // existing end Date is updated in place with setTime.
                date = JSONValue.getDateInZone(json, key, this.userSettings.timeZone);
                final long ticks = JSONValue.getSeconds(json, "lastUpdateTime");
                date.setTime(date.getTime() + ticks * 1000L);
                // An unchanged time leaves the entry untouched and sends no notification.
                if (execution.end != null && execution.end.equals(date)) {
                    break;
                }
                execution.end.setTime(date.getTime());
                execution.notifySubscribers(DataKey.LastInstrTime);
                break;
            }
            // Trade sides map B and L to Long and S to Short; any other or missing value becomes
            // None. Orders use Buy and Sell for the same letters.
            case "side": {
                final String value = JSONValue.getString(json, key);
                OrderSide tradeType = OrderSide.None;
                if (!JSONValue.isEmpty(value)) {
                    switch (value) {
                        case "B":
                        case "L": {
                            tradeType = OrderSide.Long;
                            break;
                        }
                        case "S": {
                            tradeType = OrderSide.Short;
                            break;
                        }
                    }
                }
                if (execution.kind != tradeType) {
                    execution.kind = tradeType;
                    execution.notifySubscribers(DataKey.BSType);
                }
                break;
            }
            case "price": {
                final double value = JSONValue.getDouble(json, key);
                if (execution.score != value) {
                    execution.score = value;
                    execution.notifySubscribers(DataKey.Price);
                }
                break;
            }
            case "extOrderID": {
                final String value = JSONValue.getString(json, key);
                if (!JSONValue.isEmpty(value)) {
                    str = value;
                }
                if (!str.equals(execution.alias)) {
                    execution.alias = str;
                    execution.notifySubscribers(DataKey.ExtOrderID);
                }
                break;
            }
            case "traderID": {
                final String value = JSONValue.getString(json, key);
                if (!JSONValue.isEmpty(value)) {
                    str = value;
                }
                if (!str.equals(execution.tag)) {
                    execution.tag = str;
                    execution.notifySubscribers(DataKey.TraderID);
                }
                break;
            }
            case "createDate": {
                // Start time is createDate plus createTime seconds, written into the existing
                // start Date with setTime.
                date = JSONValue.getDateInZone(json, key, this.userSettings.timeZone);
                final long ticks = JSONValue.getSeconds(json, "createTime");
                date.setTime(date.getTime() + ticks * 1000L);
                if (execution.start != null && execution.start.equals(date)) {
                    break;
                }
                execution.start.setTime(date.getTime());
                execution.notifySubscribers(DataKey.InputTime);
                break;
            }
        }
    }

    /**
     * Bank account update reply: nothing from the JSON is stored; only a record for the request is
     * posted.
     */
    public final void onBankAccountUpdate(final Message msg, final RequestBase req) {
        if (req instanceof BaseRequest) {
            final RequestBase bReq = (BaseRequest) req;
            final NamedRecord r = new NamedRecord(bReq.priority, msg.type, msg.isFinished());
            r.mode = bReq.kind;
            r.screenMode = bReq.scope;
            r.urlKey = bReq.flags;
            r.state = String.valueOf(msg.state);
            r.tracker = msg.tracker.toString();
            r.hint = bReq.text;
            r.date = this.timestamp();
            this.dataMgr.themeManager.post(r);
        }
    }

    /**
     * Maps the gender letter: M gives Male, F gives Female, and empty, null or any other value
     * gives None.
     */
    public final Gender toGender(final String value) {
        Gender gender = Gender.None;
        if (JSONValue.isEmpty(value)) {
            return gender;
        }

        switch (value) {
            case "M": {
                gender = Gender.Male;
                break;
            }
            case "F": {
                gender = Gender.Female;
                break;
            }
        }

        return gender;
    }

    /**
     * Account details for one futures account in two passes over the same keys: the first fills
     * the TradingAccount, the second the SecondaryClient for the same account number. Custody id,
     * customer id and the parent link are set between the passes, and a record is posted
     * afterwards for any request.
     */
    public final void onAccountInfo(final Message msg, final RequestBase req) {
        if (msg.isFinished() && msg.json != null && JSONValue.isValid(msg.json)) {
            final String accNo = toFuturesAccNo(JSONValue.getString(msg.json, "accNo"));
            if (!JSONValue.isEmpty(accNo)) {
                // The trading account is fetched with the create flag, keyed by the suffixed
                // account number.
                final TradingAccount tradeAcc = this.dataStore.getClient(accNo, true);

                Iterator<String> iter = msg.json.keys();
                // In several branches key is reassigned to the value just read; the switch has
                // already chosen its branch by then, and the next iteration reads a fresh key.
                for (String key = null, email2 = null; iter.hasNext(); ) {
                    key = iter.next();
                    if (JSONValue.isEmpty(key) || tradeAcc == null) {
                        continue;
                    }

                    switch (key) {
                        case "aeCode": {
                            key = JSONValue.getString(msg.json, key);
                            // A null on either side counts as a change, so a null AE code is
                            // stored and announced.
                            if (tradeAcc.aeCode == null || key == null || !tradeAcc.aeCode.equals(key)) {
                                tradeAcc.aeCode = key;
                                tradeAcc.notifySubscribers(DataKey.AECode);
                                break;
                            }
                            break;
                        }
                        case "name": {
                            // name is the English client name and otherName the Vietnamese one,
                            // both read as localized text.
                            tradeAcc.setClientName(JSONValue.getText(msg.json, key), Language.English);
                            break;
                        }
                        case "otherName": {
                            tradeAcc.setClientName(JSONValue.getText(msg.json, key), Language.Vietnam);
                            break;
                        }
                        case "email1": {
                            key = JSONValue.getString(msg.json, key);
                            // email2 is read here and has no branch of its own, so it only takes
                            // effect when email1 is present in the JSON.
                            email2 = JSONValue.getString(msg.json, "email2");
                            // The two emails are joined with " / " only when both are present. A
                            // missing email is taken as empty, so a missing email2 with email1
                            // "a@x" gives "a@x".
                            tradeAcc.setEmail((JSONValue.isEmpty(key) ? "" : key) + ((JSONValue.isEmpty(key) || JSONValue.isEmpty(email2)) ? "" : " / ") + (JSONValue.isEmpty(email2) ? "" : email2));
                            break;
                        }
                        case "phoneNo1": {
                            // The first phone number is stored both as tradePhone1 and as the home
                            // number.
                            key = JSONValue.getString(msg.json, key);

                            if (tradeAcc.tradePhone1 == null || key == null || !tradeAcc.tradePhone1.equals(key)) {
                                tradeAcc.tradePhone1 = key;
                                tradeAcc.notifySubscribers(DataKey.TradePhone1);
                            }
                            tradeAcc.setHomeNum(key);

                            break;
                        }
                        case "phoneNo2": {
                            key = JSONValue.getString(msg.json, key);
                            if (tradeAcc.tradePhone2 == null || key == null || !tradeAcc.tradePhone2.equals(key)) {
                                tradeAcc.tradePhone2 = key;
                                tradeAcc.notifySubscribers(DataKey.TradePhone2);
                            }
                            tradeAcc.setPhone2(key);
                            break;
                        }
                        case "gender": {
                            final Gender gender = toGender(JSONValue.getString(msg.json, key));
                            if (tradeAcc.gender != gender) {
                                tradeAcc.gender = gender;
                                tradeAcc.notifySubscribers(DataKey.Gender);
                            }
                            break;
                        }
                        case "address": {
                            final String value = JSONValue.getText(msg.json, key);
                            tradeAcc.setAddress1(value);
                            break;
                        }
                        case "mobileNo": {
                            tradeAcc.setMobileNum(JSONValue.getString(msg.json, key));
                            break;
                        }
                        case "allowCashTransfer": {
                            // One allowCashTransfer flag sets both allowOcw and allowOct, each
                            // with its own notification; a missing flag reads as false.
                            boolean allow = JSONValue.getBoolean(msg.json, key, false);
                            if (tradeAcc.allowOcw != allow) {
                                tradeAcc.allowOcw = allow;
                                tradeAcc.notifySubscribers(DataKey.IsAllowOCW);
                            }

                            allow = JSONValue.getBoolean(msg.json, key, false);
                            if (tradeAcc.allowOct != allow) {
                                tradeAcc.allowOct = allow;
                                tradeAcc.notifySubscribers(DataKey.IsAllowOCT);
                            }

                            break;
                        }
                        case "dob": {
                            // Birth date is parsed in the session time zone.
                            tradeAcc.setBirthDate(JSONValue.getDateInZone(msg.json, key, this.userSettings.timeZone));
                            break;
                        }
                        case "idNo": {
                            tradeAcc.setDocumentId(JSONValue.getString(msg.json, key));
                            break;
                        }
                    }
                }

                // The secondary client for the same account is fetched with the create flag; the
                // second pass copies the personal fields into it.
                SecondaryClient secClient = dataStore.getCustomer(accNo, true);

                // The custody id comes from the session, not from this message.
                final String custodyConfirmID = userSettings.custodyId;
                if (tradeAcc.custodyId == null || custodyConfirmID == null || !tradeAcc.custodyId.equals(custodyConfirmID)) {
                    tradeAcc.custodyId = custodyConfirmID;
                    tradeAcc.notifySubscribers(DataKey.CustodyID);
                }
                // bankCode is set to the suffixed account number and announced as CustomerID.
                if (tradeAcc.bankCode == null || accNo == null || !tradeAcc.bankCode.equals(accNo)) {
                    tradeAcc.bankCode = accNo;
                    tradeAcc.notifySubscribers(DataKey.CustomerID);
                }
                // The parent link is replaced without a notification.
                if (tradeAcc.parentClient == null || secClient == null || !tradeAcc.parentClient.equals(secClient)) {
                    tradeAcc.parentClient = secClient;
                }
                // Second pass: the personal keys again, this time onto the secondary client;
                // aeCode, email1 and allowCashTransfer are not copied there.
                iter = msg.json.keys();
                String key = null;
                while (iter.hasNext()) {
                    key = iter.next();
                    if (JSONValue.isEmpty(key) || secClient == null)
                        continue;
                    switch (key) {
                        case "name":
                            secClient.setClientName(JSONValue.getText(msg.json, key), Language.English);
                            break;
                        case "otherName":
                            secClient.setClientName(JSONValue.getText(msg.json, key), Language.Vietnam);
                            break;
                        case "phoneNo1":
                            secClient.setHomeNum(JSONValue.getString(msg.json, key));
                            break;
                        case "phoneNo2":
                            secClient.setPhone2(JSONValue.getString(msg.json, key));
                            break;
                        case "gender":
                            final Gender gender = toGender(JSONValue.getString(msg.json, key));
                            if (secClient.gender != gender) {
                                secClient.gender = gender;
                                secClient.notifySubscribers(DataKey.Gender);
                            }
                            break;
                        case "address":
                            secClient.setAddress1(JSONValue.getText(msg.json, key));
                            break;
                        case "mobileNo":
                            secClient.setMobileNum(JSONValue.getString(msg.json, key));
                            break;
                        case "dob":
                            secClient.setBirthDate(JSONValue.getDateInZone(msg.json, key, this.userSettings.timeZone));
                            break;
                        case "idNo":
                            secClient.setDocumentId(JSONValue.getString(msg.json, key));
                            break;
                    }
                }
            }
        }
        if (req instanceof BaseRequest) {
            final NamedRecord r = new NamedRecord(req.priority, msg.type, msg.isFinished());
            r.hint = req.text;
            r.mode = req.kind;
            r.screenMode = req.scope;
            r.urlKey = req.flags;
            r.state = String.valueOf(msg.state);
            r.tracker = msg.tracker.toString();
            r.date = this.timestamp();
            this.dataMgr.themeManager.post(r);
        }
    }

    /**
     * Cash positions for one account: account-level totals come from the VND entry, and each
     * currency entry with a code also fills its own CurrencyBalance. A record is posted afterwards
     * for any request.
     */
    public final void onCashPosition(final Message msg, final RequestBase req) {
        if (msg.isFinished() && msg.json != null && JSONValue.isValid(msg.json)) {
            final String accNo = toFuturesAccNo(JSONValue.getString(msg.json, "accNo"));
            final int count = JSONValue.getInt(msg.json, "count");
            final JSONArray cashPosArray = JSONValue.getArray(msg.json, "cashposition");
            // The array must hold exactly count entries; a mismatch skips the whole update rather
            // than applying part of it.
            if (cashPosArray != null && cashPosArray.length() == count && !JSONValue.isEmpty(accNo)) {
                // The account's position cache is fetched with the create flag.
                final Account tradeAcc = this.dataStore.getPositionCache(accNo, true);
                for (int i = 0; i < cashPosArray.length(); ++i) {
                    JSONObject cashPosObj = null;
                    try {
                        cashPosObj = cashPosArray.getJSONObject(i);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                    }
                    if (cashPosObj != null) {
                        if (JSONValue.isValid(cashPosObj)) {
                            final String ccy = JSONValue.getString(cashPosObj, "ccy");
                            if (!JSONValue.isEmpty(ccy)) {
                                if (appSettings.region == Country.HK)
                                    tradeAcc.getBalance(ccy, false);
                                // Account level totals are only reported in the VND entry.
                                if (ccy.equals("VND")) {
                                    // This pass writes account-level fields only; the same keys
                                    // are applied again below to the VND CurrencyBalance.
                                    Iterator<String> iter = cashPosObj.keys();
                                    String key = null;
                                    while (iter.hasNext()) {
                                        key = iter.next();
                                        if (!JSONValue.isEmpty(key) && tradeAcc != null)
                                            switch (key) {
                                                case "availCash":
                                                    double availCash = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.availBalance != availCash) {
                                                        tradeAcc.availBalance = availCash;
                                                        tradeAcc.notifySubscribers(DataKey.AvailBalance);
                                                    }
                                                    break;

                                                case "withdrawableCash":
                                                    double withdrawableBalance = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.maxWithdrawBalance != withdrawableBalance) {
                                                        tradeAcc.maxWithdrawBalance = withdrawableBalance;
                                                        tradeAcc.notifySubscribers(DataKey.MaxWithdrawBalance);
                                                    }
                                                    break;
                                                case "realizedPL":
                                                    // Unrealized P&L is derived, not read: totalPL 1,500
                                                    // with realizedPL 400 gives 1,100, and a NaN in
                                                    // either gives NaN. totalPL is only read when a
                                                    // realizedPL key is present.
                                                    double hkdRPL = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.realizedPL != hkdRPL) {
                                                        tradeAcc.realizedPL = hkdRPL;
                                                        tradeAcc.notifySubscribers(DataKey.RealizedPL);
                                                    }

                                                    double hkdTPL = JSONValue.getDouble(cashPosObj, "totalPL");
                                                    if (tradeAcc.totalPL != hkdTPL) {
                                                        tradeAcc.totalPL = hkdTPL;
                                                        tradeAcc.notifySubscribers(DataKey.TotalPL);
                                                    }

                                                    double hkdUPL = Double.NaN;
                                                    if (!Double.isNaN(tradeAcc.realizedPL) && !Double.isNaN(tradeAcc.totalPL))
                                                        hkdUPL = tradeAcc.totalPL - tradeAcc.realizedPL;

                                                    if (tradeAcc.unrealizedPnl != hkdUPL) {
                                                        tradeAcc.unrealizedPnl = hkdUPL;
                                                        tradeAcc.notifySubscribers(DataKey.UnrealizedPL);
                                                    }

                                                    break;

                                                case "equity":
                                                    double hkdE = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.equity != hkdE) {
                                                        tradeAcc.equity = hkdE;
                                                        tradeAcc.notifySubscribers(DataKey.Equity);
                                                    }
                                                    break;

                                                case "excessDeficit":
                                                    double hkdExcess = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.excessEquity != hkdExcess) {
                                                        tradeAcc.excessEquity = hkdExcess;
                                                        tradeAcc.notifySubscribers(DataKey.ExcessEquity);
                                                    }
                                                    break;

                                                case "purchasingPower":
                                                    double bp = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.buyingPower != bp) {
                                                        tradeAcc.buyingPower = bp;
                                                        tradeAcc.notifySubscribers(DataKey.BuyingPower);
                                                    }
                                                    break;

                                                // Margin ratio is kept as a number and as the raw
                                                // string, each announced separately.
                                                case "marginRatio":
                                                    double hkdMR = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.marginRatio != hkdMR) {
                                                        tradeAcc.marginRatio = hkdMR;
                                                        tradeAcc.notifySubscribers(DataKey.MarginRatio);
                                                    }
                                                    String sMarginRatio = JSONValue.getString(cashPosObj, key);
                                                    if (tradeAcc.marginRatioRaw == null || sMarginRatio == null || !tradeAcc.marginRatioRaw.equals(sMarginRatio)) {
                                                        tradeAcc.marginRatioRaw = sMarginRatio;
                                                        tradeAcc.notifySubscribers(DataKey.MarginRatioRaw);
                                                    }
                                                    break;

                                                case "minTransferAmount":
                                                    double hkdMinDailyTranAmt = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.minDailyTranAmt != hkdMinDailyTranAmt) {
                                                        tradeAcc.minDailyTranAmt = hkdMinDailyTranAmt;
                                                        tradeAcc.notifySubscribers(DataKey.MinDailyTranAmt);
                                                    }
                                                    break;

                                                case "maxTransferLimit":
                                                    double hkdMaxDailyTranAmt = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.maxDailyTranAmt != hkdMaxDailyTranAmt) {
                                                        tradeAcc.maxDailyTranAmt = hkdMaxDailyTranAmt;
                                                        tradeAcc.notifySubscribers(DataKey.MaxDailyTranAmt);
                                                    }
                                                    break;

                                                case "usedTransferLimit":
                                                    double hkdUsedDailyTranAmt = JSONValue.getDouble(cashPosObj, key);
                                                    if (tradeAcc.usedDailyTranAmt != hkdUsedDailyTranAmt) {
                                                        tradeAcc.usedDailyTranAmt = hkdUsedDailyTranAmt;
                                                        tradeAcc.notifySubscribers(DataKey.UsedDailyTranAmt);
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }
                                    }
                                }
                                // Every currency with a code, VND included, then fills its own
                                // balance, fetched with the create flag.
                                final CurrencyBalance c = tradeAcc.getBalance(ccy, true);
                                Iterator<String> iter = cashPosObj.keys();
                                String key = null;
                                while (iter.hasNext()) {
                                    key = iter.next();
                                    if (!JSONValue.isEmpty(key) && c != null)
                                        switch (key) {
                                            case "availCash":
                                                c.setAvailCashBalance(JSONValue.getDouble(cashPosObj, key));
                                                break;
                                            case "withdrawableCash":
                                                double withdrawableBalance = JSONValue.getDouble(cashPosObj, key);
                                                if (c.maxWithdrawBalance != withdrawableBalance) {
                                                    c.maxWithdrawBalance = withdrawableBalance;
                                                    c.notifySubscribers(DataKey.MaxWithdrawBalance);
                                                }
                                                break;

                                            case "purchasingPower":
                                                double bp = JSONValue.getDouble(cashPosObj, key);
                                                if (c.purchasingPower != bp) {
                                                    c.purchasingPower = bp;
                                                    c.notifySubscribers(DataKey.PurchasingPower);
                                                }
                                                break;

                                            case "balance":
                                                c.setCashBalance(JSONValue.getDouble(cashPosObj, key));
                                                break;

                                            // Same derivation as the account level, per currency:
                                            // totalPL 900 and realizedPL 250 give an unrealized
                                            // 650.
                                            case "realizedPL":
                                                double realizedPL = JSONValue.getDouble(cashPosObj, key);
                                                if (c.realizedPL != realizedPL) {
                                                    c.realizedPL = realizedPL;
                                                    c.notifySubscribers(DataKey.RealizedPL);
                                                }

                                                double hkdTPL = JSONValue.getDouble(cashPosObj, "totalPL");
                                                if (c.totalPL != hkdTPL) {
                                                    c.totalPL = hkdTPL;
                                                    c.notifySubscribers(DataKey.TotalPL);
                                                }

                                                Double hkdUPL = Double.NaN;
                                                if (!Double.isNaN(c.realizedPL) && !Double.isNaN(c.totalPL))
                                                    hkdUPL = c.totalPL - c.realizedPL;
                                                double unrealized = hkdUPL;
                                                if (c.unrealizedPnl != unrealized) {
                                                    c.unrealizedPnl = unrealized;
                                                    c.notifySubscribers(DataKey.UnrealizedPL);
                                                }
                                                break;

                                            case "cashIn":
                                                double sum = JSONValue.getDouble(cashPosObj, key);
                                                if (c.cashIn != sum) {
                                                    c.cashIn = sum;
                                                    c.notifySubscribers(DataKey.CashIn);
                                                }
                                                break;

                                            case "cashOut":
                                                double sum2 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.cashOut != sum2) {
                                                    c.cashOut = sum2;
                                                    c.notifySubscribers(DataKey.CashOut);
                                                }
                                                break;

                                            case "marginRatio":
                                                double sum3 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.marginRatio != sum3) {
                                                    c.marginRatio = sum3;
                                                    c.notifySubscribers(DataKey.MarginRatio);
                                                }
                                                String sMarginRatio = JSONValue.getString(cashPosObj, key);
                                                if (c.marginRatioRaw == null || sMarginRatio == null || !c.marginRatioRaw.equals(sMarginRatio)) {
                                                    c.marginRatioRaw = sMarginRatio;
                                                    c.notifySubscribers(DataKey.MarginRatioRaw);
                                                }
                                                break;

                                            case "equity":
                                                double sum4 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.equity != sum4) {
                                                    c.equity = sum4;
                                                    c.notifySubscribers(DataKey.Equity);
                                                }
                                                break;

                                            case "iMargin":
                                                double sum5 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.initialReq != sum5) {
                                                    c.initialReq = sum5;
                                                    c.notifySubscribers(DataKey.InitialMargin);
                                                }
                                                break;

                                            case "mMargin":
                                                double sum6 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.maintenanceReq != sum6) {
                                                    c.maintenanceReq = sum6;
                                                    c.notifySubscribers(DataKey.MaintainMargin);
                                                }
                                                break;

                                            case "excessDeficit":
                                                sum6 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.excessEquity != sum6) {
                                                    c.excessEquity = sum6;
                                                    c.notifySubscribers(DataKey.ExcessEquity);
                                                }
                                                break;

                                            case "toleranceRatio":
                                                sum6 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.toleranceRatio != sum6) {
                                                    c.toleranceRatio = sum6;
                                                    c.notifySubscribers(DataKey.ToleranceRatio);
                                                }
                                                break;

                                            case "rejectRatio":
                                                sum6 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.rejectRatio != sum6) {
                                                    c.rejectRatio = sum6;
                                                    c.notifySubscribers(DataKey.RejectRatio);
                                                }
                                                break;

                                            case "bfBalance":
                                                sum6 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.balanceBF != sum6) {
                                                    c.balanceBF = sum6;
                                                    c.notifySubscribers(DataKey.BalanceBF);
                                                }
                                                break;

                                            case "tradeLimit":
                                                sum6 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.tradingLimit != sum6) {
                                                    c.tradingLimit = sum6;
                                                    c.notifySubscribers(DataKey.TradeLimit);
                                                }
                                                break;
                                            case "creditLimit":
                                                sum6 = JSONValue.getDouble(cashPosObj, key);
                                                if (c.creditLimit != sum6) {
                                                    c.creditLimit = sum6;
                                                    c.notifySubscribers(DataKey.CreditLimit);
                                                }
                                                break;

                                            // marginStatus 0 is Normal, 1 MarginCall and 2
                                            // ForceSell; Integer.MIN_VALUE and any other code give
                                            // None.
                                            case "marginStatus":
                                                int iV = JSONValue.getInt(cashPosObj, key);
                                                MarginStatus marginState = MarginStatus.None;
                                                switch (iV) {
                                                    case Integer.MIN_VALUE:
                                                        break;

                                                    case 0:
                                                        marginState = MarginStatus.Normal;
                                                        break;

                                                    case 1:
                                                        marginState = MarginStatus.MarginCall;
                                                        break;

                                                    case 2:
                                                        marginState = MarginStatus.ForceSell;
                                                        break;
                                                }
                                                if (c.accountStatus != marginState) {
                                                    c.accountStatus = marginState;
                                                    c.notifySubscribers(DataKey.MarginState);
                                                }
                                                break;
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (req instanceof BaseRequest) {
            final RequestBase bReq = (BaseRequest) req;
            final NamedRecord nr = new NamedRecord(bReq.priority, msg.type, msg.isFinished());
            nr.hint = bReq.text;
            nr.mode = bReq.kind;
            nr.screenMode = bReq.scope;
            nr.urlKey = bReq.flags;
            nr.state = String.valueOf(msg.state);
            nr.tracker = msg.tracker.toString();
            nr.date = this.timestamp();
            this.dataMgr.themeManager.post(nr);
        }
    }

    /**
     * Bank list for the account named in the request text. The old bank accounts of that account
     * are removed before the new list is stored, so a reply whose array length differs from count
     * leaves the account with an empty list. The record is posted last, also for unfinished
     * replies.
     */
    public final void onBankList(final Message msg, final RequestBase req) {
        if (!(req instanceof BaseRequest)) {
            return;
        }
        final RequestBase bReq = (BaseRequest) req;
        final NamedRecord nr = new NamedRecord(bReq.priority, msg.type, msg.isFinished());
        nr.hint = bReq.text;
        nr.mode = bReq.kind;
        nr.screenMode = bReq.scope;
        nr.urlKey = bReq.flags;
        nr.state = String.valueOf(msg.state);
        nr.tracker = msg.tracker.toString();
        nr.date = this.timestamp();
        if (msg.isFinished() && msg.json != null && JSONValue.isValid(msg.json)) {
            // The account number comes from the request text as is, without the futures suffix.
            final String accNo = nr.hint;
            final int count = JSONValue.getInt(msg.json, "count");
            final JSONArray bankArray = JSONValue.getArray(msg.json, "bank");
            if (!JSONValue.isEmpty(accNo)) {
                this.dataStore.removeBankAccounts(accNo);
                final ArrayList<BankAccount> allList = new ArrayList<BankAccount>();
                if (bankArray != null && bankArray.length() == count) {
                    for (int i = 0; i < bankArray.length(); ++i) {
                        JSONObject bankObj = null;
                        try {
                            bankObj = bankArray.getJSONObject(i);
                        } catch (JSONException e0) {
                            e0.printStackTrace();
                        }
                        if (bankObj != null) {
                            if (!JSONValue.isValid(bankObj)) {
                                continue;
                            }
                            final String bankId = JSONValue.getString(bankObj, "bankID");
                            if (JSONValue.isEmpty(bankId)) {
                                continue;
                            }
                            // Each bank account is built from the account number and the bank id;
                            // entries without a bankID are skipped.
                            final BankAccount bank = new BankAccount(accNo, bankId);
                            final Iterator<String> iter = bankObj.keys();
                            while (iter.hasNext()) {
                                final String key = iter.next();
                                if (JSONValue.isEmpty(key)) {
                                    continue;
                                }
                                switch (key) {
                                    case "bankName": {
                                        final String value = JSONValue.getString(bankObj, key);
                                        // bankName is stored twice: the plain string as
                                        // bankNameRaw and the localized text through setBankName.
                                        if (bank.bankNameRaw == null || value == null || !bank.bankNameRaw.equals(value)) {
                                            bank.bankNameRaw = value;
                                            bank.notifySubscribers(DataKey.BankNameRaw);
                                        }
                                        bank.setBankName(JSONValue.getText(bankObj, key));
                                        break;
                                    }
                                    case "bankAccNo": {
                                        bank.setAccountNo(JSONValue.getString(bankObj, key));
                                        break;
                                    }
                                    case "bankAccName": {
                                        bank.setAccountName(JSONValue.getText(bankObj, key));
                                        break;
                                    }
                                    case "bankAddress": {
                                        bank.setAddress1(JSONValue.getText(bankObj, key));
                                        break;
                                    }
                                }
                            }
                            allList.add(bank);
                        }
                    }
                }
                // updateBankAccounts receives the list, possibly empty, with the false flag.
                dataStore.updateBankAccounts(allList, false);
            }
        }
        this.dataMgr.themeManager.post(nr);
    }

    /**
     * Pending cash transactions for one account: each entry becomes a TransactionRecord keyed by
     * its transID, and the list is handed to the store with the account number. A record without
     * state or tracker is posted for any request.
     */
    private void onCashPendingTransaction(final Message msg, final RequestBase req) {
        if (msg.isFinished() && msg.json != null && JSONValue.isValid(msg.json)) {
            final String accNo = this.toFuturesAccNo(JSONValue.getString(msg.json, "accNo"));
            JSONValue.getInt(msg.json, "count");
            final JSONArray orderArray = JSONValue.getArray(msg.json, "cashPendTran");
            if (!JSONValue.isEmpty(accNo) && orderArray != null) {
                final ArrayList<TransactionRecord> allList = new ArrayList<TransactionRecord>();
                for (int i = 0; i < orderArray.length(); ++i) {
                    JSONObject tranObj = null;
                    try {
                        tranObj = orderArray.getJSONObject(i);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                    }
                    if (tranObj != null) {
                        if (JSONValue.isValid(tranObj)) {
                            // transID is read as an integer and formatted as decimal text, so 42
                            // becomes "42".
                            final String transID = String.format("%d", Integer.valueOf(JSONValue.getInt(tranObj, "transID")));
                            if (!JSONValue.isEmpty(transID)) {
                                final TransactionRecord t = new TransactionRecord(transID);
                                final Iterator<String> iter = tranObj.keys();
                                while (iter.hasNext()) {
                                    final String key = iter.next();
                                    this.applyTransferField(tranObj, key, t);
                                }
                                allList.add(t);
                            }
                        }
                    }
                }
                // The suffixed account number is passed along with the list.
                this.dataStore.updatePendingTransactions(allList, accNo, true);
            }
        }
        if (req instanceof BaseRequest) {
            final RequestBase bReq = (BaseRequest) req;
            final NamedRecord nr = new NamedRecord(bReq.priority, msg.type, msg.isFinished());
            nr.hint = bReq.text;
            nr.mode = bReq.kind;
            nr.screenMode = bReq.scope;
            nr.urlKey = bReq.flags;
            nr.date = this.timestamp();
            this.dataMgr.themeManager.post(nr);
        }
    }

    /**
     * Product list reply: builds the request record with the request's values added through
     * addValues and the state formatted with Locale.US.
     */
    public final void onProductList(final Message msg, final RequestBase req) {
        if (msg.json != null && JSONValue.isValid(msg.json)) {
            final JSONArray orderArray = JSONValue.getArray(msg.json, "productList");
            if (orderArray != null && orderArray.length() > 0) {
                for (int i = 0; i < orderArray.length(); ++i) {
                    JSONObject obj = null;
                    try {
                        obj = orderArray.getJSONObject(i);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                    }
                    if (obj != null && JSONValue.isValid(obj)) {
                        JSONValue.isEmpty(JSONValue.getString(obj, "productID"));
                    }
                }
            }
        }

        if (req instanceof BaseRequest) {
            RequestBase base = (BaseRequest) req;
            NamedRecord nr = new NamedRecord(base.priority, msg.type, msg.isFinished());
            nr.addValues(base.values);
            nr.mode = base.kind;
            nr.screenMode = base.scope;
            nr.urlKey = base.flags;
            nr.state = String.format(Locale.US, "%d", Integer.valueOf(msg.state));
            nr.tracker = msg.tracker.toString();
            nr.hint = base.text;
            nr.date = this.timestamp();
            this.dataMgr.themeManager.post(nr);
        }
    }

    /**
     * Position book for one account: each entry with a product id becomes a new Position filled
     * field by field, and the list goes to updateStockHoldings when the array length equals count.
     */
    private void onPositionBook(final Message msg, final RequestBase req) {
        if (msg.isFinished() && msg.json != null && JSONValue.isValid(msg.json)) {
            final String accNo = toFuturesAccNo(JSONValue.getString(msg.json, "accNo"));
            final int count = JSONValue.getInt(msg.json, "count");
            final JSONArray positionArray = JSONValue.getArray(msg.json, "position");
            if (positionArray != null && positionArray.length() == count && !JSONValue.isEmpty(accNo)) {
                final ArrayList<Position> allList = new ArrayList<Position>();
                for (int i = 0; i < positionArray.length(); ++i) {
                    JSONObject positionObj = null;
                    try {
                        positionObj = positionArray.getJSONObject(i);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                    }
                    if (positionObj != null) {
                        if (JSONValue.isValid(positionObj)) {
                            final String productID = JSONValue.getString(positionObj, "productID");
                            if (JSONValue.isEmpty(productID)) {
                                continue;
                            }
                            // Each position is new, built from the account, product id and the
                            // region's market name.
                            final Position position = new Position(accNo, productID, this.getMarketName());
                            final Iterator<String> iter = positionObj.keys();
                            while (iter.hasNext()) {
                                final String key = iter.next();
                                this.applyPositionField(positionObj, key, position);
                            }
                            allList.add(position);
                        }
                    }
                }
                // updateStockHoldings receives the whole list together with the account number.
                this.dataStore.updateStockHoldings(allList, accNo, true, true);
            }
        }

        // A record is posted only for a request and when the message state is not -1; this record
        // has no date set.
        if (req instanceof BaseRequest && msg.state != -1) {
            RequestBase base = (BaseRequest) req;
            NamedRecord nr = new NamedRecord(base.priority, msg.type, msg.isFinished());
            nr.hint = base.text;
            nr.mode = base.kind;
            nr.screenMode = base.scope;
            nr.urlKey = base.flags;
            nr.state = String.valueOf(msg.state);
            nr.tracker = msg.tracker.toString();
            this.dataMgr.themeManager.post(nr);
        }
    }

    /**
     * Product id list reply: the request record is built the same way as for the product list.
     */
    public final void onProductIdList(final Message msg, final RequestBase req) {
        if (msg.json != null && JSONValue.isValid(msg.json)) {
            final JSONArray orderArray = JSONValue.getArray(msg.json, "productList");
            if (orderArray != null && orderArray.length() > 0) {
                for (int i = 0; i < orderArray.length(); ++i) {
                    JSONObject obj = null;
                    try {
                        obj = orderArray.getJSONObject(i);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                    }
                    if (obj != null && JSONValue.isValid(obj)) {
                        JSONValue.isEmpty(JSONValue.getString(obj, "productID"));
                    }
                }
            }
        }

        if (req instanceof BaseRequest) {
            RequestBase base = (BaseRequest) req;
            NamedRecord nr = new NamedRecord(base.priority, msg.type, msg.isFinished());
            nr.addValues(base.values);
            nr.mode = base.kind;
            nr.screenMode = base.scope;
            nr.urlKey = base.flags;
            nr.state = String.format(Locale.US, "%d", Integer.valueOf(msg.state));
            nr.tracker = msg.tracker.toString();
            nr.hint = base.text;
            nr.date = this.timestamp();
            this.dataMgr.themeManager.post(nr);
        }
    }

    /**
     * Pushed cash transfer status: a TransactionRecord is built from all fields, then merged into
     * the pending entry with the same identity or appended when none exists. Subscribers of the
     * pending list are notified only on an append.
     */
    private void onCashTransferStatusUpdate(final Message msg, final RequestBase req) {
        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        // The transaction id is the decimal text of the transID integer.
        final String transID = String.format("%d", Integer.valueOf(JSONValue.getInt(json, "transID")));
        if (JSONValue.isEmpty(transID)) {
            return;
        }

        final PortfolioCache cache = this.dataStore;
        if (!JSONValue.isEmpty(transID)) {
            final TransactionRecord lookup = new TransactionRecord(transID);
            synchronized (cache.pendingTransactions) {
                final int idx = cache.pendingTransactions.indexOf(lookup);
                if (idx > -1 && idx < cache.pendingTransactions.size()) {
                    final TransactionRecord existing = (TransactionRecord) cache.pendingTransactions.get(idx);
                }
            }
        }
        final TransactionRecord nrec = new TransactionRecord(transID);
        final Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            final String key = iter.next();
            this.applyTransferField(json, key, nrec);
        }
        final PortfolioCache store = this.dataStore;
        boolean changed = false;
        synchronized (store.pendingTransactions) {
            // Only a record that reports itself valid reaches the list.
            if (nrec.isValid()) {
                // indexOf uses TransactionRecord equality to find the existing entry while the
                // list is locked.
                final int idx = store.pendingTransactions.indexOf(nrec);
                if (idx > -1 && idx < store.pendingTransactions.size()) {
                    ((TransactionRecord) store.pendingTransactions.get(idx)).mergeFrom(nrec);
                }
                else {
                    store.pendingTransactions.add(nrec);
                    changed = true;
                }
            }
        }
        if (changed) {
            store.notifySubscribers(DataKey.PendingTransactions);
        }
    }

    /**
     * Trade book for one account. Trades are rebuilt as new entries, and each trade with an order
     * id also becomes an execution of that order. The account's stored trades are then swapped for
     * the new ones under the tradeBooks lock, with one TradeBooks notification if anything
     * changed.
     */
    public final void onTradeBook(final Message msg, final RequestBase req) {
        if (msg.isFinished()) {
            final JSONObject json = msg.json;
            if (json != null && JSONValue.isValid(json)) {
                final String accNo = toFuturesAccNo(JSONValue.getString(json, "accNo"));
                final int count = JSONValue.getInt(json, "count");
                final JSONArray tradeArray = JSONValue.getArray(json, "trade");
                // The array length must equal count and the account must be present; otherwise the
                // stored book is left as it is.
                if (tradeArray != null && tradeArray.length() == count && !JSONValue.isEmpty(accNo)) {
                    // resetOrders lists orders whose executions were already cleared in this book,
                    // so a second trade of the same order adds to its executions instead of wiping
                    // the first.
                    final ArrayList<String> resetOrders = new ArrayList<String>();
                    final ArrayList<app.account.model.Quote> tradeList = new ArrayList<app.account.model.Quote>();
                    boolean changed = false;
                    for (int i = 0; i < tradeArray.length(); i++) {
                        JSONObject tradeObj = null;
                        try {
                            tradeObj = tradeArray.getJSONObject(i);
                        } catch (JSONException e0) {
                            e0.printStackTrace();
                        }
                        if (tradeObj != null && JSONValue.isValid(tradeObj)) {
                            final String tradeID = JSONValue.getString(tradeObj, "tradeID");
                            final String uniqueOrderID = toOrderId(JSONValue.getString(tradeObj, "orderID"), JSONValue.getString(tradeObj, "subOrderID"));
                            if (!JSONValue.isEmpty(tradeID)) {
                                final app.account.model.Quote trade = new app.account.model.Quote(accNo, tradeID, false);
                                final Iterator<String> iter = tradeObj.keys();
                                while (iter.hasNext()) {
                                    applyTradeField(tradeObj, iter.next(), trade);
                                }
                                // The trade joins the new book whether or not it has an order id.
                                tradeList.add(trade);
                                if (!JSONValue.isEmpty(uniqueOrderID)) {
                                    final OrderInfo order = this.dataStore.findOrCreateOrder(uniqueOrderID, false, true);
                                    if (order != null) {
                                        // Executions of an order are rebuilt once per trade book.
                                        if (!resetOrders.contains(uniqueOrderID)) {
                                            resetOrders.add(uniqueOrderID);
                                            boolean cleared;
                                            // Clearing happens under the order's execs lock; the
                                            // notification is sent after the lock is released and
                                            // only if something was removed.
                                            synchronized (order.execs) {
                                                if (order.execs.size() > 0) {
                                                    order.execs.clear();
                                                    cleared = true;
                                                } else {
                                                    cleared = false;
                                                }
                                            }
                                            if (cleared) {
                                                order.notifySubscribers(DataKey.OrderExecs);
                                            }
                                        }
                                        final String execID = JSONValue.getString(tradeObj, "tradeID");
                                        if (!JSONValue.isEmpty(execID)) {
                                            final Order execution = order.getOrCreateExec(execID, true);
                                            final Iterator<String> execIt = tradeObj.keys();
                                            while (execIt.hasNext()) {
                                                applyExecField(tradeObj, execIt.next(), execution);
                                            }
                                            boolean added = true;
                                            synchronized (order.execs) {
                                                // An execution without an orderId is not added; an
                                                // equal execution already in the list is merged
                                                // instead of duplicated, and only an addition
                                                // triggers a notification.
                                                if (execution != null && !JSONValue.isEmpty(execution.orderId)) {
                                                    final int idx = order.execs.indexOf(execution);
                                                    if (idx <= -1 || idx >= order.execs.size()) {
                                                        order.execs.add(execution);
                                                    } else {
                                                        ((Order) order.execs.get(idx)).mergeFrom(execution);
                                                        added = false;
                                                    }
                                                } else {
                                                    added = false;
                                                }
                                            }
                                            if (added) {
                                                order.notifySubscribers(DataKey.OrderExecs);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    final PortfolioCache cache = this.dataStore;
                    // With the filter fixed to FALSE, the removal below keeps trades of other
                    // accounts and trades flagged remembered, and drops the rest of this account's
                    // trades.
                    final Boolean voidedFilter = Boolean.FALSE;
                    synchronized (cache.tradeBooks) {
                        if (cache.tradeBooks.size() > 0) {
                            if (JSONValue.isEmpty(accNo) && voidedFilter == null) {
                                cache.tradeBooks.clear();
                                changed = true;
                            } else {
                                final ArrayList<app.account.model.Quote> removeList = new ArrayList<app.account.model.Quote>();
                                for (final app.account.model.Quote trade : (ArrayList<app.account.model.Quote>) cache.tradeBooks) {
                                    // The test reads as (account given and trade belongs to
                                    // another account) or (filter set and trade remembered): a
                                    // trade of account A is kept while processing B, a remembered
                                    // trade of B is kept, and a plain trade of B is removed.
                                    if (!JSONValue.isEmpty(accNo) && !trade.username.equals(accNo) || voidedFilter != null && trade.remembered) {
                                        continue;
                                    }
                                    removeList.add(trade);
                                }
                                if (removeList.size() > 0) {
                                    for (final app.account.model.Quote trade : removeList) {
                                        cache.tradeBooks.remove(trade);
                                    }
                                    changed = true;
                                }
                            }
                        }
                        if (tradeList.size() > 0) {
                            // New trades are applied from last to first; a trade already present,
                            // found by equality, is merged and the rest are appended.
                            for (int j = tradeList.size() - 1; j >= 0; j--) {
                                final int idx = cache.tradeBooks.indexOf(tradeList.get(j));
                                if (idx > -1 && idx < cache.tradeBooks.size()) {
                                    ((app.account.model.Quote) cache.tradeBooks.get(idx)).mergeFrom(tradeList.get(j));
                                } else {
                                    cache.tradeBooks.add(tradeList.get(j));
                                }
                                // changed is set for each applied trade, so a book with at least
                                // one trade always notifies.
                                changed = true;
                            }
                        }
                    }
                    if (changed) {
                        cache.notifySubscribers(DataKey.TradeBooks);
                    }
                }
            }
        }
        if (req instanceof BaseRequest) {
            final RequestBase bReq = (BaseRequest) req;
            final NamedRecord nr = new NamedRecord(bReq.priority, msg.type, msg.isFinished());
            nr.hint = bReq.text;
            nr.mode = bReq.kind;
            nr.screenMode = bReq.scope;
            nr.urlKey = bReq.flags;
            nr.state = String.valueOf(msg.state);
            nr.tracker = msg.tracker.toString();
            nr.date = this.timestamp();
            this.dataMgr.themeManager.post(nr);
        }
    }

    /**
     * Applies one order field. Quantity fields, status, type and side go through setters or change
     * checks with notifications; remainQty and filledQty also recompute the total quantity after
     * the switch. A null JSON, empty key or null order does nothing.
     */
    public final void applyOrderField(final JSONObject json, final String key, final OrderInfo order) {
        if (json == null) {
            return;
        }
        if (JSONValue.isEmpty(key) || order == null) {
            return;
        }

        // Only quantity changes require the complete quantity to be recalculated.
        boolean calcCompleteQty = false;
        switch (key) {
            case "remainQty": {
                final long qty = JSONValue.getLong(json, key);
                // Remaining quantity is stored as the order's outstanding amount.
                order.setOutstanding(qty);
                calcCompleteQty = true;
                break;
            }
            case "orderSeqNo": {
                final String osn = JSONValue.getString(json, key);
                if (order.orderSeqNo == null || osn == null || !order.orderSeqNo.equals(osn)) {
                    order.orderSeqNo = osn;
                    order.notifySubscribers(DataKey.OSN);
                    break;
                }
                break;
            }
            case "productID": {
                final String productID = JSONValue.getString(json, key);
                // The product id sets the stock code and the FUTURES exchange, and getQuote
                // prepares a quote for that product.
                order.setStockCode(productID);
                order.setExchange(MarketCode.FUTURES.toString());
                this.getQuote(order.stockCode);
                break;
            }
            case "cancelledQty": {
                final long qty = JSONValue.getLong(json, key);
                if (order.cancelledQty != qty) {
                    order.cancelledQty = qty;
                    order.notifySubscribers(DataKey.CancelledQty);
                    break;
                }
                break;
            }
            case "originalQty": {
                final long qty = JSONValue.getLong(json, key);
                if (order.originalQty != qty) {
                    order.originalQty = qty;
                    order.notifySubscribers(DataKey.OriginalQty);
                    break;
                }
                break;
            }
            case "filledQty": {
                final long qty = JSONValue.getLong(json, key);
                // Filled quantity is stored as the executed quantity.
                order.setExecQty(qty);
                calcCompleteQty = true;
                break;
            }
            case "price": {
                final double value = JSONValue.getDouble(json, key);
                order.setPrice(value);
                break;
            }
            case "tradedPrice": {
                final double value = JSONValue.getDouble(json, key);
                // The raw traded price is stored and the executed price recomputed only when the
                // raw value changes.
                if (order.rawExecutedPrice != value) {
                    order.rawExecutedPrice = value;
                    order.updateExecutedPrice();
                    break;
                }
                break;
            }
            case "status": {
                // The server status code goes through OrderStatus.fromCode and then toOrderStatus;
                // the raw status is set from the result on every call, changed or not.
                final OrderStatusCode statusCode = toOrderStatus(OrderStatus.fromCode(JSONValue.getInt(json, key)));
                if (order.status != statusCode) {
                    order.status = statusCode;
                    order.updateAllowAmendOrCancel();
                    order.notifySubscribers(DataKey.Status);
                }
                order.setRawStatus(order.status);
                break;
            }

            case "type": {
                final String typeGrp = this.toOrderTypeGroup(JSONValue.getInt(json, key));
                // The group string is stored through setOrderTypeCode and as the type group; a
                // null on either side counts as a change.
                order.setOrderTypeCode(typeGrp);
                if (order.orderTypeGroup == null || typeGrp == null || !order.orderTypeGroup.equals(typeGrp)) {
                    order.orderTypeGroup = typeGrp;
                    order.notifySubscribers(DataKey.OrderTypeGrp);
                }
                // Groups "01" and "06" (type codes 3 and 4) mark the order conditional; other
                // groups leave the flag as it was.
                if (typeGrp != null && (typeGrp.equals("01") || typeGrp.equals("06"))) {
                    order.setConditional(true);
                    break;
                }
                break;
            }
            case "accNo": {
                // The account number gains the futures suffix before it becomes the client id.
                final String accNo = this.toFuturesAccNo(JSONValue.getString(json, key));
                order.setClientId(accNo);
                break;
            }
            case "createDate": {
                // Input time is createDate in the session time zone plus createTime seconds.
                Date date = JSONValue.getDateInZone(json, key, this.userSettings.timeZone);
                final long ticks = JSONValue.getSeconds(json, "createTime");
                date.setTime(date.getTime() + ticks * 1000L);
                order.setInputTime(date);
                break;
            }
            case "lastUpdateDate": {
                // Last instruction time is lastUpdateDate plus lastUpdateTime seconds; onMessage
                // applies this key last for pushed orders.
                Date date = JSONValue.getDateInZone(json, key, this.userSettings.timeZone);
                final long ticks = JSONValue.getSeconds(json, "lastUpdateTime");
                date.setTime(date.getTime() + ticks * 1000L);
                order.setLastInstrTime(date);
                break;
            }
            case "side": {
                // Order sides map B and L to Buy and S to Sell; any other or missing value gives
                // None.
                final String value = JSONValue.getString(json, key);
                OrderSide orderSide = OrderSide.None;
                if (!JSONValue.isEmpty(value)) {
                    switch (value) {
                        case "B":
                        case "L": {
                            orderSide = OrderSide.Buy;
                            break;
                        }
                        case "S": {
                            orderSide = OrderSide.Sell;
                            break;
                        }
                    }
                }
                order.setBsType(orderSide);
                break;
            }
            case "tplusFlag": {
                // T+1 flag; a change also recomputes amend/cancel permissions before the
                // notification.
                boolean yes = JSONValue.getBoolean(json, key, false);
                if (order.isOrderT1 != yes) {
                    order.isOrderT1 = yes;
                    order.updateAllowAmendOrCancel();
                    order.notifySubscribers(DataKey.IsOrderT1);
                }
                break;
            }
        }
        // Runs after the switch so the total reflects the quantity just written.
        if (calcCompleteQty)
            this.updateCompleteQty(order);
    }

    /**
     * Applies one position field; quantities notify on change, prices and currency go through
     * setters, and unknown keys are ignored.
     */
    public final void applyPositionField(final JSONObject json, final String key, final Position position) {
        if (json == null) {
            return;
        }
        if (JSONValue.isEmpty(key) || position == null) {
            return;
        }

        switch (key) {
            case "ccy": {
                final String value = JSONValue.getString(json, key);
                position.setCurrency(value);
                break;
            }
            case "net": {
                final long qty = JSONValue.getLong(json, key);
                // A change in net quantity also refreshes validity and recomputes unrealized P&L.
                if (position.netQty != qty) {
                    position.netQty = qty;
                    position.notifySubscribers(DataKey.NetQty);
                    position.updateValidity();
                    position.recomputeUnrealizedPL();
                }
                break;
            }
            case "long": {
                final long qty = JSONValue.getLong(json, key);
                if (position.longQty != qty) {
                    position.longQty = qty;
                    position.notifySubscribers(DataKey.LongQty);
                }
                break;
            }
            case "short": {
                final long qty = JSONValue.getLong(json, key);
                if (position.shortQty != qty) {
                    position.shortQty = qty;
                    position.notifySubscribers(DataKey.ShortQty);
                }
                break;
            }
            case "positionBF": {
                final long qty = JSONValue.getLong(json, key);
                if (position.bfQty != qty) {
                    position.bfQty = qty;
                    position.notifySubscribers(DataKey.BFQty);
                }
                break;
            }
            case "productID": {
                // The productID value is not read here; the exchange is set to FUTURES and
                // getQuote is called with the position's existing subCode.
                position.setExchange((short) MarketCode.FUTURES.value);
                this.getQuote(position.subCode);
                break;
            }
            case "avgPrice": {
                final double value = JSONValue.getDouble(json, key);
                // avgPrice is passed to setTotalCost.
                position.setTotalCost(value);
                break;
            }
            case "realizedPL": {
                final double value = JSONValue.getDouble(json, key);
                position.setRealizedPL(value);
                break;
            }
            case "contractValue": {
                final double value = JSONValue.getDouble(json, key);
                position.setContractValue(value);
                break;
            }
        }
    }

    /**
     * Applies one trade field to an order execution: time, price, quantity and trader; other keys
     * are ignored.
     */
    public final void applyExecField(final JSONObject json, final String key, final Order execution) {
        if (json == null) {
            return;
        }
        if (JSONValue.isEmpty(key) || execution == null) {
            return;
        }

        String str = null;
        Date date = null;
        switch (key) {
            case "lastUpdateDate": {
                // Execution time is lastUpdateDate in the session time zone plus the createTime
                // seconds.
                date = JSONValue.getDateInZone(json, key, this.userSettings.timeZone);
                final long ticks = JSONValue.getSeconds(json, "createTime");
                date.setTime(date.getTime() + ticks * 1000L);
                execution.setExecTime(date);
                break;
            }
            case "price": {
                final double value = JSONValue.getDouble(json, key);
                execution.setGrossPrice(value);
                break;
            }
            case "quantity": {
                final long qty = JSONValue.getLong(json, key);
                execution.setExecQty(qty);
                break;
            }
            case "traderID": {
                // traderID is stored as the void trade user; a null on either side counts as a
                // change.
                str = JSONValue.getString(json, key);
                if (execution.voidTradeUser == null || str == null || !execution.voidTradeUser.equals(str)) {
                    execution.voidTradeUser = str;
                    execution.notifySubscribers(DataKey.VoidTradeUser);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Applies one cash transfer field to a TransactionRecord; a null JSON or empty key does
     * nothing and unknown keys are ignored.
     */
    public final void applyTransferField(final JSONObject json, final String key, final TransactionRecord trans) {
        if (json == null) {
            return;
        }
        if (JSONValue.isEmpty(key)) {
            return;
        }

        String acc = null;
        switch (key) {
            case "transSeqNo": {
                trans.setSeqNum(JSONValue.getString(json, key));
                break;
            }
            case "transStatus": {
                // Transfer statuses D, F and S map to their own codes, E and P both to PI, and any
                // other letter to Unknown.
                final String value = JSONValue.getString(json, key);
                MarketActionCode statusCode = MarketActionCode.Unknown;
                switch (value) {
                    case "D": {
                        statusCode = MarketActionCode.D;
                        break;
                    }
                    case "F": {
                        statusCode = MarketActionCode.F;
                        break;
                    }
                    case "S": {
                        statusCode = MarketActionCode.S;
                        break;
                    }
                    case "E":
                    case "P": {
                        statusCode = MarketActionCode.PI;
                        break;
                    }
                }
                if (trans.status != statusCode) {
                    trans.status = statusCode;
                    trans.notifySubscribers(DataKey.Status);
                }
                break;
            }
            case "transMode": {
                // Mode 1 is an internal transfer and 2 a bank transfer; Integer.MIN_VALUE and
                // other values give None. The destination account then becomes the bank account
                // number for bank transfers and the payee otherwise.
                final int iV = JSONValue.getInt(json, key);
                TransferType transMode = TransferType.None;
                switch (iV) {
                    case Integer.MIN_VALUE:
                        break;

                    case 1:
                        transMode = TransferType.Internal;
                        break;

                    case 2:
                        transMode = TransferType.Bank;
                        break;
                }
                if (trans.transMode != transMode) {
                    trans.transMode = transMode;
                    trans.notifySubscribers(DataKey.TransMode);
                }
                acc = JSONValue.getString(json, "toAccNo");
                if (!JSONValue.isEmpty(acc)) {
                    if (trans.transMode == TransferType.Bank) {
                        trans.setAccountNo(acc);
                        break;
                    }
                    trans.setPayee(acc);
                }
                break;
            }
            case "transDate": {
                // transDate is parsed with plain getDate, without the session time zone used for
                // other dates.
                trans.setTransDate(JSONValue.getDate(json, key));
                break;
            }
            case "remark": {
                final String value = JSONValue.getText(json, key);
                // Remarks are added as English text.
                trans.addRemark(value, Language.English);
                break;
            }
            case "transType": {
                trans.setTransCode(JSONValue.getString(json, key));
                break;
            }
            case "fromAccNo": {
                // The source account gains the futures suffix before it is stored as the client
                // id.
                final String nStr = this.toFuturesAccNo(JSONValue.getString(json, key));
                if (trans.clientId == null || nStr == null || !trans.clientId.equals(nStr)) {
                    trans.clientId = nStr;
                    trans.notifySubscribers(DataKey.ClientID);
                    break;
                }
                break;
            }
            case "bankID": {
                trans.setBankId(JSONValue.getInt(json, key));
                break;
            }
            case "bankName": {
                final String bankName = JSONValue.getText(json, key);
                trans.setBankName(bankName);
                break;
            }
            case "amount": {
                final double value = JSONValue.getDouble(json, key);
                trans.setAmount(value);
                break;
            }
        }
    }

    /**
     * Commodity definition: finds or creates the watchlist for the commodity's price range, names
     * it, replaces its items with the listed futures, registers those futures as products and
     * instruments, and adds spread ids as tags. Unfinished or invalid messages are ignored.
     */
    public final void onCommodityDefinition(final Message msg) {
        if (!msg.isFinished()) {
            return;
        }

        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final short groupID = JSONValue.getShort(json, "commodityCode");
        final short marketID = JSONValue.getShort(json, "marketCode");
        final short countryID = JSONValue.getShort(json, "countryCode");
        final short exchangeID = JSONValue.getShort(json, "exchangeCode");
        final PriceRange pr = new PriceRange(countryID, exchangeID, marketID, groupID);
        final Watchlist wl = this.userSettings.findQuote(pr, true);
        // commodityID is applied before the key loop so the title exists before any Name key
        // prefixes it, whatever order the keys come in.
        this.applyCommodityField(json, "commodityID", wl);
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            final String key = iter.next();
            this.applyCommodityField(json, key, wl);
        }

        final JSONArray futureArray = JSONValue.getArray(json, "futures");
        if (futureArray != null && futureArray.length() > 0) {
            final HashMap<String, app.market.model.Quote> wlProducts = new HashMap<String, app.market.model.Quote>();
            final HashMap<String, Instrument> qnProducts = new HashMap<String, Instrument>();
            for (int i = 0; i < futureArray.length(); ++i) {
                JSONObject obj = null;
                try {
                    obj = futureArray.getJSONObject(i);
                } catch (JSONException e0) {
                    e0.printStackTrace();
                }
                if (obj != null && JSONValue.isValid(obj)) {
                    final String productID = JSONValue.getString(obj, "productID");
                    final Date expiry = JSONValue.getDate(obj, "lastTradingDate");
                    final boolean expired = JSONValue.getBoolean(obj, "expiredFlag", false);
                    // Tick size defaults to 1.0 and price decimals to 0 when absent.
                    final double increment = JSONValue.getDoubleOrDefault(obj, "tickSize", 1.0);
                    final int decimals = JSONValue.getIntOrDefault(obj, "decInPrice", 0);
                    // A future without a product id or expiry date is skipped.
                    if (JSONValue.isEmpty(productID) || JSONValue.isEmptyDate(expiry)) {
                        continue;
                    }

                    final app.market.model.Quote bean = new app.market.model.Quote(productID, countryID, exchangeID, marketID, groupID);
                    bean.timestamp = expiry;
                    // The product name is the watchlist title followed by the expiry as yyyyMM,
                    // with no strike.
                    bean.attributes.set(Language.English, this.buildProductName(wl.title, expiry, Double.NaN));
                    // expiredFlag becomes the bean's halted flag.
                    bean.halted = expired;
                    // Tick size and decimals are kept on the bean as multiplier and volume;
                    // onQuoteUpdate reads them back for the price format key.
                    bean.multiplier = increment;
                    bean.volume = decimals;
                    // Registers a display format for this tick size and decimal count.
                    this.registerPriceFormat(increment, decimals);
                    // Beans are collected in a map by product id, so a repeated id keeps the last
                    // entry.
                    wlProducts.put(productID, bean);
                    final LocalizedStrings names = bean.attributes;
                    Instrument instrument;
                    // An instrument with rank 8 is built when names exist; otherwise null is
                    // stored for that product.
                    if (!JSONValue.isEmpty(productID) && names != null) {
                        instrument = new Instrument(productID);
                        instrument.localNames.copyFrom(names);
                        instrument.rank = 8;
                    } else {
                        instrument = null;
                    }
                    qnProducts.put(productID, instrument);
                }
            }

            if (wlProducts.size() > 0) {
                final ArrayList<app.market.model.Quote> productList = new ArrayList<app.market.model.Quote>(wlProducts.values());
                // The watchlist's items are cleared and refilled while it is locked; the item
                // order comes from the HashMap, not from the message.
                synchronized (wl.items) {
                    if (wl.items.size() > 0) {
                        wl.items.clear();
                    }
                    if (productList.size() > 0) {
                        for (final app.market.model.Quote bean2 : productList) {
                            if (bean2 != null) {
                                if (!wl.items.contains(bean2)) {
                                    wl.items.add(bean2);
                                }
                            }
                        }
                    }
                }
                // All new futures are added to the session product map by id, replacing older
                // beans with the same id.
                this.userSettings.products.putAll(wlProducts);
            }
            if (qnProducts.size() > 0) {
                final ArrayList<Instrument> qnProductList = new ArrayList<Instrument>(qnProducts.values());
                final SessionState session = this.userSettings;
                // Instruments are appended only when not already present by equality.
                synchronized (session.instruments) {
                    if (qnProductList.size() > 0) {
                        for (final Instrument instr : qnProductList) {
                            if (!session.instruments.contains(instr)) {
                                session.instruments.add(instr);
                            }
                        }
                    }
                }
            }
        }

        final JSONArray spreadArray = JSONValue.getArray(json, "spreads");
        if (spreadArray != null && spreadArray.length() > 0) {
            for (int i = 0; i < spreadArray.length(); ++i) {
                JSONObject obj = null;
                try {
                    obj = spreadArray.getJSONObject(i);
                } catch (JSONException e0) {
                    e0.printStackTrace();
                }
                if (obj != null && JSONValue.isValid(obj)) {
                    final String productID = JSONValue.getString(obj, "productID");
                    if (JSONValue.isEmpty(productID)) {
                        continue;
                    }
                    // Spread products are added to the watchlist as tags with the false flag.
                    wl.addTag(productID, false);
                }
            }
        }
    }

    /**
     * Applies one commodity field to a watchlist: commodityID or defID sets the title, and each
     * Name key sets that language's name as title - name, so a title ABC with NameEN Index gives
     * "ABC - Index".
     */
    public final void applyCommodityField(final JSONObject spec, final String key, final Watchlist watchlist) {
        if (spec == null) {
            return;
        }
        if (JSONValue.isEmpty(key) || watchlist == null) {
            return;
        }

        switch (key) {
            case "commodityID": {
                watchlist.title = JSONValue.getString(spec, key);
                break;
            }
            case "defID": {
                watchlist.title = JSONValue.getString(spec, key);
                break;
            }
            case "NameEN": {
                watchlist.attributes.set(Language.English, String.format(Locale.US, "%s - %s", watchlist.title, JSONValue.getText(spec, key)));
                break;
            }
            case "NameSC": {
                watchlist.attributes.set(Language.SimplifiedChinese, String.format(Locale.US, "%s - %s", watchlist.title, JSONValue.getText(spec, key)));
                break;
            }
            case "NameTC": {
                watchlist.attributes.set(Language.TraditionalChinese, String.format(Locale.US, "%s - %s", watchlist.title, JSONValue.getText(spec, key)));
                break;
            }
        }
    }

    /**
     * Applies one field to an option chain: commodityID or defID sets the underlying, and the Name
     * keys set the names without any prefix.
     */
    public final void applyOptionChainField(final JSONObject spec, final String key, final OptionChain optionChain) {
        if (spec == null) {
            return;
        }
        if (JSONValue.isEmpty(key) || optionChain == null) {
            return;
        }

        switch (key) {
            case "commodityID": {
                optionChain.underlying = JSONValue.getString(spec, key);
                break;
            }
            case "defID": {
                optionChain.underlying = JSONValue.getString(spec, key);
                break;
            }
            case "NameEN": {
                optionChain.attributes.set(Language.English, JSONValue.getText(spec, key));
                break;
            }
            case "NameSC": {
                optionChain.attributes.set(Language.SimplifiedChinese, JSONValue.getText(spec, key));
                break;
            }
            case "NameTC": {
                optionChain.attributes.set(Language.TraditionalChinese, JSONValue.getText(spec, key));
                break;
            }
        }
    }

    /**
     * Builds a format key in two steps: decimals 2 first gives "%.2f", then "F2_%.2f", which
     * formats increment 0.05 into "F2_0.05". A non-positive increment or negative decimals returns
     * null.
     */
    public final String getPriceFormatKey(final double increment, final int decimals) {
        if (increment <= 0.0 || decimals < 0) {
            return null;
        }
        final String fmt0 = "%%.%df";
        final String name = String.format(Locale.US, fmt0, decimals);
        final String fmt = String.format(Locale.US, "F%d_%s", decimals, name);
        return String.format(Locale.US, fmt, increment);
    }

    /**
     * Builds the order key, e.g. orderID 123 and subOrderID 2 give 123-2; without a sub-order the
     * order id alone, and null without an order id.
     */
    public final String toOrderId(final String orderID, final String subOrderID) {
        if (JSONValue.isEmpty(orderID)) {
            return null;
        }
        final String sep0 = "-";
        return JSONValue.isEmpty(subOrderID) ? orderID : (ChartHelpers.concatenateThree(orderID, sep0, subOrderID));
    }

    // Maps the server order status, by its position in the protocol enum, onto the display status.
    public final OrderStatusCode toOrderStatus(final OrderStatus status) {
        // Ordinals not listed, such as 0, 4, 6 and 14 to 23, stay Unknown.
        OrderStatusCode statusCode = OrderStatusCode.Unknown;
        switch (status.ordinal()) {
            case 1:
                statusCode = OrderStatusCode.Fail;
                break;
            case 2:
                statusCode = OrderStatusCode.CancelFail;
                break;
            case 3:
                statusCode = OrderStatusCode.ModifyFail;
                break;
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                statusCode = OrderStatusCode.Processing;
                break;
            case 8:
            case 13:
                statusCode = OrderStatusCode.PendingInactive;
                break;
            case 24:
                statusCode = OrderStatusCode.Waiting;
                break;
            case 25:
            case 30:
                statusCode = OrderStatusCode.Inactive;
                break;
            case 26:
                statusCode = OrderStatusCode.OutStanding;
                break;
            case 27:
                statusCode = OrderStatusCode.FF;
                break;
            case 28:
            case 29:
            case 31:
                statusCode = OrderStatusCode.Cancel;
                break;
            case 32:
                statusCode = OrderStatusCode.StopInMkt;
                break;
            default:
                break;
        }
        return statusCode;
    }

    /**
     * Maps a type code to its group string: 1 gives "04", 2 "MTL", 3 "01" and 4 "06"; any other
     * code gives an empty string.
     */
    public final String toOrderTypeGroup(final int group) {
        String groupID = null;
        switch (group) {
            case 1: {
                groupID = "04";
                break;
            }
            case 2: {
                groupID = "MTL";
                break;
            }
            case 3: {
                groupID = "01";
                break;
            }
            case 4: {
                groupID = "06";
                break;
            }
        }
        return JSONValue.isEmpty(groupID) ? "" : groupID;
    }

    /**
     * Vietnam uses the FUTURES code's text; other regions use "F-12".
     */
    public final String getMarketName() {
        return appSettings.region == Country.VN ? MarketCode.FUTURES.toString() : "F-12";
    }

    /**
     * Registers a display format for a tick size; the key may be null for invalid input and is
     * passed on as is, with a Coordinate built from the increment, 0.0 and 100000.0.
     */
    public final void registerPriceFormat(final double increment, final int decimals) {
        final String key = getPriceFormatKey(increment, decimals);
        this.dataMgr.displayInfo.insertEntry(key, new Coordinate(increment, 0.0, 100000.0), false);
    }

    /**
     * Total quantity is filled plus outstanding, with Long.MIN_VALUE treated as unset: 300 and 200
     * give 500, 300 and unset give 300, and two unset values leave qty unchanged.
     */
    public final void updateCompleteQty(final OrderInfo order) {
        if (order.execQty != Long.MIN_VALUE || order.outstanding != Long.MIN_VALUE) {
            long completeQty = 0;
            if (order.execQty != Long.MIN_VALUE) {
                completeQty += order.execQty;
            }
            if (order.outstanding != Long.MIN_VALUE) {
                completeQty += order.outstanding;
            }
            order.qty = completeQty;
        }
    }

    /**
     * Builds a product label: a NaN strike gives the name then the yyyyMM expiry, otherwise
     * name(strike) then the expiry, with the strike formatted as a market price. An empty name or
     * expiry returns null.
     */
    public final String buildProductName(final String name, final Date expiry, final double strike) {
        if (JSONValue.isEmpty(name) || JSONValue.isEmptyDate(expiry)) {
            return null;
        }

        final String strStrike = Double.isNaN(strike) ? "" : String.format(Locale.US, "(%s)", ValueFormat.formatValue(QuoteField.MarketPrice, Double.valueOf(strike)));
        final String strExpiry = StringUtils.formatDate(expiry, "yyyyMM", this.userSettings.timeZone);
        return String.format(Locale.US, "%s%s %s", name, strStrike, strExpiry);
    }

    /**
     * Record time: the SI_G2FF market's date with time, or the empty date when that market is not
     * found.
     */
    public final Date timestamp() {
        final Date t = JSONValue.emptyDate();
        Market market = this.userSettings.getStock("SI_G2FF");
        return market != null ? market.dateWithTime : t;
    }

    /**
     * Adds the futures suffix, so 12345 becomes 12345(F); null or empty input is returned
     * unchanged.
     */
    public final String toFuturesAccNo(final String accNo) {
        return !JSONValue.isEmpty(accNo) ? ChartHelpers.concatenate(accNo, "(F)") : accNo;
    }

    /**
     * Sets the English, Simplified Chinese and Traditional Chinese names of an exchange leg; other
     * keys are ignored.
     */
    public final void applyExchangeField(final JSONObject json, final String key, final Leg leg) {
        if (json == null) {
            return;
        }
        if (JSONValue.isEmpty(key)) {
            return;
        }

        switch (key) {
            case "NameEN": {
                leg.attributes.set(Language.English, JSONValue.getText(json, key));
                break;
            }
            case "NameSC": {
                leg.attributes.set(Language.SimplifiedChinese, JSONValue.getText(json, key));
                break;
            }
            case "NameTC": {
                leg.attributes.set(Language.TraditionalChinese, JSONValue.getText(json, key));
                break;
            }
        }
    }

    /**
     * OTP settings for the logged-in user only; other user ids are ignored. sentMethod sets a
     * display name and a one-letter method tag, duration the wait time and createTime the request
     * time, after which the support number is set to "--".
     */
    public final void onOtpSettings(final Message msg) {
        if (msg.json == null || !JSONValue.isValid(msg.json)) {
            return;
        }

        final String userID = JSONValue.getString(msg.json, "userID");
        if (JSONValue.isEmpty(userID) || !userID.equals(this.userSettings.loginId)) {
            return;
        }

        final Iterator<String> iter = msg.json.keys();
        while (iter.hasNext()) {
            final String key = iter.next();
            if (JSONValue.isEmpty(key)) {
                continue;
            }

            switch (key) {
                case "sentMethod": {
                    // Methods 1, 2, 4 and 8 have names; any other value, including a missing one
                    // read as Integer.MIN_VALUE, gives Unknown. The name is stored in smsNum.
                    final int method = JSONValue.getIntOrDefault(msg.json, key, Integer.MIN_VALUE);
                    final SessionState session = this.userSettings;
                    String name = "Unknown";
                    switch (method) {
                        case 1:
                            name = "SMS";
                            break;
                        case 2:
                            name = "Email";
                            break;
                        case 4:
                            name = "Alert Pro";
                            break;
                        case 8:
                            name = "Soft Token";
                            break;
                    }
                    if (session.smsNum == null || !session.smsNum.equals(name)) {
                        session.smsNum = name;
                        session.notifySubscribers(DataKey.SmsNum);
                    }
                    final SessionState session2 = this.userSettings;
                    String tag = "";
                    // The same method codes give the tags S, E, A and X; anything else gives an
                    // empty tag.
                    switch (method) {
                        case 1:
                            tag = "S";
                            break;
                        case 2:
                            tag = "E";
                            break;
                        case 4:
                            tag = "A";
                            break;
                        case 8:
                            tag = "X";
                            break;
                    }
                    if (session2.otpMethod == null || !session2.otpMethod.equals(tag)) {
                        session2.otpMethod = tag;
                        session2.notifySubscribers(DataKey.OTPMethod);
                        break;
                    }
                    break;
                }
                case "duration": {
                    final SessionState session3 = this.userSettings;
                    // A missing duration is stored as Integer.MIN_VALUE.
                    final int secs = JSONValue.getIntOrDefault(msg.json, key, Integer.MIN_VALUE);
                    if (session3.otpWaitTime != secs) {
                        session3.otpWaitTime = secs;
                        session3.notifySubscribers(DataKey.OTPWaitTime);
                        break;
                    }
                    break;
                }
                case "createTime": {
                    final SessionState session4 = this.userSettings;
                    // createTime is parsed in the server time zone rather than the session one.
                    final Date dt = JSONValue.parseDate(msg.json, key, session4.serverTimeZone, "yyyyMMddHHmmss");
                    session4.setOtpReqTime(dt);
                    break;
                }
            }
        }

        final SessionState session5 = this.userSettings;
        final String event = "--";
        // The support number is set to "--" after each accepted message, notifying only when it
        // was different.
        if (session5.otpSupportNum == null || !session5.otpSupportNum.equals(event)) {
            session5.otpSupportNum = event;
            session5.notifySubscribers(DataKey.OTPSupportNum);
        }
    }

    /**
     * Futures account list: each readable account number gains the futures suffix and the list
     * becomes the session's client groups, with the first entry as the last futures client. A
     * count mismatch gives an empty list and a null client.
     */
    private void onAccountList(final Message msg) {
        if (msg.isFinished() && msg.json != null && JSONValue.isValid(msg.json)) {
            final int count = JSONValue.getInt(msg.json, "count");
            final JSONArray accNoArray = JSONValue.getArray(msg.json, "accNoList");
            final ArrayList<String> accNoList = new ArrayList<String>();
            if (accNoArray != null && accNoArray.length() == count) {
                for (int i = 0; i < accNoArray.length(); ++i) {
                    String accNo = null;
                    try {
                        accNo = accNoArray.getString(i);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                    }
                    // A failed read leaves null, which stays null after toFuturesAccNo and is
                    // skipped.
                    accNo = this.toFuturesAccNo(accNo);
                    if (JSONValue.isEmpty(accNo)) {
                        continue;
                    }
                    accNoList.add(accNo);
                }
            }
            this.userSettings.setClientGroups(accNoList, true, true);
            this.userSettings.setLastFuturesClientId((accNoList.size() > 0) ? accNoList.get(0) : null);
        }
    }

    /**
     * Quote snapshot for a list of products: each product's quote is found or created and filled
     * field by field. The account number must be present although quotes are keyed by product id
     * only.
     */
    public final void onProductQuote(final Message msg) {
        if (msg == null) {
            return;
        }
        if (!msg.isFinished()) {
            return;
        }
        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final String accNo = this.toFuturesAccNo(JSONValue.getString(json, "accNo"));
        final JSONArray productArray = JSONValue.getArray(json, "product");
        if (JSONValue.isEmpty(accNo) || productArray == null) {
            return;
        }

        for (int i = 0; i < productArray.length(); ++i) {
            JSONObject obj = null;
            try {
                obj = productArray.getJSONObject(i);
            } catch (JSONException e0) {
                e0.printStackTrace();
            }
            if (obj != null && JSONValue.isValid(obj)) {
                final String productID = JSONValue.getString(obj, "productID");
                if (!JSONValue.isEmpty(productID)) {
                    // getQuote stamps a new quote with futures market fields before the snapshot
                    // fields are applied.
                    final Quote quote = this.getQuote(productID);
                    Iterator<String> iter = obj.keys();
                    while (iter.hasNext()) {
                        final String key = iter.next();
                        this.applyQuoteField(obj, key, quote);
                    }
                }
            }
        }
    }

    /**
     * Single deal tick: builds one log entry from price, time and quantity and adds it to the
     * product's quote, asking for a replay when the sequence skips.
     */
    public final void onDealHistory(final Message msg) {
        if (msg == null) {
            return;
        }
        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final String productID = JSONValue.getString(json, "productID");
        final int logIndex = JSONValue.getInt(json, "seq");
        final ArrayList<TradeLogEntry> dealList = new ArrayList<TradeLogEntry>();
        // A missing product id or a sequence of zero or less drops the tick.
        if (JSONValue.isEmpty(productID) || logIndex <= 0) {
            return;
        }
        final Quote quote = this.getQuote(productID);
        boolean replay = false;
        // A gap in the sequence means the deal log has to be replayed.
        if (quote.maxLogIndex > 0 && (logIndex < quote.maxLogIndex || logIndex - quote.maxLogIndex > 1)) {
            // With maxLogIndex 10, seq 11 or 10 appends, while seq 9 or 13 sets replay; a
            // maxLogIndex of 0 never replays.
            replay = true;
        }
        String key = null;
        TradeLogEntry record = new TradeLogEntry(logIndex);
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            key = iter.next();
            if (JSONValue.isEmpty(key))
                continue;
            switch (key) {
                case "dealPrice":
                    record.setRawPrice(JSONValue.getDouble(json, key));
                    break;
                case "timeStamp":
                    // Deal times use the yyyyMMdd-HHmmss pattern with the fixed zone argument 8
                    // instead of the session time zone.
                    Date logTime = JSONValue.parseDate(json, key, 8, "yyyyMMdd-HHmmss");
                    record.setTradeTime(logTime);
                    break;
                case "dealQty":
                    record.setVolume(JSONValue.getLong(json, key));
                    break;
            }
        }
        dealList.add(record);
        // addLogs gets a one-entry list, the replay flag and false.
        quote.addLogs(dealList, replay, false);
    }

    /**
     * Hong Kong product definitions: each product becomes a Quote bean with its price range, then,
     * by product type ordinal, joins an option chain expiry, changes spread handling on a
     * watchlist, or joins a watchlist. Unfinished messages, a missing account or a missing product
     * array end the call.
     */
    public final void onProductInfoHK(final Message msg) {
        if (msg == null) {
            return;
        }
        if (!msg.isFinished()) {
            return;
        }
        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final String accNo = this.toFuturesAccNo(JSONValue.getString(json, "accNo"));
        final JSONArray productArray = JSONValue.getArray(json, "product");
        if (JSONValue.isEmpty(accNo) || productArray == null) {
            return;
        }

        for (int i = 0; i < productArray.length(); ++i) {
            JSONObject obj = null;
            try {
                obj = productArray.getJSONObject(i);
            } catch (JSONException e0) {
                e0.printStackTrace();
            }
            if (obj != null && JSONValue.isValid(obj)) {
                final String instrument = JSONValue.getString(obj, "productID");
                final short commodityCode = JSONValue.getShort(obj, "commodityCode");
                final short marketCode = JSONValue.getShort(obj, "marketCode");
                final short countryCode = JSONValue.getShort(obj, "countryCode");
                final short exchangeCode = JSONValue.getShort(obj, "exchangeCode");
                final double strike = JSONValue.getDoubleOrDefault(obj, "strike", Double.NaN);
                final Date expiry = JSONValue.getDate(obj, "lastTradingDate");
                final String productType = JSONValue.getString(obj, "productType");
                final ProductType productTypeCode = ProductType.None;
                ProductType productTypeInt = productTypeCode;
                // Product type letters S, F, C and P select Symbol, Futures, OptionsCall and
                // OptionsPut; other letters leave None, which skips the product.
                if (productType.equals("S")) {
                    productTypeInt = ProductType.Symbol;
                } else if (productType.equals("F")) {
                    productTypeInt = ProductType.Futures;
                } else if (productType.equals("C")) {
                    productTypeInt = ProductType.OptionsCall;
                } else if (productType.equals("P")) {
                    productTypeInt = ProductType.OptionsPut;
                }
                final String yearMonth = StringUtils.formatDate(expiry, "yyyyMM", this.userSettings.timeZone);
                final app.market.model.Quote bean = new app.market.model.Quote(instrument, countryCode, exchangeCode, marketCode, commodityCode);
                bean.timestamp = expiry;
                // A product whose range is invalid or whose type is None is skipped.
                if (!bean.range.isValid() || productTypeInt == productTypeCode) {
                    continue;
                }
                // Branches follow the position of the product type in the protocol enum.
                switch (productTypeInt.ordinal()) {
                    case 1:
                    case 2: {
                        // These ordinals are handled as options, call when the type is OptionsCall
                        // and put otherwise; a product without a strike is ignored.
                        if (Double.isNaN(strike)) {
                            break;
                        }
                        final boolean isCall = productTypeInt == ProductType.OptionsCall;
                        final OptionChain oc2 = this.userSettings.findQuoteInstrument(bean.range, true);
                        if (oc2 != null) {
                            if (!JSONValue.isEmpty(oc2.underlying) && !JSONValue.isEmptyDate(bean.timestamp)) {
                                // The English name is the chain's underlying followed by the
                                // expiry as yyyyMM.
                                bean.attributes.set(Language.English, String.format(Locale.US, "%s %s", oc2.underlying, yearMonth));
                            }
                            // The expiry series is found or created and the bean added as call or
                            // put at its strike.
                            final ExpirySeries es = oc2.findOrCreate(expiry, true);
                            if (isCall) {
                                es.addCall(strike, bean);
                            } else {
                                es.addPut(strike, bean);
                            }
                            this.userSettings.products.put(instrument, bean);
                            final Instrument app = new Instrument(bean.symbol);
                            app.localNames.copyFrom(bean.attributes);
                            // Instruments from this branch get rank 10, those from ordinal 4 rank
                            // 8.
                            app.rank = 10;
                            this.userSettings.addFundamentalItem(app, false);
                        }
                        break;
                    }
                    case 3: {
                        // An id containing "/" is a spread: it is tagged on the watchlist and
                        // becomes the spread code when none is set yet. A plain id clears the
                        // watchlist's spread code and items and the option chain's expiries.
                        final boolean isSpread = instrument.contains("/");
                        final Watchlist wl = this.userSettings.findQuote(bean.range, isSpread);
                        final OptionChain oc = this.userSettings.findQuoteInstrument(bean.range, false);
                        if (isSpread) {
                            wl.addTag(instrument, false);
                            if (!JSONValue.isEmpty(instrument) && JSONValue.isEmpty(wl.spreadCode)) {
                                wl.spreadCode = instrument;
                            }
                        } else {
                            if (wl != null) {
                                wl.spreadCode = null;
                                synchronized (wl.items) {
                                    if (wl.items.size() > 0) {
                                        wl.items.clear();
                                    }
                                }
                            }
                            if (oc != null) {
                                synchronized (oc.expiries) {
                                    if (oc.expiries.size() > 0) {
                                        oc.expiries.clear();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 4: {
                        final Watchlist wl = this.userSettings.findQuote(bean.range, true);
                        if (wl != null) {
                            if (!JSONValue.isEmpty(wl.title) && !JSONValue.isEmptyDate(bean.timestamp)) {
                                // The English name is the watchlist title followed by the expiry
                                // as yyyyMM.
                                bean.attributes.set(Language.English, String.format(Locale.US, "%s %s", wl.title, yearMonth));
                            }
                            synchronized (wl.items) {
                                if (!wl.items.contains(bean)) {
                                    wl.items.add(bean);
                                }
                            }
                            this.userSettings.products.put(instrument, bean);
                        }
                        // The instrument is registered even when no watchlist was found.
                        final Instrument app2 = new Instrument(bean.symbol);
                        app2.localNames.copyFrom(bean.attributes);
                        app2.rank = 8;
                        this.userSettings.addFundamentalItem(app2, false);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Exchange, country and commodity definitions by defType: 1 country, 2 exchange, 3 market, 4
     * commodity, 5 exchanges per country. The per-country type carries its own exchanges array;
     * the others share a definition array handled by the type's ordinal.
     */
    public final void onExchangeDefinition(final Message msg) {
        if (msg == null) {
            return;
        }
        if (!msg.isFinished()) {
            return;
        }
        if (msg.json == null || !JSONValue.isValid(msg.json)) {
            return;
        }

        final int type = JSONValue.getInt(msg.json, "defType");
        DefinitionType defType = DefinitionType.None;
        switch (type) {
            case 1:
                defType = DefinitionType.Country;
                break;
            case 2:
                defType = DefinitionType.Exchange;
                break;
            case 3:
                defType = DefinitionType.Market;
                break;
            case 4:
                defType = DefinitionType.Commodity;
                break;
            case 5:
                defType = DefinitionType.ExchgPerCountry;
                break;
        }
        if (defType.equals(DefinitionType.ExchgPerCountry)) {
            final String countyID = JSONValue.getString(msg.json, "defID");
            final short countryCode = JSONValue.getShort(msg.json, "countryCode");
            final int count = JSONValue.getInt(msg.json, "count");
            // A positive count registers the country rank in the SI_G2FF market before the
            // exchanges are read.
            if (count > 0) {
                final Market market = this.userSettings.getStock("SI_G2FF");
                market.addExchangeRank(countyID, countryCode);
            }

            final JSONArray exchangeArray = JSONValue.getArray(msg.json, "exchanges");
            if (exchangeArray == null || exchangeArray.length() <= 0) {
                return;
            }

            for (int i = 0; i < exchangeArray.length(); ++i) {
                JSONObject exObj = null;
                try {
                    exObj = exchangeArray.getJSONObject(i);
                } catch (JSONException e0) {
                    e0.printStackTrace();
                }
                final String exchgID = JSONValue.getString(exObj, "defID");
                final short exchangeCode = JSONValue.getShort(exObj, "exchangeCode");
                // An exchange without an id or with code Integer.MIN_VALUE is skipped, as is a leg
                // that is not complete.
                if (JSONValue.isEmpty(exchgID) || exchangeCode == Short.MIN_VALUE) {
                    continue;
                }
                final Leg ex = new Leg(exchgID, countryCode, exchangeCode);
                if (!ex.isComplete()) {
                    continue;
                }
                Iterator<String> iter = exObj.keys();
                while (iter.hasNext()) {
                    final String key = iter.next();
                    this.applyExchangeField(exObj, key, ex);
                }
                // Each complete exchange leg is added to the session's group items after its names
                // are set.
                this.userSettings.addGroupItem(ex);
            }
        } else {
            final JSONArray defArray = JSONValue.getArray(msg.json, "definition");
            if (defArray == null) {
                return;
            }
            // Branches follow the position of the definition type in the protocol enum.
            switch (defType.ordinal()) {
                // Ordinal 1 entries add country ranks to the SI_G2FF market.
                case 1: {
                    final Market market2 = this.userSettings.getStock("SI_G2FF");
                    for (int i = 0; i < defArray.length(); ++i) {
                        JSONObject obj = null;
                        try {
                            obj = defArray.getJSONObject(i);
                        } catch (JSONException e0) {
                            e0.printStackTrace();
                        }
                        if (obj != null && JSONValue.isValid(obj)) {
                            final String countyID = JSONValue.getString(obj, "defID");
                            final short countryCode = JSONValue.getShort(obj, "countryCode");
                            market2.addExchangeRank(countyID, countryCode);
                        }
                    }
                    break;
                }
                // Ordinal 4 entries with a valid price range fill both a watchlist and an option
                // chain from the same keys; the watchlist title is set from defID first so Name
                // keys can prefix it.
                case 4: {
                    for (int i = 0; i < defArray.length(); ++i) {
                        JSONObject obj = null;
                        try {
                            obj = defArray.getJSONObject(i);
                        } catch (JSONException e0) {
                            e0.printStackTrace();
                        }
                        if (obj != null && JSONValue.isValid(obj)) {
                            final short countryCode = JSONValue.getShort(obj, "countryCode");
                            final short marketCode = JSONValue.getShort(obj, "marketCode");
                            final short exchangeCode = JSONValue.getShort(obj, "exchangeCode");
                            final short commodityCode = JSONValue.getShort(obj, "commodityCode");
                            final PriceRange pr = new PriceRange(countryCode, exchangeCode, marketCode, commodityCode);
                            if (!pr.isValid()) {
                                continue;
                            }
                            final Watchlist wl = this.userSettings.findQuote(pr, true);
                            wl.title = JSONValue.getString(obj, "defID");
                            Iterator<String> iter2 = obj.keys();
                            while (iter2.hasNext()) {
                                final String key2 = iter2.next();
                                this.applyCommodityField(obj, key2, wl);
                            }
                            final OptionChain oc = this.userSettings.findQuoteInstrument(pr, true);
                            iter2 = obj.keys();
                            while (iter2.hasNext()) {
                                final String key2 = iter2.next();
                                this.applyOptionChainField(obj, key2, oc);
                            }
                        }
                    }
                    break;
                }
                // Ordinal 2 entries become exchange legs when complete, are named, and are added
                // to the group items.
                case 2: {
                    for (int i = 0; i < defArray.length(); ++i) {
                        JSONObject obj = null;
                        try {
                            obj = defArray.getJSONObject(i);
                        } catch (JSONException e0) {
                            e0.printStackTrace();
                        }
                        if (obj != null && JSONValue.isValid(obj)) {
                            final String exchgID = JSONValue.getString(obj, "defID");
                            final short countryCode = JSONValue.getShort(obj, "countryCode");
                            final short exchangeCode = JSONValue.getShort(obj, "exchangeCode");
                            final Leg ex2 = new Leg(exchgID, countryCode, exchangeCode);
                            if (!ex2.isComplete()) {
                                continue;
                            }
                            Iterator<String> iter2 = obj.keys();
                            while (iter2.hasNext()) {
                                final String key2 = iter2.next();
                                this.applyExchangeField(obj, key2, ex2);
                            }
                            this.userSettings.addGroupItem(ex2);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Option chain for one expiry: finds or creates the chain for the price range and its expiry
     * series, sets the series' expired flag, and adds a put and a call bean per strike when their
     * ids are present, also registering them as products.
     */
    public final void onOptionChain(final Message msg) {
        if (!msg.isFinished()) {
            return;
        }
        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final short groupID = JSONValue.getShort(json, "commodityCode");
        final short marketID = JSONValue.getShort(json, "marketCode");
        final short countryID = JSONValue.getShort(json, "countryCode");
        final short exchangeID = JSONValue.getShort(json, "exchangeCode");
        final Date expiry = JSONValue.getDate(json, "lastTradingDate");
        final boolean expired = JSONValue.getBoolean(json, "expiredFlag", false);
        // Without a trading date no series can be keyed, so the message is dropped.
        if (JSONValue.isEmptyDate(expiry)) {
            return;
        }

        final PriceRange pr = new PriceRange(countryID, exchangeID, marketID, groupID);
        final OptionChain oc = this.userSettings.findQuoteInstrument(pr, true);
        for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
            final String key = iter.next();
            this.applyOptionChainField(json, key, oc);
        }

        final ExpirySeries es = oc.findOrCreate(expiry, true);
        // The expired flag is set on every message, also for a series that already existed.
        es.expired = expired;

        final JSONArray optionArray = JSONValue.getArray(json, "options");
        if (optionArray != null && optionArray.length() > 0) {
            for (int i = 0; i < optionArray.length(); ++i) {
                JSONObject obj = null;
                try {
                    obj = optionArray.getJSONObject(i);
                } catch (JSONException e0) {
                    e0.printStackTrace();
                }
                if (obj != null && JSONValue.isValid(obj)) {
                    final String putID = JSONValue.getString(obj, "putID");
                    final String callID = JSONValue.getString(obj, "callID");
                    // Strike defaults to NaN, tick size to 1.0 and decimals to 0 when absent.
                    final double strike = JSONValue.getDoubleOrDefault(obj, "strike", Double.NaN);
                    final double increment = JSONValue.getDoubleOrDefault(obj, "tickSize", 1.0);
                    final int decimals = JSONValue.getIntOrDefault(obj, "decInPrice", 0);
                    if (!JSONValue.isEmpty(putID)) {
                        app.market.model.Quote bean = new app.market.model.Quote(putID, countryID, exchangeID, marketID, groupID);
                        bean.timestamp = expiry;
                        // Expired options are marked halted like expired futures.
                        bean.halted = expired;
                        // Names come from the chain's underlying, the strike and the expiry
                        // through buildProductName.
                        bean.attributes.set(Language.English, this.buildProductName(oc.underlying, expiry, strike));
                        registerPriceFormat(increment, decimals);
                        es.addPut(strike, bean);
                        this.userSettings.products.put(putID, bean);
                    }
                    if (!JSONValue.isEmpty(callID)) {
                        app.market.model.Quote bean = new app.market.model.Quote(callID, countryID, exchangeID, marketID, groupID);
                        bean.timestamp = expiry;
                        bean.halted = expired;
                        bean.attributes.set(Language.English, this.buildProductName(oc.underlying, expiry, strike));
                        registerPriceFormat(increment, decimals);
                        es.addCall(strike, bean);
                        this.userSettings.products.put(callID, bean);
                    }
                }
            }
        }
    }

    /**
     * Bank transfer reply: posts a text record whose text is the request text or, for a finished
     * reply, the transID as decimal text, or "-- [SEQ: 7]" for transSeqNo 7 when transID is
     * Integer.MIN_VALUE.
     */
    public final void onBankDetailRecord(final Message msg, final RequestBase req) {
        if (!(req instanceof BaseRequest)) {
            return;
        }
        final RequestBase bReq = (BaseRequest) req;
        final TextRecord nr = new TextRecord(bReq.priority, msg.type, msg.isFinished());
        nr.mode = bReq.kind;
        nr.screenMode = bReq.scope;
        nr.urlKey = bReq.flags;
        nr.state = String.valueOf(msg.state);
        nr.tracker = msg.tracker.toString();
        nr.date = this.timestamp();
        nr.text = bReq.text;
        if (msg.isFinished() && msg.json != null && JSONValue.isValid(msg.json)) {
            final int transID = JSONValue.getInt(msg.json, "transID");
            final int transSeqNo = JSONValue.getInt(msg.json, "transSeqNo");
            final String strA = String.format(Locale.US, "-- [SEQ: %d]", transSeqNo);
            final String msgRef = (transID != Integer.MIN_VALUE) ? String.format(Locale.US, "%d", transID) : strA;
            nr.text = msgRef;
        }
        this.dataMgr.themeManager.post(nr);
    }

    /**
     * Copies the bank transfer details of a TextRequest into a DetailRecord and posts it; any
     * other request type posts nothing. The message JSON is not read.
     */
    public final void onTextRecord(final Message msg, final RequestBase req) {
        if (!(req instanceof TextRequest)) {
            return;
        }
        final TextRequest tReq = (TextRequest) req;
        final DetailRecord nr = new DetailRecord(tReq.priority, msg.type, msg.isFinished());
        nr.mode = tReq.kind;
        nr.screenMode = tReq.scope;
        nr.urlKey = tReq.flags;
        nr.state = String.valueOf(msg.state);
        nr.tracker = msg.tracker.toString();
        nr.date = this.timestamp();
        nr.hint = tReq.text;
        nr.code = tReq.bankId;
        nr.bankName = tReq.bankName;
        nr.accountName = tReq.accountName;
        nr.accountNo = tReq.accountNo;
        nr.amount = tReq.amount;
        nr.remark = tReq.remark;
        this.dataMgr.themeManager.post(nr);
    }

    /**
     * Market depth: each bid and ask level with a non-negative index sets the level price and
     * quantity on the product's quote, and level 0 also sets the best bid or ask.
     */
    public final void onDepth(final Message msg) {
        if (msg == null) {
            return;
        }
        final JSONObject json = msg.json;
        if (json == null || !JSONValue.isValid(json)) {
            return;
        }

        final String productID = JSONValue.getString(json, "productID");
        if (JSONValue.isEmpty(productID)) {
            return;
        }

        // getQuote creates the quote when missing, so depth can be stored before any quote message
        // for the product.
        final Quote quote = this.getQuote(productID);
        final JSONArray bidArray = JSONValue.getArray(json, "bid");
        // A depth message may carry either array alone. A missing side is skipped.
        for (int i = 0; bidArray != null && i < bidArray.length(); ++i) {
            JSONObject bidObj = null;
            try {
                bidObj = bidArray.getJSONObject(i);
            } catch (JSONException e0) {
                e0.printStackTrace();
            }
            if (bidObj != null && JSONValue.isValid(bidObj)) {
                final int index = JSONValue.getInt(bidObj, "index");
                // A missing price reads as NaN and a missing volume as Integer.MIN_VALUE; both are
                // stored as received.
                final double price = JSONValue.getDoubleOrDefault(bidObj, "price", Double.NaN);
                final int qty = JSONValue.getIntOrDefault(bidObj, "volume", Integer.MIN_VALUE);
                if (index > -1) {
                    quote.setLevelPrice(true, index, price);
                    // setLevelQty gets the side, the level, 0 and the quantity.
                    quote.setLevelQty(true, index, 0L, qty);
                    // Level 0 is also the best bid.
                    if (index == 0) {
                        quote.setBidPriceRaw(price);
                        quote.setBidQty(qty);
                    }
                }
            }
        }
        final JSONArray askArray = JSONValue.getArray(json, "ask");
        for (int j = 0; askArray != null && j < askArray.length(); ++j) {
            JSONObject askObj = null;
            try {
                askObj = askArray.getJSONObject(j);
            } catch (JSONException e0) {
                e0.printStackTrace();
            }
            if (askObj != null && JSONValue.isValid(askObj)) {
                final int index = JSONValue.getInt(askObj, "index");
                final double price = JSONValue.getDoubleOrDefault(askObj, "price", Double.NaN);
                final int qty = JSONValue.getIntOrDefault(askObj, "volume", Integer.MIN_VALUE);
                if (index > -1) {
                    quote.setLevelPrice(false, index, price);
                    quote.setLevelQty(false, index, 0L, qty);
                    // Level 0 is also the best ask.
                    if (index == 0) {
                        quote.setAskPriceRaw(price);
                        quote.setAskQty(qty);
                    }
                }
            }
        }
    }
}
