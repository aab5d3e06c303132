/*
 * Adds to RootRecord the request or message type a record answers, display strings and a creation
 * date. Each constructor sets one of requestType and messageType from its argument and leaves the
 * other None. The two-argument form reaches RootRecord(int), so marked stays false there, while
 * the three-argument forms pass the flag through.
 */
package app.model2.record;

import app.compat.StringUtils;
import app.field.DataKey;
import app.trade.cache.RequestType;
import app.trade.enums.MessageType;

import java.util.Date;

public class NamedRecord extends RootRecord {
    public RequestType requestType;
    public MessageType messageType;
    public String label;
    public String tooltip;
    public String help;
    public Date date;
    public String subtitle;
    public boolean empty;
    public String state;
    public String tracker;
    public int statusCode;
    public String rawMessage;

    public NamedRecord(int i, MessageType messageType, boolean z) {
        super(i, z);
        this.requestType = RequestType.None;
        this.messageType = MessageType.None;
        this.label = null;
        this.tooltip = null;
        this.help = null;
        // Stamped once from StringUtils.now when the record is built.
        this.date = StringUtils.now();
        this.subtitle = null;
        // Assigned after the defaults, so the argument replaces the None set above.
        this.messageType = messageType;
    }

    public NamedRecord(int i, RequestType requestType) {
        super(i);
        this.requestType = RequestType.None;
        this.messageType = MessageType.None;
        this.label = null;
        this.tooltip = null;
        this.help = null;
        this.date = StringUtils.now();
        this.subtitle = null;
        this.requestType = requestType;
    }

    public NamedRecord(int i, RequestType requestType, boolean z) {
        super(i, z);
        this.requestType = RequestType.None;
        this.messageType = MessageType.None;
        this.label = null;
        this.tooltip = null;
        this.help = null;
        this.date = StringUtils.now();
        this.subtitle = null;
        this.requestType = requestType;
    }
    /**
     * Caller tag, null until set.
     */
    public String tag;

    // Echoed from the request the record answers
    public String market;
    /** the stock code an instrument lookup's reply names (hint keeps the account) */
    public String symbol;
    public String extra;
    /** the portfolio page's next step after this reply: CashBalance, StockHoldings (cash reply), Orders (holdings reply) */
    public DataKey eventType = DataKey.None;
}
