/*
 * Drains raw packets from the client's receive queue and turns each into a DataRecord. Each packet
 * is split at its first '=' into a header and a body. The header's first comma field gives the
 * message type and a numeric code, and the second gives the request kind and a status number. The
 * body is decoded according to that code into text, numbered fields or child records. The record's
 * labels are then mapped through hkQuoteMap, and its status is matched against
 * client.pendingRequests. Finally the record is dispatched by message type: Connect drives the
 * login state, Data records subscriptions and forwards the record, and Error handles E01 and E02
 * replies. The queue, pendingRequests and templateMap are shared with other code and are touched
 * inside synchronized blocks.
 */
package app.common.stock;

import app.net.Connection;
import app.logging.Logger;
import app.net2.DataRecord;
import app.net2.Delimiters;
import app.net2.MessageType;
import app.net2.RecordParser;
import app.common.util.CodecUtils;
import app.compat.StringUtils;
import app.format.StockHelper;
import app.trade.model.event.RefreshMessage;
import app.data.context.Allowance;
import app.cache.request.RequestBase;
import app.trade.sync.NetworkManager;
import app.trade.sync.ResourceLoader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Worker that drains client.connection.pending one packet at a time, parses each into a DataRecord
 * and dispatches it to the client's listener; it returns when the connection is null and stops
 * when the queue is empty.
 */
public class ReceiveThread extends Thread {

    /**
     * Holds all the state this loop reads or writes: the connection and its queue, pending
     * requests, templates, subscriptions, the label map, the listener, the login state and the
     * cached login fields.
     */
    public final QuoteClient client;

