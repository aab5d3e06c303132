package app.trade.sync;

import app.ui.BaseApplication;
import app.ui.StringRes;
import app.config.loader.ProfileManager;
import app.field.DataKey;
import app.field.Exchange;
import app.field.OrderAction;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.account.model.MarketQuote;
import app.account.model.Order;
import app.account.model.Order2;
import app.account.model.OrderInstr;
import app.account.model.TransactionRecord;
import app.data.context.Quote;
import app.model2.record.LabelRecord;
import app.model2.record.ListRecord;
import app.model2.record.NamedRecord;
import app.model2.record.SeriesRecord;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.ListRequest;
import app.cache.request.RequestBase;
import app.core.common.util.ParseUtils;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import base.kit.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Turns FIX responses into account, order and stock records and publishes them to the app.
 */
public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication context = (BaseApplication) BaseApplication.instance;
    public ProfileManager marketInfo = ProfileManager.getInstance();

    public final void buildPositionUpdate(FixMessage request, RequestBase response) {
            if(response instanceof DetailRequest) {
                String value;
                DetailRequest requester = (DetailRequest) response;
                SeriesRecord record = new SeriesRecord(requester.key, request.messageType, request.success);
                record.kind = requester.kind;
                record.scope = requester.scope;
                record.flags = requester.flags;
                record.errorCodeText = request.errorCodeText;
                record.errorMessage = request.errorMessage;
                record.empty = request.isEmpty();
                record.text = requester.text;
                // The secondary code is cleared so that it is set only when the response supplies
                // field 5.
                record.secondaryCode = null;
                record.market = requester.market;
                record.isBuy = requester.buy;
                record.seriesName = requester.seriesName;
                // The requester's quantity is copied first so that nominal is derived even if the
                // response carries no quantity field.
                if (record.quantity != requester.quantity) {
                    record.quantity = requester.quantity;
                    record.updateNominal();
                }
                record.code = requester.code;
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
                                        record.lastUpdate = ParseUtils.parseDate(value, "yyyyMMdd-HHmmss", Constants.SERVER_TIME_ZONE);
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
                        // the ORDER section's field 75, instead of baseValue. If that section is
                        // missing, basePrice stays at ratioBase's previous value.
                        if (record.code != null && (record.code.equals("203") || record.code.equals("204") || record.code.equals("206")))
                            basePrice = record.ratioBase;
                        else
                            basePrice = record.baseValue;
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
            NamedRecord record = new NamedRecord(requester.key, request.messageType, request.success);
            record.kind = requester.kind;
            record.scope = requester.scope;
            record.flags = requester.flags;
            record.errorCodeText = request.errorCodeText;
            record.errorMessage = request.errorMessage;
            record.empty = request.isEmpty();
            record.text = requester.text;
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
            ListRecord record = new ListRecord(requester.key, request.messageType, request.success);
            record.kind = requester.kind;
            record.scope = requester.scope;
            record.flags = requester.flags;
            record.errorCodeText = request.errorCodeText;
            record.errorMessage = request.errorMessage;
            record.empty = request.isEmpty();
            record.text = requester.text;

            // Published new list
            LabelRecord itemRecord = null;
            if (request.success) {
                FieldStore section = request.findFirstSection(OrderRequestType.DEFAULT);
                if (section != null) {
                    // queryTime is set only when the field is present, so it otherwise keeps
                    // ListRecord's default.
                    if (section.containsKey(FieldKey.QUERY_TIME)) {
                        record.queryTime = ParseUtils.parseDate(section.getStringTrimmed(FieldKey.QUERY_TIME, true), "yyyyMMdd-HHmmss", Constants.SERVER_TIME_ZONE);
                    }
                }
            }
            // Every sub-request is unlocked and given a label, even when the whole message failed,
            // so that no order stays locked waiting on this response.
            for (DetailRequest subRequest : requester.details) {
                // Cập nhật trạng thái cho yêu cầu
                Order2 order = dataStore.findOrder(subRequest.refNo, false);
                if (order != null) order.setLocked(false);

                LabelRecord itemX = new LabelRecord(requester.key, request.messageType, request.success);
                itemX.refNo = subRequest.refNo;
                itemX.label = subRequest.label;
                record.labels.add(itemX);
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
                            for (LabelRecord f : record.labels) {
                                if (value.equals(f.refNo)) {
                                    itemRecord = f;
                                }
                            }
                        }
                        if (itemRecord != null) {
                            value = section.getStringTrimmed(FieldKey.RETURN_STATUS, true);
                            // Only a return status of exactly "1" counts as success. A missing
                            // status is a failure.
                            itemRecord.success = !StringUtils.isBlank(value) && value.equals("1");
                            itemRecord.errorCodeText = section.getStringTrimmed(FieldKey.RETURN_ERROR_CODE, true);
                            itemRecord.errorMessage = section.getString(FieldKey.RETURN_ERROR_MSG);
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
            NamedRecord record = new NamedRecord(requester.key, notify.messageType, notify.success);
            record.kind = requester.kind;
            record.scope = requester.scope;
            record.flags = requester.flags;
            // Failed notifications get the empty date instead of a parsed query time. The same
            // rule applies in the other build methods.
            record.queryTime = notify.success ? notify.parseQueryTime(Constants.SERVER_TIME_ZONE) : StringUtils.emptyDate();
            record.errorCodeText = notify.errorCodeText;
            record.errorMessage = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.text = requester.text;

            // If order single
            if(notify.success && !StringUtils.isBlank(requester.refNo)) {
                Channel channel = notify.findBlock(OrderRequestType.ORDER);
                if (channel != null && channel.hasItems()) {
                    // Create the matching order and store it
                    ArrayList<Order2> items = new ArrayList<>();
                    String value;
                    for (FieldStore section : channel.items) {
                        if (section == null) continue;
                        value = section.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
                        if (!StringUtils.isBlank(value) && value.equals(requester.refNo)) {
                            Order2 order = new Order2(value);
                            for (FieldKey key : section.values.keySet()) {
                                applyOrderField(section, key, order);
                            }
                            // Each matching row is stored as a fresh Order2 built only from this
                            // message's fields.
                            dataStore.storeOrder(order, false, false);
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
            if (notify.success && !StringUtils.isBlank(requester.refNo)) {
                // Fills are attached only to an order already in the store. An unknown refNo drops
                // the details but still publishes the record.
                Order2 order = dataStore.findOrder(requester.refNo, false);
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
            NamedRecord record = new NamedRecord(requester.key, notify.messageType, notify.success);
            record.kind = requester.kind;
            record.scope = requester.scope;
            record.flags = requester.flags;
            record.errorCodeText = notify.errorCodeText;
            record.errorMessage = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.queryTime = notify.success ? notify.parseQueryTime(Constants.SERVER_TIME_ZONE) : StringUtils.emptyDate();
            record.text = requester.text;
            context.themeManager.publish(record);
        }
    }

    public final void buildOrderInstruction(FixMessage notify, RequestBase request) {
        if(request instanceof BaseRequest) {
            Channel channel;
            BaseRequest requester = (BaseRequest) request;
            if (notify.success && !StringUtils.isBlank(requester.refNo)) {
                Order2 order = dataStore.findOrder(requester.refNo, false);
                channel = notify.findBlock(OrderRequestType.ORDER_INSTR);
                if (order != null && channel != null && channel.hasItems()) {
                    ArrayList<OrderInstr> items = new ArrayList<>();
                    for (FieldStore section : channel.items) {
                        Date datetime = ParseUtils.parseDate(section.getStringTrimmed(FieldKey.INSERT_TIME, true), "yyyyMMdd-HHmmss", Constants.SERVER_TIME_ZONE);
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
                                        item.markChanged(DataKey.Origin);
                                    }
                                }
                                case 13 -> {
                                    String stockCode = section.getStringTrimmed(key, true);
                                    if (item.stockCode == null || stockCode == null || !item.stockCode.equals(stockCode)) {
                                        item.stockCode = stockCode;
                                        item.markChanged(DataKey.StockCode);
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
                                case 363 -> item.setSubmitTime(ParseUtils.parseDate(section.getStringTrimmed(key, true), "yyyyMMdd-HHmmss", Constants.SERVER_TIME_ZONE));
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
            NamedRecord record = new NamedRecord(requester.key, notify.messageType, notify.success);
            record.kind = requester.kind;
            record.scope = requester.scope;
            record.flags = requester.flags;
            record.errorCodeText = notify.errorCodeText;
            record.errorMessage = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.queryTime = notify.success ? notify.parseQueryTime(Constants.SERVER_TIME_ZONE) : StringUtils.emptyDate();
            record.text = requester.text;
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
            dataStore.storeTransactions(items, requester.text, true);

            // Published new list
            NamedRecord record = new NamedRecord(requester.key, notify.messageType, notify.success);
            record.kind = requester.kind;
            record.scope = requester.scope;
            record.flags = requester.flags;
            record.errorCodeText = notify.errorCodeText;
            record.errorMessage = notify.errorMessage;
            record.empty = notify.isEmpty();
            record.text = requester.text;
            record.queryTime = notify.success ? notify.parseQueryTime(Constants.SERVER_TIME_ZONE) : StringUtils.emptyDate();
            context.themeManager.publish(record);
        }
    }
}
