/*
 * Runs a local test server that accepts socket connections and, on each one, reads JSON arrays of
 * request objects, either as WebSocket text messages (when the first byte is 'G') or as plain
 * newline-ended lines. Each connection has a reader thread that parses and dispatches requests and
 * a writer thread that drains its outgoing queue. A login must succeed before other requests are
 * answered; it binds the connection to an account and session and then sends the rebuild pushes.
 * Answers are computed under a lock on the shared StubData, and pushes raised meanwhile wait
 * behind the reply. The shared data's listener callbacks push quotes to subscribed connections and
 * order updates to the matching logged-in account.
 */
package stubs.g2ff;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

import stubs.Ports;
import stubs.Sessions;
import stubs.Text;
import stubs.data.StubData;
import stubs.data.StubData.Account;
import stubs.data.StubData.Fill;
import stubs.data.StubData.Holding;
import stubs.data.StubData.Instrument;
import stubs.data.StubData.Order;
import stubs.quote.QuoteStreamServer;

/**
 * Replacement server for testing (not the broker's): the G2FF futures gateway that
 * app.g2ff.ctrl.GatewayController speaks. Each WebSocket text message (or, without the WebSocket
 * upgrade, each line) is a JSON array of objects; a request carries "request" and "requestID",
 * a reply carries "response" ("Res..."), "responseID" (-1 for pushes), "result" (1 = done) and,
 * on failure, "reason" {"0": English text}. Login is followed by the rebuild pushes (futures product lists, account info, account list,
 * cash, positions, order and trade books) and "ResRebuild" with status 2.
 */
public final class G2ffGateway implements StubData.Listener {
    static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    /** app.trade.enums.OrderStatus codes. */
    static final int IN_MARKET = 22, COMPLETED = 23, CANCELLED = 24, FAILED = -9;

    private final StubData data;
    private final Sessions sessions;
    private final Set<Conn> conns = new CopyOnWriteArraySet<>();
    private ServerSocket server;
    private volatile boolean running;