    @Override
    public void run() {
        // Each pass handles at most one packet. A pass with no usable payload or record goes on to
        // the next pass rather than ending the thread.
        while (true) {
            Connection connection = client.connection;
            if (connection == null) {
                return;
            }
            ArrayList queue = connection.pending;
            // A null queue counts as size 0, so a null queue and an empty queue both end the
            // thread instead of waiting for more packets.
            if ((queue == null ? 0 : queue.size()) <= 0) {
                break;
            }
            // The pause comes before every packet is taken, so every packet waits
            // client.connectTime before it is handled.
            StringUtils.pause(client.connectTime);
            // take the oldest received packet
            byte[] payload = null;
            try {
                // client.connection is read again because it may have changed since the check
                // above. If it is now null, current.pending throws, the catch leaves payload null,
                // and the next pass returns at the null check.
                Connection current = client.connection;
                ArrayList received = current.pending;
                if (received != null) {
                    synchronized (received) {
                        // The size is checked again under the list's lock because the list may
                        // have been emptied between the unlocked check above and this point.
                        // Reading index 0 and then removing it keeps the packets in first-in,
                        // first-out order.
                        if (current.pending.size() > 0) {
                            payload = (byte[]) current.pending.get(0);
                            current.pending.remove(0);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here leaves payload null, so the pass is skipped and no packet is
                // handled twice.
                e.printStackTrace();
                payload = null;
            }
            if (payload == null || payload.length == 0) {
                continue;
            }
            DataRecord data;
            // A one-byte packet gives a null record, which is dropped at the check after parsing.
            if (payload.length > 1) {
                data = new DataRecord();
                data.payload = payload;
                int last = payload.length - 1;
                // end is the index of the final byte, and the body length is end - bodyStart, so
                // the body leaves out the final byte. Example: for "A,7=xyz" plus one trailing
                // byte (length 8), eq is 3, bodyStart is 4, end is 7, and the body is the three
                // bytes "xyz".
                int end = last;
                for (; last == 0 && payload[last] == 13; last--) {
                    end--;
                }
                // header and body are separated by '='
                int eq = CodecUtils.indexOf(payload, (byte) 61);
                byte[] header = payload;
                byte[] body;
                int bodyStart;
                // A body exists only when bodyStart is at most end. If '=' is the final byte, or
                // there is no '=' at all, the header is the whole payload, that final byte
                // included, and the body is null. If '=' is the second-to-last byte, the body is
                // empty.
                if (eq > -1 && (bodyStart = eq + 1) < end + 1) {
                    byte[] head = CodecUtils.subBytes(payload, 0, eq);
                    body = CodecUtils.subBytes(payload, bodyStart, end - bodyStart);
                    header = head;
                } else {
                    body = null;
                }
                if (header != null && header.length > 0) {
                    // parts[0] gives the message type and the code, and parts[1] gives the request
                    // kind and the status.
                    String[] parts = CodecUtils.toText(header).split(Delimiters.COMMA);
                    if (parts.length > 0) {
                        String code = parts[0];
                        // The checks run in order. "R15" is an Error, any code starting with "M"
                        // and the exact code "R0" are Connect, and everything else, such as "R2",
                        // is Data.
                        if (code.equals("R15")) {
                            data.messageType = MessageType.Error;
                        } else if (code.startsWith("M") || code.equals("R0")) {
                            data.messageType = MessageType.Connect;
                        } else {
                            data.messageType = MessageType.Data;
                        }
                        int errorCode;
                        // The digits after the first character become errorCode, so "R15" gives 15
                        // and "M1" gives 1. A code of one character is only logged, and errorCode
                        // keeps whatever value the record already had.
                        if (code.length() > 1) {
                            errorCode = CodecUtils.parseInt(code.substring(1), -1);
                        } else {
                            String text = CodecUtils.toText(header);
                            Logger.debug(RecordParser.TAG, ">>> %s", text == null ? "" : text);
                            errorCode = -1;
                        }
                        if (errorCode > -1) {
                            data.errorCode = errorCode;
                        }
                    }
                    // For Connect the whole field is parsed as the status. For other types the
                    // first letter picks Retrieval, Update or End and is always stripped, so "U42"
                    // gives Update with status 42. The status is stored only when it is positive.
                    if (parts.length > 1) {
                        String id = parts[1];
                        if (data.messageType.equals(MessageType.Connect)) {
                            data.requestType = app.net2.RequestType.Logon;
                        } else {
                            if (id.startsWith("R")) {
                                data.requestType = app.net2.RequestType.Retrieval;
                            } else if (id.startsWith("U")) {
                                data.requestType = app.net2.RequestType.Update;
                            } else if (id.startsWith("E")) {
                                data.requestType = app.net2.RequestType.End;
                            }
                            id = id.substring(1);
                        }
                        short status = CodecUtils.parseShort(id);
                        if (status > 0) {
                            data.status = status;
                        }
                    }
                }
                if (body != null && body.length != 0) {
                    MessageType messageType = data.messageType;
                    // Data and Error bodies begin with a label. Connect bodies are kept whole.
                    if (messageType == MessageType.Data || messageType == MessageType.Error) {
                        // the label precedes the values
                        int sep;
                        // The separator depends on the code: byte 30 for code 12, byte 27 for code
                        // 14 and a comma otherwise. A separator at index 0 (an empty label) or no
                        // separator at all discards the whole body.
                        if (data.errorCode != 12) {
                            if (data.errorCode != 14) {
                                sep = CodecUtils.indexOf(body, (byte) 44);
                            } else {
                                sep = CodecUtils.indexOf(body, (byte) 27);
                            }
                        } else {
                            sep = CodecUtils.indexOf(body, (byte) 30);
                        }
                        if (sep > 0) {
                            data.label = CodecUtils.toText(body, 0, sep);
                            sep++;
                            body = CodecUtils.tail(body, sep);
                        } else {
                            body = null;
                        }
                    }
                    if (body != null && body.length > 0 && body.length != 0) {
                        // Codes that are not listed here leave the body undecoded.
                        switch (data.errorCode) {
                        case 0:
                        case 15:
                            // Codes 0 and 15 keep the body as text. That includes the login reply
                            // of an "R0" header and the E01 or E02 text of an "R15" header.
                            data.text = CodecUtils.toText(body);
                            break;
                        case 2: {
                            // keys before '{', values between '{' and '}'
                            int open = CodecUtils.indexOf(body, (byte) 123);
                            int close = CodecUtils.indexOf(body, (byte) 125);
                            // open > 0 requires at least one key byte before '{', and close is the
                            // first '}' anywhere in the body.
                            if (open > 0 && close > open && close < body.length) {
                                byte[] keys = CodecUtils.subBytes(body, 0, open);
                                open++;
                                byte[] values = CodecUtils.subBytes(body, open, close - open);
                                int keyPos = 0;
                                int valuePos = 0;
                                // Keys separated by commas and values separated by byte 31 are
                                // walked in step, and the walk stops when either list runs out.
                                // Example: keys "10,11" and values "ab", byte 31, "cd" give the
                                // fields 10 = "ab" and 11 = "cd".
                                do {
                                    int keyEnd = CodecUtils.indexOf(keys, (byte) 44, keyPos);
                                    int valueEnd = CodecUtils.indexOf(values, (byte) 31, valuePos);
                                    if (keyEnd == -1) {
                                        keyEnd = keys.length;
                                    }
                                    if (valueEnd == -1) {
                                        valueEnd = values.length;
                                    }
                                    String key = CodecUtils.toText(keys, keyPos, keyEnd - keyPos);
                                    byte[] value = CodecUtils.subBytes(values, valuePos, valueEnd - valuePos);
                                    if (key != null && key.length() > 0 && value != null) {
                                        // A key that does not parse to a positive number is
                                        // dropped, but its value is still used up, so the pairs
                                        // after it stay aligned.
                                        int fieldId = CodecUtils.parseInt(key, 0);
                                        if (fieldId > 0) {
                                            data.put(fieldId, value);
                                        }
                                    }
                                    keyPos = keyEnd + 1;
                                    valuePos = valueEnd + 1;
                                } while (keyPos < keys.length && valuePos < values.length);
                            }
                            break;
                        }
                        case 14:
                            // Code 14 hands the whole remaining body to RecordParser, which fills
                            // this record directly.
                            RecordParser.parse(body, data);
                            break;
                        case 31: {
                            if (body.length > 0) {
                                int open = CodecUtils.indexOf(body, (byte) 123);
                                int close = CodecUtils.indexOf(body, (byte) 125);
                                if (open != -1 && close != -1) {
                                    close++;
                                    // The first segment, up to and including its first '}', is
                                    // stored whole in the cache under key 1385. Items start after
                                    // it.
                                    data.cache.put(1385, CodecUtils.subBytes(body, 0, close));
                                    int start = close;
                                    do {
                                        close = CodecUtils.indexOf(body, (byte) 125, close);
                                        if (close <= -1) {
                                            break;
                                        }
                                        // A '}' ends an item only when a comma directly follows it
                                        // or when no comma comes after it. Any other '}' is
                                        // skipped and the search continues from the next byte.
                                        int comma = CodecUtils.indexOf(body, (byte) 44, close);
                                        if (comma >= 0) {
                                            int next = close + 1;
                                            if (comma != next) {
                                                close = next;
                                                continue;
                                            }
                                        }
                                        // The two bytes after the previous end are skipped.
                                        // Example: for body "{h},{AB" followed by byte 27 and
                                        // "f}", start is 3 and close is 9, so the item is bytes 5
                                        // to 8: "AB", byte 27, "f".
                                        byte[] item = CodecUtils.subBytes(body, start + 2, close - start - 2);
                                        if (item != null) {
                                            int esc = CodecUtils.indexOf(item, (byte) 27);
                                            // An item without a label before byte 27 (esc <= 0) is
                                            // dropped. Otherwise the label and the parsed fields
                                            // become a child Retrieval record, which is added
                                            // under the list's own lock.
                                            if (esc > 0) {
                                                String label = CodecUtils.toText(item, 0, esc);
                                                esc++;
                                                byte[] fields = CodecUtils.tail(item, esc);
                                                DataRecord child = new DataRecord();
                                                child.label = label;
                                                child.requestType = app.net2.RequestType.Retrieval;
                                                RecordParser.parse(fields, child);
                                                synchronized (data.entries) {
                                                    data.entries.add(child);
                                                }
                                            }
                                        }
                                        close++;
                                        start = close;
                                    } while (start < body.length);
                                }
                            }
                            break;
                        }
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 9:
                        case 10:
                        case 11:
                        case 17:
                        case 22:
                        case 27: {
                            // single "id,value" pair
                            int comma = CodecUtils.indexOf(body, (byte) 44);
                            // comma > 0 rejects an empty id. Example: "7,abc" stores "abc" as
                            // field 7, while "x,abc" and "0,abc" store nothing.
                            if (comma > 0 && comma < body.length) {
                                int fieldId = CodecUtils.parseInt(CodecUtils.toText(body, 0, comma), -1);
                                if (fieldId > 0) {
                                    comma++;
                                    data.put(fieldId, CodecUtils.tail(body, comma));
                                }
                            }
                            break;
                        }
                        default:
                            break;
                        }
                    }
                }
            } else {
                data = null;
            }
            // A record whose header set no type is dropped before any lookup or callback.
            if (data == null || data.messageType.equals(MessageType.None)) {
                continue;
            }
            // The record's label and each child's label are replaced by their mapped value when
            // the map has them. The map is only consulted when it is non-empty.
            if (client.hkQuoteMap.size() != 0) {
                String label = data.label;
                if (label != null && label.length() > 0
                        && client.hkQuoteMap.containsKey(data.label)) {
                    data.label = (String) client.hkQuoteMap.get(data.label);
                }
                ArrayList entries = data.entries;
                if (entries != null && entries.size() > 0) {
                    for (DataRecord child : (ArrayList<DataRecord>) data.entries) {
                        if (client.hkQuoteMap.containsKey(child.label)) {
                            child.label = (String) client.hkQuoteMap.get(child.label);
                        }
                    }
                }
            }
            // get pending request and check
            RequestType type = RequestType.None;
            short status = data.status;
            if (status > 0) {
                PendingRequest pendingRequest;
                if (status != Integer.MIN_VALUE && status >= 0) {
                    Integer key = (int) status;
                    // The map is read under its own lock, with the status boxed to Integer to
                    // match its keys.
                    synchronized (client.pendingRequests) {
                        if (client.pendingRequests.containsKey(key)) {
                            pendingRequest = (PendingRequest) client.pendingRequests.get(key);
                        } else {
                            pendingRequest = null;
                        }
                    }
                } else {
                    pendingRequest = null;
                }
                if (pendingRequest != null) {
                    // The request's startIndex and batchCount are copied into the record. count
                    // later selects the templates in the Data branch, and lastIndex later selects
                    // the order in the Error branch.
                    data.lastIndex = pendingRequest.startIndex;
                    data.count = pendingRequest.batchCount;
                    type = pendingRequest.type;
                    Integer key = (int) status;
                    PendingRequest stored = (PendingRequest) client.pendingRequests.get(key);
                    // A matching response uses up one of the request's slots (one a symbol), and
                    // the request is removed when the count reaches zero. A snapshot (D10, S10,
                    // K10) answers each symbol with its records and then its end record (R15), so
                    // only that end record uses one. This decrement and removal happen outside the
                    // pendingRequests lock.
                    boolean snapshot = type == RequestType.D10 || type == RequestType.S10 || type == RequestType.K10;
                    // Example: a D10 request for two symbols starts with total 2. Its Data records
                    // leave the count alone, the first R15 brings it to 1, and the second brings
                    // it to 0 and removes it. A non-snapshot request is removed after its total of
                    // responses of any type.
                    if (stored != null && (!snapshot || data.messageType == MessageType.Error) && --stored.total <= 0) {
                        client.pendingRequests.remove(key);
                    }
                }
            }
            switch (data.messageType) {
            case Connect: {
                // A nonzero code fails the login: 1 is the connection limit, 2 is a duplicate
                // login, and any other code stays ERR_UNKNOWN. Code 0 with a status other than 1
                // resets the client and classifies the reply text. Code 0 with status 1 is
                // success.
                ResultCode result = ResultCode.ERR_UNKNOWN;
                String txt;
                int errorCode = data.errorCode;
                if (errorCode != 0) {
                    if (errorCode == 1) {
                        txt = null;
                        result = ResultCode.ERR_LOGIN_CONN_MAX;
                    } else {
                        if (errorCode == 2) {
                            result = ResultCode.ERR_LOGIN_DUPLICATE;
                        }
                        txt = null;
                    }
                } else if (data.status != 1) {
                    client.reset();
                    // Text is upper-cased with Locale.US so the matching does not depend on the
                    // device locale. The checks run in order, so text containing both CONNOVERFLOW
                    // and FAIL gives ERR_LOGIN_CONN_MAX, and text that matches none of them stays
                    // ERR_UNKNOWN.
                    txt = StringUtils.isNullOrEmpty(data.text) ? ""
                            : data.text.toUpperCase(Locale.US);
                    if (txt.contains("CONNOVERFLOW")) {
                        result = ResultCode.ERR_LOGIN_CONN_MAX;
                    } else if (txt.contains("NOPERMISSION")) {
                        result = ResultCode.ERR_LOGIN_PERMIT;
                    } else if (txt.contains("FAIL")) {
                        result = ResultCode.ERR_LOGIN_FAIL;
                    } else if (txt.contains("INVALID REQUEST")
                            || txt.contains("INVALIDREQUEST")) {
                        result = ResultCode.ERR_INVALID_REQ;
                    }
                } else { // success
                    String text = data.text;
                    if (!StringUtils.isNullOrEmpty(text)) {
                        // The first three fields fill lastSent, password and, from the third
                        // subfield of the third field, agentToken. agentToken is only set when it
                        // is still empty. Fields past the third are ignored.
                        String[] fd = text.split(Delimiters.UNIT_SEPARATOR);
                        String[] inner;
                        if (fd != null && fd.length > 0) {
                            for (int i = 0; i < fd.length; i++) {
                                String part = fd[i];
                                switch (i) {
                                case 0:
                                    client.lastSent = part;
                                    break;
                                case 1:
                                    client.password = part;
                                    break;
                                case 2:
                                    inner = part.split(Delimiters.RECORD_SEPARATOR);
                                    if (inner.length >= 3
                                            && StringUtils.isNullOrEmpty(client.agentToken)) {
                                        client.agentToken = CodecUtils.unescape(inner[2], "\n");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // When enabled is false, login completes at once and reports lastSent.
                    // Otherwise the state waits, and the NONE result suppresses the callback. The
                    // success is reported later by the Data branch when an "SM" record carrying
                    // field 1387 arrives.
                    if (!client.enabled) {
                        client.state = ConnState.Connected;
                        txt = client.lastSent;
                        result = ResultCode.LOGIN_SUCCESS;
                    } else { // wait for the security key
                        client.state = ConnState.ConnectingWaitSeckey;
                        result = ResultCode.NONE;
                        txt = null;
                    }
                }
                if (result != ResultCode.NONE) {
                    Listener listener = client.listener;
                    if (listener != null) {
                        ((NetworkManager) listener).onQuoteStatus(client, result, txt, data);
                    }
                }
                break;
            }
            case Data: {
                if (type != RequestType.D1 && type != RequestType.D10
                        && type != RequestType.S10 && type != RequestType.K10) {
                    // Template lookup is skipped for D1 and the snapshot types. count is the
                    // pending request's batchCount, and only a value of at least 1 is looked up.
                    int count = data.count;
                    ArrayList fs;
                    if (count != Integer.MIN_VALUE && count >= 1) {
                        Integer key = count;
                        synchronized (client.templateMap) {
                            fs = client.templateMap.containsKey(key)
                                    ? (ArrayList) client.templateMap.get(key) : null;
                        }
                    } else {
                        fs = null;
                    }
                    if (fs != null && fs.size() > 0) {
                        int errorCode = data.errorCode;
                        // With templates found, code 14 subscribes the record's label to them.
                        // Code 31 subscribes the record's label to its cache keys and each child
                        // label to the templates. Other codes add no subscription.
                        if (errorCode != 14) {
                            if (errorCode == 31) {
                                // cache keys
                                ArrayList objs = new ArrayList<>(data.cache.keySet());
                                client.subscriptions.add(data.label, objs);
                                // Labels are deduplicated and empty labels are skipped, so each
                                // child label is subscribed once even when several children share
                                // it.
                                ArrayList<String> labels = new ArrayList<>();
                                for (DataRecord dt : (ArrayList<DataRecord>) data.entries) {
                                    if (!StringUtils.isNullOrEmpty(dt.label)
                                            && !labels.contains(dt.label)) {
                                        labels.add(dt.label);
                                    }
                                }
                                for (String lb : labels) {
                                    client.subscriptions.add(lb, fs);
                                }
                            }
                        } else {
                            client.subscriptions.add(data.label, fs);
                        }
                    }
                }
                boolean smLabel = false;
                if (!StringUtils.isNullOrEmpty(data.label)
                        && data.label.equals("SM")) {
                    smLabel = true;
                }
                if (smLabel) {
                    if (data.hasKey(1201)) {
                        // Field 1201 of an "SM" record updates client.lastDate.
                        client.lastDate = data.timeAt(1201);
                    }
                    if (data.hasKey(1106)) {
                        data.dateAt(1106);
                    }
                }
                Listener listener = client.listener;
                if (listener != null) {
                    ((NetworkManager) listener).onQuoteData(client, data);
                }
                // This completes the wait begun on a successful Connect. It needs the wait state,
                // the "SM" label and field 1387 all at once.
                if (client.state == ConnState.ConnectingWaitSeckey
                        && smLabel && data.hasKey(1387)) {
                    client.state = ConnState.Connected;
                    Listener current = client.listener;
                    if (current != null) {
                        ((NetworkManager) current).onQuoteStatus(client, ResultCode.LOGIN_SUCCESS,
                                client.lastSent, data);
                    }
                }
                break;
            }
            case Error: { // E01 | E02
                // "E01" removes the label's subscription and keeps E01. "E02" becomes E02 except
                // for L10 and K10 requests, which stay on the E01 path. Any other text, or no
                // text, becomes NONE and is forwarded as plain data. Example: "R15,R7=AB,E01" plus
                // one trailing byte gives label "AB", text "E01" and status 7.
                TemplateType event = TemplateType.TEMPLATE_DATA_E01;
                if (!StringUtils.isNullOrEmpty(data.text)) {
                    String text = data.text;
                    if (text.equals("E01")) {
                        if (!StringUtils.isNullOrEmpty(data.label)) {
                            client.subscriptions.remove(data.label);
                        }
                    } else if (text.equals("E02")) {
                        if (type != RequestType.L10 && type != RequestType.K10) {
                            event = TemplateType.TEMPLATE_DATA_E02;
                        }
                    } else {
                        event = TemplateType.NONE;
                    }
                } else {
                    event = TemplateType.NONE;
                }
                Listener listener = client.listener;
                if (event == TemplateType.NONE) {
                    if (listener != null) {
                        ((NetworkManager) listener).onQuoteData(client, data);
                    }
                    break;
                }
                if (listener != null) {
                    // rid is the pending request's startIndex. If no pending request matched, it
                    // is whatever the record held before.
                    int rid = data.lastIndex;
                    String label = data.label;
                    NetworkManager manager = (NetworkManager) listener;
                    RequestBase request = manager.connStatus.getOrderById(rid);
                    if (request != null) {
                        // This branches on the ordinal, so reordering TemplateType changes what
                        // happens here. Ordinal 1 gives back the quota and posts a refresh, and
                        // ordinal 2 (an unknown symbol) hands the request back unfound to its page,
                        // as ResourceLoader.onQuoteRecord hands back a found one.
                        int kind = event.ordinal();
                        if (kind != 1) {
                            if (kind == 2) {
                                ResourceLoader.handBack(request, false, label);
                            }
                        } else {
                            // Quota is given back only when the request holds the label, pack
                            // snapshots are on and the symbol is not free. used drops by the
                            // released amount with a floor of zero: 5 and 2 give 3, and 5 and 8
                            // give 0.
                            if (request.containsValue(label) && manager.settings.isPackSnap()
                                    && !StockHelper.isFreeSymbol(label)) {
                                int released = manager.countSnapshotCharge(request.kind,
                                        request.scope, request.flags, label);
                                Allowance quota = manager.connStatus.dayOrderLock;
                                if (released > 0) {
                                    int used = quota.used;
                                    quota.setUsed(used > released ? used - released : 0);
                                }
                            }
                            boolean singleMode = false;
                            // The refresh copies the request's kind, scope, flags and source.
                            // singleMode is true only when the request's mode is 1.
                            RefreshMessage message = new RefreshMessage(request.source, false);
                            message.category = request.kind;
                            message.subCategory = request.scope;
                            message.index = request.flags;
                            message.label = label;
                            if (request.mode == 1) {
                                singleMode = true;
                            }
                            message.singleMode = singleMode;
                            manager.eventBus.publish(message);
                        }
                        // The order count is decremented for every event kind once the request is
                        // found, including kinds that do nothing else.
                        manager.connStatus.decrementOrder(rid);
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
     * The name goes to Thread. Constructing does not start the loop: run executes only after start
     * is called.
     */
    public ReceiveThread(QuoteClient client, String name) {
        super(name);
        this.client = client;
    }
}
