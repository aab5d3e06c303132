package stubs.quote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPOutputStream;

import stubs.Ports;
import stubs.Sessions;
import stubs.Text;
import stubs.data.StubData;
import stubs.data.StubData.Account;
import stubs.data.StubData.Fill;
import stubs.data.StubData.Instrument;
import stubs.data.StubData.Order;

/**
 * Replacement server for testing (not the broker's): the info and quote stream that
 * app.common.stock.QuoteClient speaks. The client sends CRLF-ended lines (login, B10/D10/Z10/S10/
 * K10/L10 subscriptions, C2/C6 unsubscriptions, C3 logout); the server sends frames with a
 * little-endian 16-bit length (payloads over 65535 bytes go as "Z99" + gzip). A frame is
 * "header=body" CR (ReceiveThread reads the body up to the last byte) and the header is "code,id":
 * M0 connect replies, D14 records (label ESC fields,
 * each field "id FS value"), D31 list records (label, "{chain}", then ",{label ESC fields}" per member),
 * R15 end-of-snapshot (E01) or unknown-symbol (E02) notices. Symbols are
 * answered in the forms the app asks for (realtime "5.HK", delayed "/0005.HK"); list chains (an
 * index's stocks, the local index list, the rankings, a futures group's contracts) carry their members in field 1385, computed
 * from the data at request time; a list request's chain is answered as one D31 record that carries its members' records
 * (an index's own record, when a K10/L10 list request names it, is followed by its members' records); the Stock Connect quotas (the data file's
 * quota.<code> settings) are answered with their balance, used amount and percent remaining; a VN stock's record
 * carries its ceiling, floor and reference price and its average price; a futures contract's its last trading day.
 */
public final class QuoteStreamServer implements StubData.Listener {
    /** Separator of the two header fields (app.net2.Delimiters.HEADER_SEPARATOR). */
    public static final String HEADER_SEPARATOR = ",";
    static final char ESC = 0x1b, FS = 0x1c, RS = 0x1e, US = 0x1f;

    /** Quote record field ids (Reuters-style numbers) and the server time/date/security-key ids. */
    public static final int NAME = 3, LAST = 6, NET_CHANGE = 11, HIGH = 12, LOW = 13, OPEN = 19, PREV_CLOSE = 21,
            BID = 22, ASK = 25, BID_SIZE = 30, ASK_SIZE = 31, VOLUME = 32, PCT_CHANGE = 56, TURNOVER = 100,
            LOT_SIZE = 178, CURRENCY = 15, DATE = 1106, TIME = 1201, SECURITY_KEY = 1387;
    /** A VN stock's exchange as the app's MarketCode number (HOSE 1, HNX 2, UPCOM 3); other stocks send none. */
    public static final int EXCHANGE = 4;
    /**
     * A stock's number of trades today (NUM_MOVES) and its latest trade, "seq,HH:mm:ss,price,quantity,side"
     * (the app asks the config server's trade-log page for the earlier ones by its seq); stocks without trades send neither.
     */
    public static final int NUM_TRADES = 77, LAST_TRADE = 2060;
    /**
     * An index's previous close's trading day and its life high and low with their days, over the chart's five-year daily
     * history (ConfigServer.dailyBars, which ends on the previous close); a futures contract's life high's day is its last trading
     * day (the futures page shows it as the expiry); no app file names these ids (ResourceLoader reads them).
     */
    public static final int PREV_CLOSE_DATE = 79, LIFE_HIGH = 2070, LIFE_HIGH_DATE = 2071, LIFE_LOW = 2072, LIFE_LOW_DATE = 2073;
    /** A quote's trading day (today, market time), and an index's year high and low over the last year of that history and today. */
    public static final int TRADE_DATE = 16, YEAR_HIGH = 90, YEAR_LOW = 91;
    /**
     * A VN stock's daily limits and reference price (StubData.Instrument's ceiling and floor, its previous close) and its
     * average price, the day's turnover over its volume (no app file names these ids; ResourceLoader reads them).
     */
    public static final int CEILING = 75, FLOOR = 76, REF_PRICE = 1465, AVG_PRICE = 3404;
    /** A chain's members, "from,to,members" (US-separated), the list field that K10/L10 requests name. */
    public static final int CHAIN = 1385;
    /** A Stock Connect quota's balance as a whole percent of the daily quota (no app file names this id; ResourceLoader reads it). */
    public static final int PCT_REMAIN = 1030;
    /**
     * The bid/ask queue: level i (0 = best) of DEPTH levels has its price at BID_DEPTH + i /
     * ASK_DEPTH + i, its quantity at BID_DEPTH_QTY + i / ASK_DEPTH_QTY + i and its number of orders at
     * BID_DEPTH_ORDERS + i / ASK_DEPTH_ORDERS + i (no app file names these ids; ResourceLoader reads them).
     */
    public static final int DEPTH = 10, BID_DEPTH = 2000, ASK_DEPTH = 2010, BID_DEPTH_QTY = 2020, ASK_DEPTH_QTY = 2030,
            BID_DEPTH_ORDERS = 2040, ASK_DEPTH_ORDERS = 2050;