    public G2ffGateway(StubData data, Sessions sessions) {
        this.data = data;
        this.sessions = sessions;
    }

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(Ports.HOST));
        running = true;
        data.listeners.add(this);
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    c.start();
                } catch (IOException e) {
                    if (running) e.printStackTrace();
                }
            }
        }, "stub-g2ff-accept");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
        data.listeners.remove(this);
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    public void heartbeat() {
        for (Conn c : conns) {
            if (c.account == null) continue;
            Map<String, Object> m = reply("ResSvrStatus", -1, true);
            m.put("datetime", Text.time("yyyyMMddHHmmss", System.currentTimeMillis()));
            c.send(m);
        }
    }

    // ---- JSON pieces ----

    static Map<String, Object> reply(String name, long id, boolean ok) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("response", name);
        m.put("responseID", id);
        m.put("result", ok ? 1 : 0);
        return m;
    }

    static Map<String, Object> fail(Map<String, Object> m, String reason) {
        m.put("result", 0);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("0", reason);
        m.put("reason", r);
        return m;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static double dbl(Map<String, Object> m, String key) {
        Object v = m.get(key);
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static void stamp(Map<String, Object> m, String date, String time, long millis) {
        m.put(date, Text.time("yyyyMMdd", millis));
        String hms = Text.time("HH:mm:ss", millis);
        m.put(time, Integer.parseInt(hms.substring(0, 2)) * 3600 + Integer.parseInt(hms.substring(3, 5)) * 60 + Integer.parseInt(hms.substring(6)));
    }

    static int status(Order o) {
        switch (o.status) {
            case StubData.FILLED: return COMPLETED;
            case StubData.CANCELLED: return CANCELLED;
            case StubData.REJECTED: return FAILED;
            default: return IN_MARKET;
        }
    }

    private Map<String, Object> order(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderID", o.id);
        m.put("subOrderID", "");
        m.put("orderSeqNo", o.id);
        m.put("accNo", o.account);
        m.put("productID", o.symbol);
        m.put("side", o.buy ? "B" : "S");
        m.put("price", o.price);
        m.put("originalQty", o.qty);
        m.put("filledQty", o.filled);
        m.put("remainQty", o.remaining());
        m.put("cancelledQty", o.cancelled());
        m.put("tradedPrice", o.avgFill);
        m.put("status", status(o));
        m.put("orderStatus", status(o));
        m.put("type", o.market ? 2 : 1);
        stamp(m, "createDate", "createTime", o.created);
        stamp(m, "lastUpdateDate", "lastUpdateTime", o.updated);
        return m;
    }

    private Map<String, Object> trade(Order o, Fill f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tradeID", f.id);
        m.put("orderID", o.id);
        m.put("subOrderID", "");
        m.put("accNo", o.account);
        m.put("productID", o.symbol);
        m.put("side", o.buy ? "B" : "S");
        m.put("price", f.price);
        m.put("quantity", f.qty);
        m.put("traderID", "TEST");
        m.put("extOrderID", o.id);
        stamp(m, "createDate", "createTime", f.time);
        stamp(m, "lastUpdateDate", "lastUpdateTime", f.time);
        return m;
    }

    private Map<String, Object> position(Holding h) {
        Instrument i = data.instruments.get(h.symbol);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accNo", h.account);
        m.put("productID", h.symbol);
        m.put("ccy", i.currency);
        m.put("net", h.qty);
        m.put("long", Math.max(h.qty, 0));
        m.put("short", Math.max(-h.qty, 0));
        m.put("positionBF", 0);
        m.put("avgPrice", h.avgPrice);
        m.put("realizedPL", h.realizedPL);
        m.put("contractValue", i.multiplier);
        return m;
    }

    private Map<String, Object> cash(Account a, long id) {
        Map<String, Object> m = reply("ResCashPos", id, true);
        double unrealized = 0, realized = 0;
        for (Holding h : data.holdingsOf(a.futuresAcc)) {
            Instrument i = data.instruments.get(h.symbol);
            unrealized += (i.last - h.avgPrice) * h.qty * i.multiplier;
            realized += h.realizedPL;
        }
        double margin = data.marginInUse(a.futuresAcc), equity = a.futuresCash + unrealized;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ccy", a.currency);
        c.put("balance", a.futuresCash);
        c.put("bfBalance", a.futuresCash - realized);
        c.put("availCash", StubData.round(a.futuresCash - margin));
        c.put("withdrawableCash", StubData.round(Math.max(0, a.futuresCash - margin)));
        c.put("purchasingPower", data.buyingPower(a, true));
        c.put("realizedPL", StubData.round(realized));
        c.put("totalPL", StubData.round(realized + unrealized));
        c.put("equity", StubData.round(equity));
        c.put("iMargin", StubData.round(margin));
        c.put("mMargin", StubData.round(margin * 0.8));
        c.put("excessDeficit", StubData.round(equity - margin));
        c.put("marginRatio", margin == 0 ? 0 : StubData.round(equity * 100 / margin));
        c.put("cashIn", 0);
        c.put("cashOut", 0);
        m.put("accNo", a.futuresAcc);
        m.put("count", 1);
        m.put("cashposition", List.of(c));
        return m;
    }

    private Map<String, Object> quote(Instrument i, String code) {
        Map<String, Object> m = reply("ResBasePriceUpdate", -1, true);
        m.put("productID", code);
        m.put("last", i.last);
        m.put("open", i.open);
        m.put("high", i.high);
        m.put("low", i.low);
        m.put("close", i.prevClose);
        m.put("turnover", i.turnover);
        m.put("lastQty", i.lastQty);
        m.put("openBalance", 0);
        m.put("priceFloor", StubData.round(i.prevClose * 0.9));
        m.put("priceCeiling", StubData.round(i.prevClose * 1.1));
        return m;
    }

    private Map<String, Object> depth(Instrument i, String code) {
        Map<String, Object> m = reply("ResPriceDepthUpdate", -1, true);
        m.put("productID", code);
        List<Object> bid = new ArrayList<>(), ask = new ArrayList<>();
        for (int n = 1; n <= 5; n++) {
            // level 0 is the best price (MessageHandler.onDepth takes it as the bid/ask)
            bid.add(Map.of("index", n - 1, "price", StubData.round(i.last - n * i.tick), "volume", 5 * n));
            ask.add(Map.of("index", n - 1, "price", StubData.round(i.last + n * i.tick), "volume", 4 * n));
        }
        m.put("bid", bid);
        m.put("ask", ask);
        return m;
    }

    private Map<String, Object> deal(Instrument i, String code) {
        Map<String, Object> m = reply("ResTickerUpdate", -1, true);
        m.put("productID", code);
        m.put("seq", i.dealSeq);
        m.put("dealPrice", i.last);
        m.put("dealQty", i.lastQty);
        m.put("timeStamp", Text.time("yyyyMMdd-HHmmss", System.currentTimeMillis()));
        return m;
    }

    private static List<String> products(Map<String, Object> req) {
        List<String> ids = new ArrayList<>();
        Object list = req.get("productList");
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                if (o instanceof Map) ids.add(str(castMap(o), "productID"));
            }
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    // ---- pushes ----

    @Override
    public void onQuote(Instrument i) {
        for (Conn c : conns) {
            for (String p : c.prices) {
                if (data.instrument(p) != i) continue;
                c.send(quote(i, p));
                c.send(depth(i, p));
            }
            for (String p : c.tickers) if (data.instrument(p) == i) c.send(deal(i, p));
        }
    }

    @Override
    public void onOrder(Order o, Fill f) {
        if (!o.futures) return;
        for (Conn c : conns) {
            Account a = c.account;
            if (a == null || !a.futuresAcc.equals(o.account)) continue;
            Map<String, Object> upd = reply("ResOrdRpy", -1, true);
            upd.putAll(order(o));
            c.send(upd);
            if (f != null) {
                Map<String, Object> t = reply("ResTrdRpy", -1, true);
                t.putAll(trade(o, f));
                c.send(t);
                Map<String, Object> p = reply("ResPosRpy", -1, true);
                p.putAll(position(data.holding(o.account, o.symbol, false)));
                c.send(p);
                c.send(cash(a, -1));
            }
        }
    }

    // ---- requests ----

    private void handle(Conn c, Map<String, Object> req) {
        String name = str(req, "request").toLowerCase(Locale.US).replaceFirst("^req", "");
        long id = req.get("requestID") instanceof Number ? ((Number) req.get("requestID")).longValue() : -1;
        if (name.equals("login")) {
            login(c, req, id);
            return;
        }
        Account a = c.account;
        if (a == null || (req.containsKey("session") && !c.session.equals(str(req, "session")))) {
            c.send(fail(reply("InvMsg", id, false), "Not logged in"));
            return;
        }
        String acc = str(req, "accNo").replace("(F)", "");
        if (!acc.isEmpty() && !acc.equals(a.futuresAcc)) {
            c.send(fail(reply(responseName(name), id, false), "Invalid account"));
            return;
        }
        synchronized (data) {
            c.hold = true;
            try {
                answer(c, a, name, id, req);
            } finally {
                c.hold = false;
                c.flushHeld();
            }
        }
    }

    static String responseName(String name) {
        switch (name) {
            case "addord": case "neworder": return "ResAddOrd";
            case "modord": case "amendorder": return "ResModOrd";
            case "delord": case "cancelorder": return "ResDelOrd";
            case "ordbk": case "orderbook": case "orderbookrebuild": return "ResOrdBK";
            case "trdbk": case "tradebook": case "tradebookrebuild": return "ResTrdBK";
            case "pos": case "position": case "positionrebuild": return "ResPos";
            case "cashpos": case "cashposition": return "ResCashPos";
            case "accnolist": case "clientlist": return "ResAccNoList";
            case "marketprice": return "ResMarketPrice";
            case "unsubscribeprice": return "ResUnsubscribePrice";
            case "ticker": case "reqticker": return "ResReqTicker";
            case "verifyotp": return "ResVerifyOTP";
            case "retriveotp": case "otpinfo": return "ResOTPInfo";
            case "rebuild": return "ResRebuild";
            case "logout": return "ResLogout";
            case "svrstatus": return "ResSvrStatus";
            default: return "InvMsg";
        }
    }

    private void answer(Conn c, Account a, String name, long id, Map<String, Object> req) {
        String res = responseName(name);
        Map<String, Object> m = reply(res, id, true);
        switch (res) {
            case "ResAddOrd": {
                Instrument i = data.instrument(str(req, "productID"));
                double px = dbl(req, "price");
                boolean market = "2".equals(str(req, "type")) || Double.isNaN(px) || px <= 0;
                Order o = data.place(a.futuresAcc, i == null ? str(req, "productID") : i.symbol, !"S".equals(str(req, "side")),
                        px, (long) dbl(req, "quantity"), market, str(req, "type"));
                m.putAll(order(o));
                if (o.reason != null) fail(m, o.reason);
                break;
            }
            case "ResModOrd": case "ResDelOrd": {
                String oid = str(req, "orderID").replaceFirst("-.*$", "");
                Order o = res.equals("ResModOrd") ? data.amend(a.futuresAcc, oid, dbl(req, "newprice"), (long) dbl(req, "newquantity"))
                        : data.cancel(a.futuresAcc, oid);
                if (o == null) {
                    fail(m, "Order not found");
                    break;
                }
                m.putAll(order(o));
                if (o.reason != null) fail(m, o.reason);
                break;
            }
            case "ResOrdBK": case "ResTrdBK": case "ResPos": case "ResAccNoList":
                book(c, a, res, id);
                return;
            case "ResCashPos":
                c.send(cash(a, id));
                return;
            case "ResMarketPrice": case "ResReqTicker": {
                List<Object> list = new ArrayList<>();
                for (String p : products(req)) {
                    Instrument i = data.instrument(p);
                    if (i == null || !i.isFutures()) continue;
                    list.add(Map.of("productID", p));
                    (res.equals("ResMarketPrice") ? c.prices : c.tickers).add(p);
                }
                m.put("productList", list);
                c.send(m);
                for (String p : products(req)) {
                    Instrument i = data.instrument(p);
                    if (i == null || !i.isFutures()) continue;
                    if (res.equals("ResMarketPrice")) {
                        c.send(quote(i, p));
                        c.send(depth(i, p));
                    } else {
                        c.send(deal(i, p));
                    }
                }
                return;
            }
            case "ResUnsubscribePrice":
                for (String p : products(req)) c.prices.removeIf(q -> q.equalsIgnoreCase(p));
                break;
            case "ResVerifyOTP":
                if (!a.otp.equals(str(req, "OTPPassword"))) fail(m, "Invalid OTP");
                break;
            case "ResOTPInfo":
                m.put("sentMethod", "SMS");
                m.put("duration", 300);
                m.put("createTime", Text.time("yyyyMMddHHmmss", System.currentTimeMillis()));
                break;
            case "ResRebuild":
                rebuild(c, a);
                return;
            case "ResLogout":
                c.send(m);
                sessions.end(c.session);
                c.account = null;
                return;
            case "ResSvrStatus":
                m.put("datetime", Text.time("yyyyMMddHHmmss", System.currentTimeMillis()));
                break;
            default:
                fail(m, "Not supported by the test server");
                break;
        }
        c.send(m);
    }

    private void book(Conn c, Account a, String res, long id) {
        Map<String, Object> m = reply(res, id, true);
        m.put("accNo", a.futuresAcc);
        List<Object> list = new ArrayList<>();
        switch (res) {
            case "ResOrdBK":
                for (Order o : data.ordersOf(a.futuresAcc)) list.add(order(o));
                m.put("order", list);
                break;
            case "ResTrdBK":
                for (Order o : data.ordersOf(a.futuresAcc)) for (Fill f : o.fills) list.add(trade(o, f));
                m.put("trade", list);
                break;
            case "ResPos":
                for (Holding h : data.holdingsOf(a.futuresAcc)) list.add(position(h));
                m.put("position", list);
                break;
            default:
                list.add(a.futuresAcc);
                m.put("accNoList", list);
                break;
        }
        m.put("count", list.size());
        c.send(m);
    }

    private void login(Conn c, Map<String, Object> req, long id) {
        Account a;
        if (!str(req, "password").isEmpty()) {
            Account found = data.accountOf(str(req, "userID"));
            a = found != null && found.password.equals(str(req, "password")) ? found : null;
        } else {
            a = sessions.find(str(req, "session"));
            if (a != null && !a.user.equals(str(req, "custodianID")) && !a.futuresAcc.equals(str(req, "custodianID"))) a = null;
        }
        Map<String, Object> m = reply("ResLogin", id, a != null);
        if (a == null) {
            c.send(fail(m, "Invalid user ID or password"));
            return;
        }
        c.account = a;
        c.session = sessions.issue("FF", a);
        m.put("session", c.session);
        m.put("custodianID", a.user);
        m.put("userID", a.user);
        m.put("accNo", a.futuresAcc);
        c.send(m);
        synchronized (data) {
            rebuild(c, a);
        }
    }

    /**
     * The rebuild pushes after a login; "ResRebuild" with status 2 completes the login. First the futures groups'
     * product lists (MessageHandler.onCommodityDefinition): the group's codes (the data file's g2ff.codes of its exchange) and
     * name, each contract's tick size and price decimals, which give its quote the spread code of its tick.
     */
    private void rebuild(Conn c, Account a) {
        int group = 0;
        for (Map.Entry<String, List<Instrument>> g : QuoteStreamServer.futuresGroups(data).entrySet()) {
            Map<String, Object> m = reply("ResFutTrdProdList", -1, true);
            m.put("commodityCode", ++group);
            m.put("commodityID", g.getKey().replaceFirst("c$", ""));
            String[] codes = data.setting("g2ff.codes." + g.getValue().get(0).exchange, "").split(",\\s*");   // country, exchange, market
            for (int k = 0; k < 3; k++) m.put(new String[] {"countryCode", "exchangeCode", "marketCode"}[k], Integer.valueOf(codes[k]));
            m.put("NameEN", g.getValue().get(0).name.replaceFirst("^\\S+\\s+", ""));   // its name: a contract's, less its month
            List<Object> futures = new ArrayList<>();
            for (Instrument i : g.getValue()) futures.add(Map.of("productID", i.symbol, "lastTradingDate", i.lastTradingDay,
                    "tickSize", i.tick, "decInPrice", Math.max(0, java.math.BigDecimal.valueOf(i.tick).stripTrailingZeros().scale())));
            m.put("futures", futures);
            c.send(m);
        }
        Map<String, Object> info = reply("ResAccInfo", -1, true);   // the account's holder (MessageHandler.onAccountInfo)
        info.put("accNo", a.futuresAcc);
        info.put("name", a.name);
        if (a.birthday != null) info.put("dob", a.birthday);
        c.send(info);
        book(c, a, "ResAccNoList", -1);
        c.send(cash(a, -1));
        book(c, a, "ResPos", -1);
        book(c, a, "ResOrdBK", -1);
        book(c, a, "ResTrdBK", -1);
        Map<String, Object> done = reply("ResRebuild", -1, true);
        done.put("status", 2);
        c.send(done);
    }

    // ---- transport ----

    private final class Conn {
        final Socket socket;
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        final Set<String> prices = ConcurrentHashMap.newKeySet(), tickers = ConcurrentHashMap.newKeySet();
        final List<String> held = new ArrayList<>();
        volatile Account account;
        volatile String session = "";
        volatile boolean ws, closed, hold;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void start() {
            Thread r = new Thread(this::read, "stub-g2ff-read");
            r.setDaemon(true);
            r.start();
            Thread w = new Thread(this::write, "stub-g2ff-write");
            w.setDaemon(true);
            w.start();
        }

        /** Queues one message; while a request is answered, pushes wait behind its reply. */
        void send(Map<String, Object> m) {
            // every reply names the connection's session ("" before a login; the client reads it from each one)
            m.putIfAbsent("session", session == null ? "" : session);
            String text = "[" + Json.write(m) + "]";
            synchronized (held) {
                if (hold && "-1".equals(String.valueOf(m.get("responseID")))) {
                    held.add(text);
                    return;
                }
            }
            out.add(text);
        }

        void flushHeld() {
            synchronized (held) {
                out.addAll(held);
                held.clear();
            }
        }

        void close() {
            closed = true;
            conns.remove(this);
            out.add("");
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void read() {
            try {
                PushbackInputStream in = new PushbackInputStream(socket.getInputStream(), 1);
                int first = in.read();
                if (first < 0) return;
                in.unread(first);
                ws = first == 'G';
                if (ws) handshake(in);
                String text;
                while (!closed && (text = ws ? wsRead(new DataInputStream(in)) : line(in)) != null) {
                    if (text.trim().isEmpty()) continue;
                    try {
                        for (Object o : (List<?>) Json.parse(text)) {
                            if (o instanceof Map) handle(this, castMap(o));
                        }
                    } catch (RuntimeException e) {
                        send(fail(reply("InvMsg", -1, false), "Invalid message"));
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        void handshake(InputStream in) throws IOException {
            String key = null, l;
            while (!(l = line(in)).isEmpty()) {
                if (l.toLowerCase(Locale.US).startsWith("sec-websocket-key:")) key = l.substring(18).trim();
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            OutputStream os = socket.getOutputStream();
            os.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.flush();
        }

        String line(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1 && ch != '\n') if (ch != '\r') b.write(ch);
            if (ch == -1 && b.size() == 0) return null;
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }

        /** One whole text message (continuation frames joined); answers ping and close. */
        String wsRead(DataInputStream in) throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] p = new byte[(int) len];
                in.readFully(p);
                for (int n = 0; n < p.length; n++) p[n] ^= mask[n % 4];
                int op = b0 & 0x0f;
                if (op == 8) {
                    wsWrite(0x88, p);
                    return null;
                }
                if (op == 9) {
                    wsWrite(0x8a, p);
                    continue;
                }
                if (op == 10) continue;
                msg.write(p);
                if ((b0 & 0x80) != 0) return new String(msg.toByteArray(), StandardCharsets.UTF_8);
            }
        }

        synchronized void wsWrite(int head, byte[] p) throws IOException {
            OutputStream os = socket.getOutputStream();
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(head);
            if (p.length < 126) {
                f.write(p.length);
            } else if (p.length < 65536) {
                f.write(126);
                f.write(p.length >> 8);
                f.write(p.length);
            } else {
                f.write(127);
                for (int s = 56; s >= 0; s -= 8) f.write((int) ((long) p.length >> s));
            }
            f.write(p);
            os.write(f.toByteArray());
            os.flush();
        }

        void write() {
            try {
                while (true) {
                    String s = out.take();
                    if (s.isEmpty()) break;
                    byte[] b = s.getBytes(StandardCharsets.UTF_8);
                    if (ws) {
                        wsWrite(0x81, b);
                    } else {
                        OutputStream os = socket.getOutputStream();
                        os.write(b);
                        os.write('\n');
                        os.flush();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
