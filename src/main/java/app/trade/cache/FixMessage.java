package app.trade.cache;

import app.model.Note;
import app.model.Record;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class FixMessage {

    /**
     * isEmpty tests only this field, so a message whose raw is null counts as empty whatever
     * blocks it holds.
     */
    public byte[] raw;
    public String version;
    public String senderCompId;
    public String targetCompId;
    public String sendingTimeZone;
    /**
     * statusCode, errorCode and timeoutMs hold Integer.MIN_VALUE until a value is read;
     * resetFields sets it, and the parser passes the same value as its fallback when a header
     * number does not parse.
     */
    public int statusCode;
    public int errorCode;
    public int timeoutMs;
    public boolean success;
    public String errorCodeText;
    public String errorMessage;
    /**
     * Channel blocks in the order added; when several blocks share a type, findBlock returns the
     * first.
     */
    public final ArrayList blocks = new ArrayList();
    public RequestType messageType;
    public String sessionKey;

    /**
     * Starts from StringUtils.now and replaces it only when the DEFAULT block's first section
     * carries QUERY_TIME_VER2, parsed with pattern yyyyMMdd-HHmmss in the given time zone; with no
     * DEFAULT block or no such field the current time is returned.
     */
    public Date parseQueryTime(int timeZone) {
        Date now = StringUtils.now();
        FieldStore headerItem = findFirstSection(OrderRequestType.DEFAULT);
        if (headerItem != null && headerItem.contains(FieldKey.QUERY_TIME_VER2)) {
            String strDate = headerItem.getStringTrimmed(FieldKey.QUERY_TIME_VER2, true);
            now = app.compat.StringUtils.parseDate(strDate, "yyyyMMdd-HHmmss", timeZone);
        }
        return now;
    }

    /**
     * Copies the one field named by key into the matching Record member; FieldKey.None and any key
     * not listed leave info untouched. PRODUCT_CHANGE_PRICE is read as a double with NaN as its
     * default and UNDERLYING_SYMBOL through getString without trimming, while every other listed
     * key is read trimmed.
     */
    public final void applyField(FieldStore fields, FieldKey key, Record info) {
        if (key != FieldKey.None) {
            switch (key) {
                case PRODUCT_CHANGE_PRICE:
                    info.ratio = fields.getDouble(key, Double.NaN, false);
                    break;
                case UNDERLYING_SYMBOL:
                    info.code = fields.getString(key);
                    break;
                case UNDERLYING_PRODUCT_NAME:
                    info.owner = fields.getStringTrimmed(key, true);
                    break;
                case UNDERLYING_ISSUER:
                    info.region = fields.getStringTrimmed(key, true);
                    break;
                case UNDERLYING_PRODUCT_ID:
                    info.title = fields.getStringTrimmed(key, true);
                    break;
                case SECURITY_STATUS:
                    info.status = fields.getStringTrimmed(key, true);
                    break;
                case UNDERLYING_PRODUCT_IDCHANGE:
                    info.flagI = fields.getStringTrimmed(key, true);
                    break;
                case UNDERLYING_PRODUCT_MARGIN:
                    info.flagG = fields.getStringTrimmed(key, true);
                    break;
                case UNDERLYING_SYMBOL_ID:
                    info.flagH = fields.getStringTrimmed(key, true);
                    break;
                case UNDERLYING_PRODUCT_SHORTSELL:
                    info.flagJ = fields.getStringTrimmed(key, true);
                    break;
                case STOCK_POOL_FLAG:
                    info.flagK = fields.getStringTrimmed(key, true);
                    break;
                case WARRANT_FLAG:
                    info.flagL = fields.getStringTrimmed(key, true);
                    break;
                case DAY_TRADING_FLAG:
                    info.flagM = fields.getStringTrimmed(key, true);
                    break;
            }
        }
    }


    /**
     * Each constructor runs resetFields first, so later assignments such as messageType override
     * the defaults rather than being cleared by them.
     */
    public FixMessage() {
        this.resetFields();
    }

    public FixMessage(final RequestType messageType) {
        this.resetFields();
        this.messageType = messageType;
    }

    public FixMessage(final RequestType messageType, String sessionKey) {
        this.resetFields();
        this.messageType = messageType;
        this.sessionKey = sessionKey;
    }


    public void addBlock(final Channel block) {
        this.blocks.add(block);
    }


    /**
     * None never matches and yields null at once; otherwise the scan runs while holding the list's
     * lock and returns the first block of the type in insertion order, or null.
     */
    public Channel findBlock(final OrderRequestType type) {
        if (type.equals(OrderRequestType.None)) {
            return null;
        }
        Channel returnValue = null;
        synchronized (this.blocks) {
            for (Object block : this.blocks) {
                Channel b = (Channel) block;
                if (b.type.equals(type)) {
                    returnValue = b;
                    break;
                }
            }
            return returnValue;
        }
    }

    /**
     * Returns a new list, empty for None or when nothing matches, never null.
     */
    public ArrayList<Channel> findBlocks(final OrderRequestType type) {
        ArrayList<Channel> returnValue = new ArrayList<Channel>();
        if (!type.equals(OrderRequestType.None)) {
            for (Object block : this.blocks) {
                Channel b = (Channel) block;
                if (b.type.equals(type)) {
                    returnValue.add(b);
                }
            }
        }
        return returnValue;
    }


    /**
     * Returns item 0 of the first block of the given type, or null when findBlock finds no block.
     */
    public FieldStore findFirstSection(final OrderRequestType type) {
        Channel block = this.findBlock(type);
        return block != null ? block.get(0) : null;
    }

    public final void resetFields() {
        this.raw = null;
        this.version = "FIX.4.3";
        this.messageType = RequestType.None;
        this.senderCompId = "";
        this.targetCompId = "";
        this.sendingTimeZone = "SE";
        this.statusCode = Integer.MIN_VALUE;
        this.timeoutMs = Integer.MIN_VALUE;
        this.errorCode = Integer.MIN_VALUE;
        this.sessionKey = null;
        this.success = false;
        this.errorCodeText = "";
        this.errorMessage = "";
    }

    public boolean isEmpty() {
        return this.raw == null || this.raw.length == 0;
    }


    // entries are separated by '^', each entry's fields by '~'
    public final ArrayList parseEntries(byte[] raw) {
        // Null or empty input gives null, while input with no usable entry gives an empty list.
        // Example: "A~B~C^D~E^" yields one Note built from A with label B and hint C; "D~E" has
        // only two fields and is dropped, and after the final '^' the offset equals the length, so
        // the loop stops.
        if (raw == null || raw.length == 0) {
            return null;
        }
        ArrayList returnValue = new ArrayList();
        int offset = 0;
        int fenceIndex;
        do {
            fenceIndex = app.compat.StringUtils.indexOf(raw, (byte) 94, offset);
            if (fenceIndex == -1) {
                // With no '^' left, the final entry runs to the end of the data.
                fenceIndex = raw.length;
            }
            String line = app.compat.StringUtils.bytesToString(raw, offset, fenceIndex - offset);
            if (!app.compat.StringUtils.isEmpty(line)) {
                String[] parts = line.split("~");
                // Entries need at least three '~' fields; any fields after the third are stepped
                // over by the loop but not stored.
                if (parts.length > 2) {
                    Note note = new Note(parts[0]);
                    for (int i = 0; i < parts.length; i++) {
                        if (i == 1) {
                            note.label = parts[1];
                        } else if (i == 2) {
                            note.hint = parts[2];
                        }
                    }
                    returnValue.add(note);
                }
            }
            // When no '^' was found fenceIndex was set to the length, so the offset passes the end
            // and the loop stops.
            offset = fenceIndex + 1;
        } while (offset > 0 && offset < raw.length);
        return returnValue;
    }


}
