package stubs.g2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for testing (not the broker's): the G2 message format as
 * app.trade.cache.FixMessageParser reads it and SessionClient.sendMessage writes it.
 * <pre>
 * message = header ENQ block DC1 block DC1 ...
 * header  = tag=value SOH ... NAK
 * block   = type DC2 section NAK section NAK ... [nested type DC2 section NAK ... SYN]...
 * section = tag=value SOH ...   (DEFAULT block, type Integer.MIN_VALUE)
 *         | tag^value EOT ...   (every other block type)
 * </pre>
 * The tag numbers are those of app.trade.cache.FieldKey (its code of each constant): the header tags
 * 8, 35, 34, 369, 142, 347 and 7800, the named tags below, and 20000 + position for the rest.
 */
public final class Fix {
    static final char SOH = 0x01, EOT = 0x04, ENQ = 0x05, DC1 = 0x11, DC2 = 0x12, NAK = 0x15, SYN = 0x16;

    // header (SessionClient.sendMessage / FixMessageParser.parseMessage)
    public static final int BEGIN_STRING = 8, MESSAGE_TYPE = 35, ERROR_CODE = 34, TIME_OUT = 369,
            SENDER_COMPONENT_ID = 142, TARGET_COMPONENT_ID = 347, SENDING_TIME_ZONE = 7800;
    // body fields named by the client code
    public static final int CLIENT_ID = 1, CURRENCY = 15, MATCH_NUM = 17, EXEC_INST = 18, REF_SEQ_NUM = 37,
            ORDER_QTY = 38, ORDER_TYPE_EXCHANGE = 40, PRICE = 44, SEND_TIME = 52, BUY_SELL = 54, STOCK_CODE = 55,
            REMARK = 58, LAST_TXN_TIME = 60, TRIGGER_PRICE = 99, STOCK_LNAME = 107, EXCHANGE_ID = 207,
            COUNTRY = 421, GOOD_TILL_DATE = 432, USER_ID = 553, PASSWORD = 554, NEW_LOGIN_PWD = 925,
            SESSION_KEY = 7001, RETURN_STATUS = 7002, RETURN_ERROR_CODE = 7003, RETURN_ERROR_MSG = 7004,
            QUERY_TIME = 7005, QUERY_TIME_VER2 = 7006, LOGIN_ID = 7007, IP_ADDR = 7008, PRODUCT_ID = 7009,
            ENCRYPT_METHOD = 7010, MSG_VERSION = 7011, COUNTRY_CODE = 7012, PARA_CODE = 7013, PARA_VALUE = 7014,
            LOT_SIZE = 7015, SPREAD_TABLE_CODE = 7016, SPREAD_PRICE_FROM = 7017, SPREAD_PRICE_TO = 7018,
            SPREAD_VALUE = 7019, BUYING_POWER = 7020, AVAIL_BALANCE = 7021, TOTAL_PNL = 7022, MARKET_ID = 7029,
            STATUS = 7030, CREATE_TIME = 7031, SYS_CODE = 7033, OTP_LOGIN_FLAG = 7034, TRADE_PWD = 7035,
            PHONE_OR_PAPER = 7036;
    // body fields the client handlers read by FieldKey position (AccountSyncHandler switches on ordinal())
    public static final int AVG_PRICE = 6, EXEC_QTY = 14, EXEC_LAST_QTY = 32, ORDER_STATUS = 39,
            OUTSTANDING_QTY = 151, HOLDING_QTY = 7023, AVAIL_QTY = 7024, MARKET_PRICE = 7025, MARKET_VALUE = 7026,
            UNREALIZED_PL = 7027, CASH_BALANCE = 7028, CLOSE_PRICE = 7032;
    // FieldKey constants without a tag of their own (20000 + position)
    public static final int ORDER_KEY = 20012, LAST_UPDATE = 20064, SETTLE_DATE = 20088, REF_ID = 20110, SEQ_ID = 20144,
            DEPOSIT = 20162, WITHDRAW = 20163, AVG_BUY_PRICE = 20176, TRADE_DATE = 20178, DESCRIPTION = 20451,
            TRANS_TYPE = 20452, ORDER_TYPE_SUPPORT = 20083, ORDER_TYPE_SYS = 20084, REF_NUM = 20111, TRANS_CODE = 20219, TRANS_DATE = 20215,
            VALUE_DATE = 20217, MV_TRANSFER_AMT = 20389, MARKET_ACTION = 20406, EXERCISABLE_QTY = 20267, EXERCISED_QTY = 20268,
            ENTITLEMENT_ID = 20269, DATE_TO = 20328, DATE_FROM = 20329, RATE_FROM = 20455, RATE_TO = 20456,
            TOTAL_ASSET = 20283, TOTAL_CASHBAL = 20315, TOTAL_PL = 20316, TODO_TRANS_ID = 20175,
            NAME_ENGLISH = 20282, CUSTOMER_ID = 20050, BANK_CODE = 20395, DEBT_RATIO = 20179, EN_CLIENT_NAME = 20261,
            STARTING_DATE = 20281, TOTAL_PL_PCT = 20318, TOTAL_REALIZED_PL = 20319, TOTAL_UNREALIZED_PL = 20326,
            UNREALIZED_PL_PCT = 20331, WEIGHT = 20333;
    // a VND balance's parts (AccountSyncHandler.updateBalances, the VN fields)
    public static final int OPEN_BALANCE = 20161, DUE_REC = 20128, DUE_PAY = 20127, CASH_DEPOSIT_WITHDRAW = 20155,
            BUY_CONSIDERATION = 20156, AVAIL_STOCK_MARKET_VALUE = 20118;
    // the VN login reply's OTP flag (SessionClient reads it in place of OTP_LOGIN_FLAG for VN)
    public static final int OTP_LOGIN_FLAG_VN = 20087;

    // block types (app.trade.cache.OrderRequestType codes)
    public static final int DEFAULT = Integer.MIN_VALUE, MARKET_SUPPORT = 1, ORDER = 5, ORDER_DETAIL = 6,
            CASH_HOLDING = 7, STOCK_HOLDING = 8, ORDER_REBUILD = 11, CLIENT_INFO_SIMPLE = 13, ORDER_RESP = 29,
            ORDER_REBUILD_TRIGGER = 30, SPREADTABLE_INFO = 54, STOCK_INSTRUMENT = 186, CASH_STATEMENT = 207, STOCK_STATEMENT = 208, PARAM_CODE = 219,
            STOCK_PEND_TRAN = 220, RIGHTS_FOR_SUB = 210, AUTO_PORTFOLIO = 206,
            CLIENT_INFO = 14, CUSTOMER_INFO = 58;
    // the stock transfer's fields and blocks (StockTransferFragment2 / AccountSyncHandler.onHoldings) and the login's group clients
    public static final int MV_PAYEE = 20223, MV_TRANSFER_QTY = 20445, SETTLE_LOCATION_ID = 20462, GROUP_CLIENT_LIST = 57,
            STOCK_HOLDING_FOR_TRAN = 221;
    // the cash transfer's fields and block (CashTransferFragment2, AccountSyncHandler.applyBalanceField /
    // handleBankAccountUpdate / processCashMovement); ALLOW_OCT is the login's client flag the app keeps as allowOct
    public static final int WITHDRAW_BALANCE = 20137, MAX_WITHDRAW_BALANCE = 20153, MAX_DAILY_TRAN_AMT = 20408,
            MIN_DAILY_TRAN_AMT = 20409, USED_DAILY_TRAN_AMT = 20410, BANK_INTERFACE_ID = 20450, BANK_NAME = 20258,
            BANK_ACCOUNT_NAME = 20256, BANK_ACCOUNT_NO = 20257, MOVEMENT_ID = 20066, ALLOW_OCT = 20248, BANK_ACCOUNT_CT = 218;
    // the login's client flag the app keeps as allowRightSub (FixMessage.applyField: STOCK_POOL_FLAG, flagK)
    public static final int ALLOW_RIGHT_SUB = 20225;
    // a charge of an order's preview as AccountSyncHandler.applyMarketInfo reads it: its names, rate (ASK), minimum (MID),
    // maximum (LAST), rounding step (VOLUME_RANK, a power of ten) and rounding mode (SESSION_RANK); the charges' block
    public static final int MARKET_NAME = 20375, MARKET_NAME_LOCAL = 20376, ASK = 20377, MID = 20378, LAST = 20379,
            VOLUME_RANK = 20380, SESSION_RANK = 20381, COMMISSION_DETAIL = 69;

    public static final class Block {
        public final int type;
        public final List<Map<Integer, String>> sections = new ArrayList<>();
        public final List<Block> nested = new ArrayList<>();

        public Block(int type) {
            this.type = type;
        }

        /** Adds and returns a new section. */
        public Map<Integer, String> section() {
            Map<Integer, String> s = new LinkedHashMap<>();
            sections.add(s);
            return s;
        }

        public Map<Integer, String> first() {
            return sections.isEmpty() ? section() : sections.get(0);
        }
    }

    public static final class Message {
        public String type = "";
        public final Map<Integer, String> header = new LinkedHashMap<>();
        public final List<Block> blocks = new ArrayList<>();

        public Message(String type) {
            this.type = type;
        }

        public Block block(int type) {
            for (Block b : blocks) if (b.type == type) return b;
            Block b = new Block(type);
            blocks.add(b);
            return b;
        }

        public Block add(int type) {
            Block b = new Block(type);
            blocks.add(b);
            return b;
        }

        /** The first DEFAULT section (a request carries all its fields there). */
        public Map<Integer, String> fields() {
            return block(DEFAULT).first();
        }

        public String get(int tag) {
            String v = fields().get(tag);
            return v == null ? "" : v.trim();
        }
    }

    public static byte[] encode(Message m) {
        StringBuilder sb = new StringBuilder();
        Map<Integer, String> h = new LinkedHashMap<>();
        h.put(BEGIN_STRING, "FIX.4.3");
        h.put(MESSAGE_TYPE, m.type);
        h.put(SENDER_COMPONENT_ID, "G2");
        h.put(TARGET_COMPONENT_ID, "en");
        h.put(SENDING_TIME_ZONE, "SE");
        h.put(ERROR_CODE, "0");
        h.put(TIME_OUT, "0");
        h.putAll(m.header);
        for (Map.Entry<Integer, String> e : h.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append(SOH);
        sb.append(NAK).append(ENQ);
        for (Block b : m.blocks) {
            block(sb, b);
            sb.append(DC1);
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void block(StringBuilder sb, Block b) {
        boolean header = b.type == DEFAULT;
        sb.append(b.type).append(DC2);
        for (Map<Integer, String> s : b.sections) {
            for (Map.Entry<Integer, String> e : s.entrySet()) {
                sb.append(e.getKey()).append(header ? '=' : '^').append(e.getValue() == null ? "" : e.getValue()).append(header ? SOH : EOT);
            }
            sb.append(NAK);
        }
        for (Block n : b.nested) {
            block(sb, n);
            sb.append(SYN);
        }
    }

    /** Reads a request: the header's message type and every block (one nesting level). */
    public static Message decode(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8);
        int enq = text.indexOf(ENQ);
        if (enq < 0) return null;
        Message m = new Message("");
        m.header.putAll(tags(text.substring(0, enq)));
        m.type = m.header.getOrDefault(MESSAGE_TYPE, "");
        for (String part : text.substring(enq + 1).split(String.valueOf(DC1))) {
            if (part.indexOf(DC2) >= 0) m.blocks.add(parseBlock(part, true));
        }
        return m;
    }

    private static Block parseBlock(String text, boolean outer) {
        int dc2 = text.indexOf(DC2), second = text.indexOf(DC2, dc2 + 1), syn = text.indexOf(SYN);
        int type;
        try {
            type = Integer.parseInt(text.substring(0, dc2).trim());
        } catch (NumberFormatException e) {
            type = DEFAULT;
        }
        Block b = new Block(type);
        // nested blocks follow the last NAK before the second DC2, each one ended by SYN
        int ownEnd = text.length();
        if (outer && syn > 0 && second > 0 && second < syn) {
            ownEnd = text.lastIndexOf(NAK, second) + 1;
            for (String n : text.substring(ownEnd).split(String.valueOf(SYN))) {
                if (n.indexOf(DC2) >= 0) b.nested.add(parseBlock(n, false));
            }
        }
        for (String section : text.substring(dc2 + 1, Math.max(dc2 + 1, ownEnd)).split(String.valueOf(NAK))) {
            Map<Integer, String> s = tags(section);
            if (!s.isEmpty()) b.sections.add(s);
        }
        return b;
    }

    private static Map<Integer, String> tags(String text) {
        Map<Integer, String> map = new LinkedHashMap<>();
        boolean header = text.indexOf(SOH) >= 0;
        char sep = header ? '=' : '^', end = header ? SOH : EOT;
        for (String pair : text.split(String.valueOf(end))) {
            int i = pair.indexOf(sep);
            if (i <= 0) continue;
            try {
                map.put(Integer.parseInt(pair.substring(0, i).trim()), pair.substring(i + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        return map;
    }
}
