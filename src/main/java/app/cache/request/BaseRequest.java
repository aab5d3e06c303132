package app.cache.request;

import app.compat.StringUtils;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.ScreenMode;
import app.trade.cache.RequestType;
import app.trade.enums.MessageType;

/**
 * Request with display text, exchange and type tags. Type tags default to None, and strings
 * default to null.
 */
public class BaseRequest extends RequestBase {
    public RequestType requestType;
    public MessageType messageType;
    public String label;
    public String tooltip;
    public String hint;
    public String placeholder;
    public Exchange exchange;
    public String remark;
    // The INFO_TYPE a save/query-info request was sent with (e.g. "WATCHLIST").
    public String infoType;

    /**
     * Priority is set after the superclass fills in its defaults, so the argument replaces the 0
     * default.
     */
    public BaseRequest(int i, DeepLinkTarget deepLinkTarget, ScreenMode screenMode) {
        super(deepLinkTarget, screenMode);
        this.requestType = RequestType.None;
        this.messageType = MessageType.None;
        this.label = null;
        this.tooltip = null;
        this.hint = null;
        this.placeholder = null;
        this.exchange = Exchange.None;
        this.remark = null;
        this.priority = i;
    }

    /**
     * Uses the no-argument base constructor, so kind and scope stay None. The text becomes "" when
     * the argument is null or empty.
     */
    public BaseRequest(String str) {
        this.requestType = RequestType.None;
        this.messageType = MessageType.None;
        this.label = null;
        this.tooltip = null;
        this.hint = null;
        this.placeholder = null;
        this.exchange = Exchange.None;
        this.remark = null;
        this.text = StringUtils.isEmpty(str) ? "" : str;
    }

    // the order a trade request is about (key and exchange reference number)
    public String orderKey;
    public String orderRefNo;

    // the ticket a trade request opens or sends: symbol, side, price (NaN when unset) and quantity
    public String symbol;
    public boolean isBuy;
    public double price = Double.NaN;
    public long quantity;
    /** Marks which caller a request came from (e.g. "EST_CIA"); the reply record carries it back. */
    public String tag;

    // The market code and extra text a request carries back into its reply record
    public String market;
    public String extra;
    // The order summary a detail request is sent for
    public String summary;
}
