package app.trade.sync;

import app.field.ScreenMode;
import app.field.DataKey;
import app.field.BrokerCode;
import app.field.InstrumentCategory;
import app.field.CashLedgerType;
import app.field.DeepLinkTarget;
import app.ui.StringRes;
import app.ui.BaseApplication;
import app.account.model.Account;
import app.account.model.CurrencyBalance;
import app.account.model.Position;
import app.account.model.TradeRecord;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.common.StringUtils;
import app.common.language.Language;
import app.config.loader.MessageDialogs;
import app.localize.Localizer;
import app.model.Option;
import app.model2.Market;
import app.model2.record.NamedRecord;
import app.model2.record.TextRecord;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.FixMessageParser;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.util.Texts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Turns trade-server FIX replies for holdings, statements, cash movements and system parameters
 * into the shared data store, then posts a callback for each request so waiting screens can
 * refresh.
 */
public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication context = (BaseApplication) BaseApplication.appContext;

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
                    stockHolding.notifyChange(DataKey.TotalPL);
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
                        applyPositionField(field, nameKey, position);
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
        cacheCallback.kind = baseRequest.kind;
        cacheCallback.scope = baseRequest.scope;
        cacheCallback.flags = baseRequest.flags;
        cacheCallback.errorCodeText = message.errorCodeText;
        cacheCallback.errorMessage = message.errorMessage;
        cacheCallback.empty = message.isEmpty();
        // The query time is parsed only on success. Failed replies get the default text so
        // listeners do not read a time from an error reply.
        cacheCallback.queryTime = message.success ? message.parseQueryTime(userSettings.timeZoneOffset) : Texts.defaultValue();
        cacheCallback.text = baseRequest.text;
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
            final double cash = Double.isNaN(data.openBalanceBase) ? 0f : data.openBalanceBase;
            final double asset = Double.isNaN(data.lockedAmount) ? 0f : data.lockedAmount;
            final double sign = Double.isNaN(data.marginRatio) ? 0f : data.marginRatio;
            final double fwbal = Double.isNaN(data.interestAccrued) ? 0f : data.interestAccrued;
            data.setCashBalance(cash + asset + sign + fwbal);

            final double fwdepo = Double.isNaN(data.fwDeposit) ? 0f : data.fwDeposit;
            final double bdval2 = Double.isNaN(data.bondValue2) ? 0f : data.bondValue2;
            // fwWithdraw is rebuilt from forward deposit plus bond value 2. The listener is
            // notified only when the value actually changes, to avoid redundant redraws.
            final double fwwithdraw = fwdepo + bdval2;
            if (data.fwWithdraw != fwwithdraw) {
                data.fwWithdraw = fwwithdraw;
                data.notifyChange(DataKey.BankCashBalanceBGW);
            }

            // This must run after fwWithdraw is updated above, because frozenAmount is built from
            // the new value. For example, fwWithdraw 300 plus a bond face of 200 gives a
            // frozenAmount of 500.
            final double fwwithdr = Double.isNaN(data.fwWithdraw) ? 0f : data.fwWithdraw;
            final double bdface = Double.isNaN(data.bondFace) ? 0f : data.bondFace;
            final double frozenAmount = fwwithdr + bdface;
            if (data.frozenAmount != frozenAmount) {
                data.frozenAmount = frozenAmount;
                data.notifyChange(DataKey.CashBalanceBGW);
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
                                    statement.notifyChange(DataKey.Exchange);
                                }
                                final String valueExCode = nullToEmpty(valueExId);
                                // Both exchange fields report through the same Exchange key, so
                                // one change can raise two notifications.
                                if (statement.exchangeCode == null || !statement.exchangeCode.equals(valueExCode)) {
                                    statement.exchangeCode = valueExCode;
                                    statement.notifyChange(DataKey.Exchange);
                                }
                                break;
                            case 13:
                                final String valueStock = section.getStringTrimmed(nameKey, true);
                                // A null incoming stock code always overwrites and notifies, which
                                // clears an earlier code.
                                if (statement.stockCode == null || valueStock == null || !statement.stockCode.equals(valueStock)) {
                                    statement.stockCode = valueStock;
                                    statement.notifyChange(DataKey.StockCode);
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
                                    statement.notifyChange(DataKey.Qty);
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
                                statement.setSettleDate(StringUtils.parseDate(section.getStringTrimmed(nameKey, true), "yyyyMMdd-HHmmss", userSettings.timeZoneOffset));
                                break;
                            case 88:
                                statement.setTradeDate(StringUtils.parseDate(section.getStringTrimmed(nameKey, true), "yyyyMMdd-HHmmss", userSettings.timeZoneOffset));
                                break;
                            case 405:
                                final InstrumentCategory valueSubType = parseSubType(section.getStringTrimmed(nameKey, true));
                                if (statement.trType != valueSubType) {
                                    statement.trType = valueSubType;
                                    statement.notifyChange(DataKey.TrType);
                                }
                                break;
                            case 452:
                                final CashLedgerType valueTrType = parseTransactionType(section.getStringTrimmed(nameKey, true));
                                if (statement.lkType != valueTrType) {
                                    statement.lkType = valueTrType;
                                    statement.notifyChange(DataKey.LkType);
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
                        final TradeRecord oldItem = dataStore.stockStatements.get(oldIndex);
                        oldItem.merge(newItem);
                    } else {
                        notify = true;
                        dataStore.stockStatements.add(newItem);
                    }
                }
            }
        }

        if (notify) {
            dataStore.notifyChange(DataKey.StockStatements);
        }

        cacheCallback = new NamedRecord(baseRequest.priority, message.messageType, message.success);
        cacheCallback.kind = baseRequest.kind;
        cacheCallback.scope = baseRequest.scope;
        cacheCallback.flags = baseRequest.flags;
        cacheCallback.errorCodeText = message.errorCodeText;
        cacheCallback.errorMessage = message.errorMessage;
        cacheCallback.empty = message.isEmpty();
        cacheCallback.queryTime = message.success ? message.parseQueryTime(userSettings.timeZoneOffset) : Texts.defaultValue();
        cacheCallback.text = baseRequest.text;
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
        cacheCallback.kind = baseRequest.kind;
        cacheCallback.scope = baseRequest.scope;
        cacheCallback.flags = baseRequest.flags;
        cacheCallback.errorCodeText = message.errorCodeText;
        cacheCallback.errorMessage = message.errorMessage;
        cacheCallback.empty = message.isEmpty();
        cacheCallback.text = baseRequest.text;

        if (message.success) {
            final FieldStore field = message.findFirstSection(OrderRequestType.DEFAULT);
            if (field != null) {
                // The loop body never uses nameKey. It only runs when the section has fields, and
                // it rewrites the same two values each pass.
                for (final FieldKey nameKey : field.values.keySet()) {
                    cacheCallback.movementId = field.getStringTrimmed(FieldKey.MOVEMENT_ID, true);
                    // Movement times use the pattern yyyy-MM-dd HH:mm:ss.SSS, which differs from
                    // the statement date pattern.
                    cacheCallback.queryTime = StringUtils.parseDate(field.getStringTrimmed(FieldKey.CREATE_TIME, true), "yyyy-MM-dd HH:mm:ss.SSS", userSettings.timeZoneOffset);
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
                    final String value = keyInfo.value;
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
                                    final RequestType type = FixMessageParser.parseRequestType(part);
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
                        final BrokerCode brokerCode = Texts.isEmpty(brokerStr) ? BrokerCode.None : (BrokerCode) StringUtils.parseEnum(BrokerCode.class, brokerStr);
                        final boolean brokerDiff = brokerCode != userSettings.brokerCode;

                        if (brokerDiff) {
                            // A mismatch with the stored broker is shown to the user as a system
                            // notice, but the reply's broker still replaces the stored one.
                            String diff = String.format(Locale.US, "Diff. SiteID [ %s > %s ]", userSettings.brokerCode.toString(), brokerCode.toString());
                            if (!Texts.isEmpty(diff)) {
                                MessageDialogs.showDialog(Localizer.getString(StringRes.LBL_SYSTEM_INFO), diff, null);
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
                            this.configSource.notifyChange(DataKey.IsEnableCashTranInternal);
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
                            this.configSource.notifyChange(DataKey.IsNeedOTPOrders);
                        }
                        break;
                    case "CHECK_TRADE_PWD_CHANNEL":
                        final ArrayList<String> keysChannelPIN = key.payload instanceof ArrayList ? (ArrayList<String>) key.payload : null;
                        boolean needTradePin = keysChannelPIN != null ? keysChannelPIN.contains(userSettings.getMarketCode()) : false;

                        if (userSettings.needTradePin != needTradePin) {
                            userSettings.needTradePin = needTradePin;
                            userSettings.notifyChange(DataKey.IsNeedTradePIN);
                        }
                        break;
                    case "VERIFY_OTP":
                        final ArrayList<RequestType> keysRequestType = key.payload instanceof ArrayList ? (ArrayList<RequestType>) key.payload : null;
                        boolean otpChanged = false;
                        // The shared set of pending OTP keys is guarded by its own lock while keys
                        // are added.
                        synchronized (TradeConfig.pendingOtpKeys) {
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
                                    if (!Texts.isEmpty(keyOTP) && !TradeConfig.pendingOtpKeys.contains(keyOTP)) {
                                        otpChanged = true;
                                        TradeConfig.pendingOtpKeys.add(keyOTP);
                                    }
                                }
                            }
                        }
                        if (otpChanged) {
                            configSource.notifyChange(DataKey.NeedOTPList);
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
                                                market.notifyChange(DataKey.OrderTypes);
                                            }
                                        }
                                        break;
                                    case 12001:
                                        if(!this.configSource.enableStockTransfer) {
                                            this.configSource.enableStockTransfer = true;
                                            this.configSource.notifyChange(DataKey.IsEnableStockTransfer);
                                        }
                                        break;
                                    case 11002:
                                        if(!this.configSource.pendingLoanCheck) {
                                            this.configSource.pendingLoanCheck = true;
                                            // Function 11002 turns on pendingLoanCheck but
                                            // notifies it under IsEnableDayTrade.
                                            this.configSource.notifyChange(DataKey.IsEnableDayTrade);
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
                            this.configSource.notifyChange(DataKey.IsEnableMWA);
                        }
                        break;
                    case "ENABLE_SETTLE_TYPE_T2":
                        final boolean isHideSettleT2 = ((Boolean) key.payload);
                        if (this.configSource.hideSettlementT2 != isHideSettleT2) {
                            this.configSource.hideSettlementT2 = isHideSettleT2;
                            this.configSource.notifyChange(DataKey.IsHideSettlementT2);
                        }
                        break;
                }
            }
        }
    }


}