    /** The rankings that the config server's trade configuration names: chain, sort key, direction, exchange. */
    static final String[][] RANKS = {{".PG.HK", "PCHG", "D", "SEHK"}, {".PL.HK", "PCHG", "A", "SEHK"}, {".AV.HK", "VOLUME", "D", "SEHK"},
            {".PG.N", "PCHG", "D", "NYSE"}};

    private final StubData data;
    private final Sessions sessions;
    /** The chart pages' price history, which the life high and low are taken from. */
    private final stubs.http.ConfigServer history;
    private final Set<Client> clients = new CopyOnWriteArraySet<>();
    private ServerSocket server;
    private volatile boolean running;

    public QuoteStreamServer(StubData data, Sessions sessions) {
        this.data = data;
        this.sessions = sessions;
        this.history = new stubs.http.ConfigServer(data, sessions);
    }

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(Ports.HOST));
        running = true;
        data.listeners.add(this);
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Client c = new Client(server.accept());
                    clients.add(c);
                    c.start();
                } catch (IOException e) {
                    if (running) e.printStackTrace();
                }
            }
        }, "stub-quote-accept");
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
        for (Client c : clients) c.close();
    }

    /** Sends the server time to every logged-in client (keeps them inside their 30 s read timeout). */
    public void heartbeat() {
        for (Client c : clients) {
            if (c.account != null) c.send("D14" + HEADER_SEPARATOR + "U0=SM" + ESC + clock());
        }
    }

    @Override
    public void onQuote(Instrument i) {
        for (Client c : clients) {
            for (Map.Entry<String, Integer> e : c.streaming.entrySet())
                if (lookup(e.getKey()) == i) c.send("D14" + HEADER_SEPARATOR + "U" + e.getValue() + "=" + e.getKey() + ESC + fields(i, false));
        }
    }

    /**
     * The instrument of a label in the forms the app asks for (StockHelper.formatSymbol): realtime
     * HK codes without leading zeros ("5.HK"), delayed ones behind a slash ("/0005.HK"), an HK stock's
     * number without its market ("1398", as typed), a futures contract's trade code ("HSIZ5"); null if none.
     */
    Instrument lookup(String label) {
        String key = (label.startsWith("/") ? label.substring(1) : label).replaceFirst("^0+(?=\\d)", "");
        for (Instrument x : data.instrumentList())
            if (x.symbol.replaceFirst("^0+(?=\\d)", "").equalsIgnoreCase(key) || "SEHK".equals(x.exchange) && x.code.equals(key)
                    || x.isFutures() && x.code.equalsIgnoreCase(key)) return x;
        return null;
    }

    @Override
    public void onOrder(Order order, Fill fill) {
    }

    static String field(int id, String value) {
        return id + String.valueOf(FS) + value;
    }

    static String clock() {
        long now = System.currentTimeMillis();
        return field(TIME, Text.time("HH,mm,ss", now)) + ESC + field(DATE, Text.time("yyyy,MM,dd", now));
    }

    /** A history bar's trading day as a record's date field. */
    static String day(stubs.http.ConfigServer.Bar b) {
        return Text.time("yyyy,MM,dd", b.day.getTimeInMillis());
    }

    /** The chain field of a list: all its members from the first. */
    static String chain(java.util.List<Instrument> members) {
        StringBuilder sb = new StringBuilder();
        for (Instrument m : members) sb.append(sb.length() > 0 ? String.valueOf(US) : "").append(m.symbol);
        return field(CHAIN, "0," + members.size() + "," + sb);
    }

    /**
     * The futures groups of the HK info configuration (ConfigServer's FuturesList): the root of each
     * continuation symbol ("HSIc" of "HSIc1") with its contracts in symbol order.
     */
    public static java.util.Map<String, java.util.List<Instrument>> futuresGroups(StubData data) {
        java.util.Map<String, java.util.List<Instrument>> groups = new java.util.TreeMap<>();
        for (Instrument x : data.instrumentList())
            if (x.isFutures() && x.symbol.matches(".+c\\d+"))
                groups.computeIfAbsent(x.symbol.replaceFirst("\\d+$", ""), k -> new java.util.ArrayList<>()).add(x);
        for (java.util.List<Instrument> g : groups.values()) g.sort(java.util.Comparator.comparing(x -> x.symbol));
        return groups;
    }

    /** The stocks of an index (those quoted in its currency), in the data's order. */
    java.util.List<Instrument> constituents(Instrument index) {
        java.util.List<Instrument> out = new java.util.ArrayList<>();
        for (Instrument x : data.instrumentList())
            if ("S".equals(x.kind) && x.currency.equals(index.currency)) out.add(x);
        return out;
    }

    /**
     * A list chain's members: a ranking's stocks sorted by its key at the current prices, or the local
     * index list (IndexFragment's "M#LIDX.HK"), the indices in the data, or a futures group's
     * contracts (FuturesTableFragment asks for the group's ric); null for other labels.
     */
    java.util.List<Instrument> rankMembers(String ric) {
        if (ric.equals("M#LIDX.HK") || ric.equals("M#/LIDX.HK")) {
            java.util.List<Instrument> indices = new java.util.ArrayList<>();
            for (Instrument x : data.instrumentList()) if (x.isIndex() && "HKD".equals(x.currency)) indices.add(x);
            return indices;
        }
        java.util.List<Instrument> contracts = futuresGroups(data).get(ric.startsWith("/") ? ric.substring(1) : ric);
        if (contracts != null) return contracts;
        for (String[] r : RANKS) {
            if (!r[0].equals(ric.startsWith("/") ? ric.substring(1) : ric)) continue; // delayed or not
            java.util.List<Instrument> stocks = new java.util.ArrayList<>();
            for (Instrument x : data.instrumentList()) if ("S".equals(x.kind) && r[3].equals(x.exchange)) stocks.add(x); // the market's
            java.util.Comparator<Instrument> by = r[1].equals("VOLUME")
                    ? java.util.Comparator.comparingLong(x -> x.volume) : java.util.Comparator.comparingDouble(Instrument::pctChange);
            stocks.sort(r[2].equals("D") ? by.reversed() : by);
            return stocks;
        }
        return null;
    }

    /** The record fields of an instrument; an update carries only the moving values. */
    String fields(Instrument i, boolean snapshot) {
        StringBuilder sb = new StringBuilder();
        if (snapshot) {
            if (i.isIndex()) sb.append(chain(constituents(i))).append(ESC);
            sb.append(field(NAME, i.name)).append(ESC).append(field(PREV_CLOSE, Text.num(i.prevClose))).append(ESC)
                    .append(field(OPEN, Text.num(i.open))).append(ESC).append(field(LOT_SIZE, String.valueOf(i.lot))).append(ESC)
                    .append(field(CURRENCY, i.currency)).append(ESC).append(field(TRADE_DATE, Text.time("yyyy,MM,dd", System.currentTimeMillis()))).append(ESC);
            if (i.isIndex()) {
                java.util.List<stubs.http.ConfigServer.Bar> bars = history.dailyBars(i, 5 * 365);
                stubs.http.ConfigServer.Bar last = bars.get(bars.size() - 1), high = last, low = last;
                double yearHigh = i.high, yearLow = i.low, yearAgo = last.day.getTimeInMillis() - 365 * 86400_000L;
                for (stubs.http.ConfigServer.Bar b : bars) {
                    if (b.high > high.high) high = b;
                    if (b.low < low.low) low = b;
                    if (b.day.getTimeInMillis() > yearAgo) {
                        yearHigh = Math.max(yearHigh, b.high);
                        yearLow = Math.min(yearLow, b.low);
                    }
                }
                sb.append(field(YEAR_HIGH, Text.num(yearHigh))).append(ESC).append(field(YEAR_LOW, Text.num(yearLow))).append(ESC);
                sb.append(field(PREV_CLOSE_DATE, day(last))).append(ESC).append(field(LIFE_HIGH, Text.num(high.high))).append(ESC)
                        .append(field(LIFE_HIGH_DATE, day(high))).append(ESC).append(field(LIFE_LOW, Text.num(low.low))).append(ESC)
                        .append(field(LIFE_LOW_DATE, day(low))).append(ESC);
            }
            if (i.isFutures() && i.lastTradingDay != null)
                sb.append(field(LIFE_HIGH_DATE, i.lastTradingDay.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)", "$1,$2,$3"))).append(ESC);
            int market = java.util.Arrays.asList("HOSE", "HNX", "UPCOM").indexOf(i.exchange) + 1;
            if (market > 0 && !i.isIndex()) sb.append(field(EXCHANGE, String.valueOf(market))).append(ESC);
            if (!Double.isNaN(i.ceiling))
                sb.append(field(CEILING, Text.num(i.ceiling))).append(ESC).append(field(FLOOR, Text.num(i.floor))).append(ESC)
                        .append(field(REF_PRICE, Text.num(i.prevClose))).append(ESC);
            java.util.List<String[]> trades = data.tradesOf(i.symbol);
            if (!trades.isEmpty()) {
                String[] t = trades.get(trades.size() - 1);
                sb.append(field(NUM_TRADES, String.valueOf(trades.size()))).append(ESC)
                        .append(field(LAST_TRADE, trades.size() + "," + t[1] + "," + t[2] + "," + t[3] + "," + t[4])).append(ESC);
            }
        }
        sb.append(field(LAST, Text.num(i.last))).append(ESC).append(field(NET_CHANGE, Text.num(i.change()))).append(ESC)
                .append(field(PCT_CHANGE, Text.num(i.pctChange()))).append(ESC).append(field(HIGH, Text.num(i.high))).append(ESC)
                .append(field(LOW, Text.num(i.low))).append(ESC).append(field(VOLUME, String.valueOf(i.volume))).append(ESC)
                .append(field(TURNOVER, Text.num(i.turnover)));
        if (!Double.isNaN(i.ceiling) && i.volume > 0)
            sb.append(ESC).append(field(AVG_PRICE, Text.num(StubData.round(i.turnover / i.volume))));
        if (!i.isIndex()) {
            sb.append(ESC).append(field(BID, Text.num(i.bid()))).append(ESC).append(field(ASK, Text.num(i.ask())))
                    .append(ESC).append(field(BID_SIZE, String.valueOf(i.lot * 10L))).append(ESC).append(field(ASK_SIZE, String.valueOf(i.lot * 8L)));
            // the queue: one tick a level away from the last; the best level's sizes are those above
            for (int l = 0; l < DEPTH; l++) {
                sb.append(ESC).append(field(BID_DEPTH + l, Text.num(StubData.round(i.last - i.tick * (l + 1)))))
                        .append(ESC).append(field(ASK_DEPTH + l, Text.num(StubData.round(i.last + i.tick * (l + 1)))))
                        .append(ESC).append(field(BID_DEPTH_QTY + l, String.valueOf(i.lot * (10L + 2 * l))))
                        .append(ESC).append(field(ASK_DEPTH_QTY + l, String.valueOf(i.lot * (8L + 2 * l))))
                        .append(ESC).append(field(BID_DEPTH_ORDERS + l, String.valueOf(1 + l % 4)))
                        .append(ESC).append(field(ASK_DEPTH_ORDERS + l, String.valueOf(1 + (l + 2) % 4)));
            }
        }
        return sb.toString();
    }

    /** Frames one payload: 16-bit little-endian length; large payloads are gzip-compressed behind "Z99". */
    static byte[] frame(byte[] payload) throws IOException {
        if (payload.length > 0xffff) {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            z.write("Z99".getBytes(StandardCharsets.US_ASCII));
            try (GZIPOutputStream g = new GZIPOutputStream(z)) {
                g.write(payload);
            }
            payload = z.toByteArray();
        }
        byte[] out = new byte[payload.length + 2];
        out[0] = (byte) payload.length;
        out[1] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, out, 2, payload.length);
        return out;
    }

    private final class Client {
        final Socket socket;
        final BlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
        final Map<String, Integer> streaming = new ConcurrentHashMap<>();
        volatile Account account;
        volatile boolean closed;
        Thread reader;

        Client(Socket socket) {
            this.socket = socket;
        }

        void start() {
            reader = new Thread(this::read, "stub-quote-read");
            reader.setDaemon(true);
            reader.start();
            Thread writer = new Thread(this::write, "stub-quote-write");
            writer.setDaemon(true);
            writer.start();
        }

        void send(String payload) {
            if (closed) return;
            try {
                out.add(frame((payload + "\r").getBytes(StandardCharsets.UTF_8)));
            } catch (IOException ignored) {
            }
        }

        void close() {
            closed = true;
            clients.remove(this);
            out.add(new byte[0]);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void write() {
            try {
                OutputStream os = socket.getOutputStream();
                while (true) {
                    byte[] b = out.take();
                    if (b.length == 0) {
                        // the last frame goes out before the close: a close with unread input resets the connection
                        if (!closed) {
                            socket.shutdownOutput();
                            reader.join(5000);
                        }
                        break;
                    }
                    os.write(b);
                    os.flush();
                }
            } catch (Exception ignored) {
            }
            close();
        }

        void read() {
            try {
                InputStream in = socket.getInputStream();
                StringBuilder line = new StringBuilder();
                int ch;
                while (!closed && (ch = in.read()) != -1) {
                    if (ch == '\n') {
                        String l = line.toString().trim();
                        line.setLength(0);
                        if (!l.isEmpty()) onLine(l);
                    } else {
                        line.append((char) ch);
                    }
                }
            } catch (IOException ignored) {
            }
            close();
        }

        void onLine(String l) {
            if (l.startsWith("userid=")) {
                login(Text.form(l));
                return;
            }
            if (account == null) return;
            int eq = l.indexOf('=');
            if (eq < 0) return;
            String head = l.substring(0, eq), body = l.substring(eq + 1);
            String[] h = head.split(",");
            switch (h[0]) {
                case "B10": case "D10": case "Z10": case "S10": case "L10": case "K10":
                    subscribe(h[0], h.length > 1 ? h[1] : "0", body.split(",")[0].split(";"));
                    break;
                case "C1":
                    subscribe("C1", "0", new String[]{body.split(",")[0]});
                    break;
                case "C2":
                    for (String s : body.split(",")) streaming.remove(s);
                    break;
                case "C3":
                    sessions.end(session);
                    close();
                    break;
                default:
                    break;
            }
        }

        String session;

        void login(Map<String, String> p) {
            Account a = data.accountOf(p.getOrDefault("userid", ""));
            boolean ok = false;
            if (a != null && a.user.equals(p.get("userid"))) {
                if (p.containsKey("password")) {
                    // the fixed bypass password is taken only from a user already logged in to the trade gateway
                    ok = a.password.equals(p.get("password")) || ("AFE".equals(p.get("password")) && sessions.active("G2", a));
                } else if (p.containsKey("epass")) {
                    ok = a.password.equals(p.get("epass"));
                } else if (p.containsKey("sessionid")) {
                    ok = sessions.find(p.get("sessionid")) == a;
                }
            }
            if (!ok) {
                // the refused client resets and closes the connection itself (a close from here can reach its reader before the reply's handler)
                send("M0" + HEADER_SEPARATOR + "0=LOGIN FAIL");
                return;
            }
            account = a;
            session = sessions.issue("IN", a);
            String token = "TK" + Integer.toHexString(session.hashCode()).toUpperCase();
            // field 0 is the info package the login grants (NetworkManager checks it against the layout's packs);
            // a user's own info.packageId.<user> setting wins over the default
            send("M0" + HEADER_SEPARATOR + "1=" + data.setting("info.packageId." + a.user, data.setting("info.packageId", "444")) + US + session + US + a.user + RS + p.getOrDefault("prodrangeid", "") + RS + token);
            send("D14" + HEADER_SEPARATOR + "U0=SM" + ESC + clock() + ESC + field(SECURITY_KEY, session));
        }

        void subscribe(String type, String seq, String[] symbols) {
            boolean snapshotOnly = type.equals("D10") || type.equals("K10") || type.equals("S10");
            for (String s : symbols) {
                Instrument i = lookup(s);
                java.util.List<Instrument> members = rankMembers(s);
                if (members != null) {
                    // the members' records come with the chain, in one D31 record: the chain block "{from,to,members}",
                    // then ",{label ESC fields}" per member (ReceiveThread case 31 reads them as its entries and
                    // subscribes them with the chain); streamed unless a snapshot
                    StringBuilder reply = new StringBuilder("D31" + HEADER_SEPARATOR + "R" + seq + "=" + s + ",{" + chain(members).substring(field(CHAIN, "").length()) + "}");
                    synchronized (data) {
                        for (Instrument m : members) reply.append(",{").append(m.symbol).append(ESC).append(fields(m, true)).append("}");
                    }
                    send(reply.toString());
                    for (Instrument m : members) if (!snapshotOnly) streaming.put(m.symbol, Integer.valueOf(seq));
                    send("R15" + HEADER_SEPARATOR + "E" + seq + "=" + s + ",E01");
                    continue;
                }
                String[] quota = data.setting("quota." + s, "").split(",");
                if (i == null && quota.length == 3) {
                    // a Stock Connect quota of the data file: its balance as the volume, the used amount as the
                    // turnover, the balance's whole percent of the quota as the percent remaining
                    double total = Double.parseDouble(quota[1].trim()), used = Double.parseDouble(quota[2].trim());
                    send("D14" + HEADER_SEPARATOR + "R" + seq + "=" + s + ESC + field(NAME, quota[0].trim()) + ESC
                            + field(VOLUME, Text.num(total - used)) + ESC + field(TURNOVER, Text.num(used)) + ESC
                            + field(PCT_REMAIN, Text.num(Math.floor((total - used) * 100 / total))));
                    send("R15" + HEADER_SEPARATOR + "E" + seq + "=" + s + ",E01");
                    continue;
                }
                if (i == null) {
                    send("R15" + HEADER_SEPARATOR + "E" + seq + "=" + s + ",E02");
                    continue;
                }
                // an index asked with the list field (K10/L10: the constituents page) is a list chain too
                boolean chainOfIndex = i.isIndex() && (type.equals("K10") || type.equals("L10"));
                synchronized (data) {
                    send("D14" + HEADER_SEPARATOR + "R" + seq + "=" + s + ESC + fields(i, true));
                    if (chainOfIndex)
                        for (Instrument m : constituents(i))
                            send("D14" + HEADER_SEPARATOR + "R" + seq + "=" + m.symbol + ESC + fields(m, true));
                }
                if (chainOfIndex && !snapshotOnly)
                    for (Instrument m : constituents(i)) streaming.put(m.symbol, Integer.valueOf(seq));
                if (snapshotOnly) {
                    send("R15" + HEADER_SEPARATOR + "E" + seq + "=" + s + ",E01");
                } else {
                    streaming.put(s, Integer.valueOf(seq));
                }
            }
        }
    }
}
