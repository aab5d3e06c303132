package app.trade.sync;

import app.ui.BaseApplication;
import app.account.model.Account;
import app.account.model.MarketQuote;
import app.model2.record.NamedRecord;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.field.CashLedgerType;
import app.field.InstrumentCategory;
import app.field.OrderStatusCode;
import app.field.SettleFlag;
import common.util.StringUtils;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;

public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication context = (BaseApplication) BaseApplication.appContext;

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
        NamedRecord record = new NamedRecord(base.name, message.messageType, message.success);
        record.kind = base.kind;
        record.scope = base.scope;
        record.flags = base.flags;
        record.errorCodeText = message.errorCodeText;
        record.errorMessage = message.errorMessage;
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
        NamedRecord record = new NamedRecord(base.name, message.messageType, message.success);
        record.kind = base.kind;
        record.scope = base.scope;
        record.flags = base.flags;
        record.errorCodeText = message.errorCodeText;
        record.errorMessage = message.errorMessage;
        record.empty = message.isEmpty();
        record.text = base.text;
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
        NamedRecord record = new NamedRecord(base.name, message.messageType, message.success);
        record.kind = base.kind;
        record.scope = base.scope;
        record.flags = base.flags;
        record.errorCodeText = message.errorCodeText;
        record.errorMessage = message.errorMessage;
        record.empty = message.isEmpty();
        record.text = base.text;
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
        NamedRecord record = new NamedRecord(base.name, message.messageType, message.success);
        record.text = base.text;
        record.kind = base.kind;
        record.scope = base.scope;
        record.flags = base.flags;
        record.extra = base.extra;
        record.errorCodeText = message.errorCodeText;
        record.errorMessage = message.errorMessage;
        record.empty = message.isEmpty();

        boolean hasQueryTime = false;
        String queryTime = "";
        // The query time is parsed only for a successful message. Failed replies carry
        // StringUtils.emptyValue() instead.
        if (message.success) {
            queryTime = message.parseQueryTime(Constants.QUERY_TIME_KEY);
            hasQueryTime = true;
        }
        if (!hasQueryTime) {
            queryTime = StringUtils.emptyValue();
        }
        record.queryTime = queryTime;

        FieldStore section = null;
        if (message.success) {
            section = message.findFirstSection(OrderRequestType.DEFAULT);
            // Fields are applied only on success, with a section present and a non-empty account
            // text. Every key in the section is passed on, not just known balance keys.
            if (section != null && !StringUtils.isEmpty(base.text)) {
                Account account = AccountStore.findAccount(base.text, true);
                for (FieldKey key : section.values.keySet()) {
                    applyBalanceField(section, key, account);
                }
            }
        }
        context.themeManager.push(record);
    }

    // Computes the amount, clamps it to the configured bounds and rounds it
    public final void calcAmount(MarketQuote quote, Double price, long quantity, Double taxRate) {
        Double taxAmount = (price * quantity) * taxRate * quote.multiplier;
        // The maximum is checked first, and the minimum only applies when the maximum did not. The
        // result then goes through roundToTick, so the stored amount can sit a step outside the
        // bounds.
        if (quote.maxAmount > 0 && taxAmount > quote.maxAmount) {
            taxAmount = quote.maxAmount;
        } else if (quote.minAmount > 0 && taxAmount < quote.minAmount) {
            taxAmount = quote.minAmount;
        }
        // Unboxes price and taxRate, so a null for either throws before this point.
        quote.amount = roundToTick(taxAmount, quote.rounding, quote.decimalPlace);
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

        NamedRecord record = new NamedRecord(base.name, message.messageType, message.success);
        record.kind = base.kind;
        record.scope = base.scope;
        record.flags = base.flags;
        record.errorCodeText = message.errorCodeText;
        record.errorMessage = message.errorMessage;
        record.empty = message.isEmpty();
        record.text = base.text;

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
}
