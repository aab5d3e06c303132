package stubs.g2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.PbeCipher;
import stubs.Ports;
import stubs.Sessions;
import stubs.Text;
import stubs.data.StubData;
import stubs.data.StubData.Account;
import stubs.data.StubData.Fill;
import stubs.data.StubData.Holding;
import stubs.data.StubData.Instrument;
import stubs.data.StubData.Order;
import stubs.g2.Fix.Block;
import stubs.g2.Fix.Message;

/**
 * Replacement server for testing (not the broker's): the G2 trade gateway that
 * app.g2ff.core.SessionClient speaks over HTTP POST.
 * <ul>
 * <li>login "re=1&clm=": RSA (this server's own key pair) over the login form, which carries the
 * client's DESede key; the reply is Base64 of DESede/ECB/PKCS5 over the login data ("tag^value"
 * pairs joined by | for HK, Base64 of a G2 message for VN);</li>
 * <li>requests "encrypt=1&param=": Base64(8-byte salt) + Base64(PBEWithMD5AndDES(message)) keyed by
 * session key + login id; the reply is flag, length, salt, then length-prefixed encrypted chunks;</li>
 * <li>answered requests: orders UO1/UO301, UO2, UO3/UO303, UO53, UO8/UO308, order book UO4, order
 * details UO5/UQ105, holdings UQ02/UQ08, balances UQ01/UQ34, cash statement UQ254, stock statement UQ255, instruments UQ06/UQ186,
 * spread table UO26, system parameters UQ115/UQ274 and logout; fields as AccountSyncHandler reads them;</li>
 * <li>stream "param=login&lid=&msg=": a long HTTP reply of 4-byte big-endian length frames, each
 * Base64(salt) + Base64(encrypted message): order book rebuild and complete, order status,
 * execution, holding and market status pushes and a heartbeat.</li>
 * </ul>
 */
public final class G2Gateway implements StubData.Listener {
    static final int PBE_COUNT = 1000;
    static final String[] NO_SUCH = {"SEE502", "Invalid user"}, BAD_PWD = {"SEW002", "Invalid password"};

    private final StubData data;
    private final Sessions sessions;
    private final List<Session> active = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService pool;
    private PrivateKey privateKey;

    static final class Session {
        String key, token, loginId, country;
        Account account;
        final List<BlockingQueue<byte[]>> streams = new CopyOnWriteArrayList<>();
    }

    public G2Gateway(StubData data, Sessions sessions) {
        this.data = data;
        this.sessions = sessions;
    }

    public void start(int port) throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(data.setting("g2.rsa.private", ""));
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        server = HttpServer.create(new InetSocketAddress(Ports.HOST, port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-g2-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        data.listeners.add(this);
        server.start();
    }

    public void stop() {
        data.listeners.remove(this);
        for (Session s : active) end(s);
        if (server != null) server.stop(0);
        server = null;
        if (pool != null) pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Text.form(Text.utf8(Text.readAll(ex.getRequestBody())));
        p.putAll(Text.form(ex.getRequestURI().getRawQuery()));
        byte[] reply;
        afterReply.set(new ArrayList<>());
        try {
            if (p.containsKey("clm")) {
                reply = login(p.get("clm"));
            } else if ("login".equals(p.get("param")) && p.containsKey("msg")) {
                stream(ex, p);
                return;
            } else if (p.containsKey("param")) {
                reply = request(p.get("param"));
            } else {
                reply = "KO3".getBytes(StandardCharsets.US_ASCII);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = "KO3".getBytes(StandardCharsets.US_ASCII);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
        List<Runnable> later = afterReply.get();   // a request's pushes follow its reply (read by then), as a gateway acks first
        afterReply.remove();
        if (later != null && !later.isEmpty()) pool.execute(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            later.forEach(Runnable::run);
        });
    }

    // ---- login ----

    private byte[] login(String clm) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        String form = new String(rsa.doFinal(Base64.getMimeDecoder().decode(clm.replace(' ', '+'))), StandardCharsets.UTF_8);
        Map<String, String> p = new LinkedHashMap<>();
        for (String part : form.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) p.put(part.substring(0, eq), part.substring(eq + 1));
        }
        String country = p.getOrDefault("country", "HK");
        String lid = p.getOrDefault("lid", "");
        Account a = data.accountOf(lid);
        Message m = new Message("RA");
        Map<Integer, String> f = m.fields();
        if (a == null || !a.user.equals(lid) || !a.password.equals(p.get("pwd"))) {
            String[] err = a == null || !a.user.equals(lid) ? NO_SUCH : BAD_PWD;
            status(f, false, err[0], err[1]);
        } else if (loginOtpPending(f, a, p.get("otp"), country)) {
            // no session until the account's OTP is given
        } else {
            Session s = new Session();
            s.account = a;
            s.loginId = lid;
            s.country = country;
            s.key = sessions.issue("G2", a);
            s.token = s.key + lid;
            active.add(s);
            status(f, true, "", "");
            f.put(Fix.SESSION_KEY, s.key);
            f.put(Fix.CLIENT_ID, a.clientId);
            f.put(Fix.USER_ID, a.user);
            f.put(Fix.LOGIN_ID, lid);
            f.put(Fix.CURRENCY, a.currency);
            f.put(Fix.OTP_LOGIN_FLAG, "0");
            // the order types offered and their names: "code~English~Chinese^" each (FixMessage.parseEntries)
            StringBuilder types = new StringBuilder();
            for (String[] t : data.orderTypes) types.append(t[0]).append('~').append(t[1]).append('~').append(t[2]).append('^');
            f.put(Fix.ORDER_TYPE_SUPPORT, types.toString());
            f.put(Fix.ORDER_TYPE_SYS, types.toString());
            if (!country.equals("HK")) m.add(Fix.CLIENT_INFO_SIMPLE).section().put(Fix.CLIENT_ID, a.clientId);
            if (!country.equals("HK")) m.block(Fix.CLIENT_INFO_SIMPLE).first().put(Fix.ALLOW_OCT, banksOf(a.clientId).isEmpty() ? "N" : "Y");   // may transfer cash to a bank
            if (!country.equals("HK")) m.block(Fix.CLIENT_INFO_SIMPLE).first().put(Fix.ALLOW_RIGHT_SUB,
                    data.rights.stream().anyMatch(r -> r[0].equals(a.clientId)) ? "Y" : "N");   // may subscribe its rights
            if (!country.equals("HK")) for (String c : groupClients(lid)) m.add(Fix.GROUP_CLIENT_LIST).section().put(Fix.CLIENT_ID, c);
        }
        byte[] plain;
        if (country.equals("HK")) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, String> e : f.entrySet()) {
                if (sb.length() > 0) sb.append('|');
                sb.append(e.getKey()).append('^').append(e.getValue());
            }
            plain = sb.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            plain = Base64.getEncoder().encode(Fix.encode(m));
        }
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey(p.getOrDefault("key", "")), "DESede"));
        return Base64.getEncoder().encode(des.doFinal(plain));
    }

    /**
     * An account that the data file marks for a login OTP: a login without a code is answered with the OTP flag
     * and no session (the client asks for the code), a wrong code is refused with the flag; true while the login
     * stops here. The right code (the account's OTP column) logs in as any other account does.
     */
    static boolean loginOtpPending(Map<Integer, String> f, Account a, String otp, String country) {
        if (!a.loginOtp || a.otp.equals(otp)) return false;
        if (otp == null || otp.isEmpty()) status(f, true, "", "");
        else status(f, false, "SEW003", "Invalid one-time password");
        f.put(country.equals("HK") ? Fix.OTP_LOGIN_FLAG : Fix.OTP_LOGIN_FLAG_VN, "S");
        return true;
    }

    /** The client's DESede key arrives as Base64 (or hex) of its 24 bytes. */
    static byte[] desKey(String text) {
        text = text.trim();
        if (text.matches("[0-9a-fA-F]{48}")) {
            byte[] b = new byte[24];
            for (int i = 0; i < 24; i++) b[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
            return b;
        }
        return Base64.getMimeDecoder().decode(text.replace(' ', '+'));
    }

    static void status(Map<Integer, String> f, boolean ok, String code, String msg) {
        f.put(Fix.RETURN_STATUS, ok ? "1" : "0");
        f.put(Fix.RETURN_ERROR_CODE, code);
        f.put(Fix.RETURN_ERROR_MSG, msg);
        long now = System.currentTimeMillis();
        f.put(Fix.QUERY_TIME, Text.time("yyyyMMdd-HHmmss", now));
        f.put(Fix.QUERY_TIME_VER2, Text.time("yyyyMMdd-HHmmss", now));
    }

    // ---- encryption ----

    /** Base64(salt) + Base64(encrypted), the form both sides use for PBE payloads. */
    private byte[][] openPayload(String text) {
        text = text.replace(' ', '+').replaceAll("\\s", "");
        if (text.length() <= 12) return null;
        return new byte[][]{Base64.getDecoder().decode(text.substring(0, 12)), Base64.getMimeDecoder().decode(text.substring(12))};
    }

    private String sealPayload(byte[] plain, String token) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + Base64.getEncoder().encodeToString(PbeCipher.encrypt(plain, token, salt, PBE_COUNT));
    }

    // ---- requests ----

    private byte[] request(String param) throws IOException {
        byte[][] sealed = openPayload(param);
        if (sealed == null) return "KO3".getBytes(StandardCharsets.US_ASCII);
        Session[] all = active.toArray(new Session[0]);
        for (int n = all.length - 1; n >= 0; n--) {
            Session s = all[n];
            byte[] plain = PbeCipher.decrypt(sealed[1], s.token, sealed[0], PBE_COUNT);
            if (plain == null || plain.length < 2 || plain[0] != '8' || plain[1] != '=') continue;
            Message req = Fix.decode(plain);
            if (req == null) break;
            // the last session used is tried first next time
            if (n != all.length - 1 && active.remove(s)) active.add(s);
            byte[] reply = Fix.encode(answer(s, req));
            byte[] salt = new byte[8];
            random.nextBytes(salt);
            byte[] enc = PbeCipher.encrypt(reply, s.token, salt, PBE_COUNT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(true);
            out.writeInt(reply.length);
            out.write(salt);
            out.writeInt(enc.length);
            out.write(enc);
            out.flush();
            return bytes.toByteArray();
        }
        return "KO3".getBytes(StandardCharsets.US_ASCII);
    }

    private Message answer(Session s, Message req) {
        String code = req.type.startsWith("R") ? req.type.substring(1) : req.type;
        Message m = new Message("R" + code);
        Map<Integer, String> f = m.fields();
        status(f, true, "", "");
        Account a = s.account;
        String client = req.get(Fix.CLIENT_ID);
        // the balance request may ask for one of the login's group clients: answered from that client's own state
        if (code.equals("UQ01") && groupClients(s.loginId).contains(client)) a = data.accountOf(client);
        f.put(Fix.CLIENT_ID, a.clientId);
        if (!client.isEmpty() && !client.equals(a.clientId)) {
            status(f, false, "ORE100", "Invalid client");
            return m;
        }
        switch (code) {
            case "UO1": case "UO301": {
                Instrument i = data.instrument(req.get(Fix.STOCK_CODE));
                double price = parse(req.get(Fix.PRICE));
                long qty = (long) parse(req.get(Fix.ORDER_QTY));
                Order o = data.place(a.clientId, i == null ? req.get(Fix.STOCK_CODE) : i.symbol, !"S".equals(req.get(Fix.BUY_SELL)),
                        price, qty, Double.isNaN(price) || price <= 0, req.get(Fix.ORDER_TYPE_EXCHANGE));
                orderResult(m, o, o.reason);
                break;
            }
            case "UO2": {
                Order o = data.amend(a.clientId, req.get(Fix.REF_SEQ_NUM), parse(req.get(Fix.PRICE)), (long) parse(req.get(Fix.ORDER_QTY)));
                reply(f, o);
                break;
            }
            case "UO3": case "UO303":
                reply(f, data.cancel(a.clientId, req.get(Fix.REF_SEQ_NUM)));
                break;
            case "UO53": {
                Block in = req.block(Fix.ORDER);
                boolean all = true;
                for (Map<Integer, String> item : in.sections) {
                    Order o = data.cancel(a.clientId, item.getOrDefault(Fix.REF_SEQ_NUM, "").trim());
                    String reason = o == null ? "Order not found" : o.reason;
                    all &= reason == null;
                    orderResult(m, o, reason);
                }
                if (!all) status(f, false, "ORE002", "Some orders were not cancelled");
                break;
            }
            case "UO8": case "UO308": {
                Instrument i = data.instrument(req.get(Fix.STOCK_CODE));
                if (i == null) {
                    status(f, false, "ORE001", "Unknown instrument");
                } else {
                    double px = parse(req.get(Fix.PRICE));
                    // AccountSyncHandler.buildPositionUpdate reads the order from the ORDER section (HK)
                    Map<Integer, String> x = m.add(Fix.ORDER).section();
                    x.put(Fix.CURRENCY, i.currency);
                    x.put(Fix.STOCK_CODE, i.code);
                    x.put(Fix.BUY_SELL, "S".equals(req.get(Fix.BUY_SELL)) ? "S" : "B");
                    x.put(Fix.PRICE, price(s, Double.isNaN(px) ? i.last : px));
                    x.put(Fix.ORDER_QTY, req.get(Fix.ORDER_QTY));
                    x.put(Fix.LAST_UPDATE, time(s, System.currentTimeMillis()));
                    f.put(Fix.STOCK_CODE, i.code);
                    f.put(Fix.PRICE, x.get(Fix.PRICE));
                    f.put(Fix.BUYING_POWER, Text.num(data.buyingPower(a, false)));
                    f.put(Fix.MARKET_VALUE, Text.num(a.amount(Double.isNaN(px) ? i.last : px, (long) parse(req.get(Fix.ORDER_QTY)))));
                    // the exchange's charges (data file [charge]): its first, the commission, in the DEFAULT section, the rest
                    // COMMISSION_DETAIL lines; the app prices each on the order's price x quantity
                    Map<Integer, String> ch = null;
                    for (String[] c : data.charges) {
                        if (!c[0].equals(i.exchange)) continue;
                        ch = ch == null ? f : m.block(Fix.COMMISSION_DETAIL).section();
                        ch.put(Fix.MARKET_NAME, c[1]);
                        ch.put(Fix.MARKET_NAME_LOCAL, c[2]);
                        ch.put(Fix.ASK, c[3]);
                        ch.put(Fix.MID, c[4]);
                        ch.put(Fix.LAST, c[5]);
                        ch.put(Fix.VOLUME_RANK, c[6]);
                        ch.put(Fix.SESSION_RANK, c[7]);
                    }
                }
                break;
            }
            case "UO4": {
                Block b = m.add(Fix.ORDER);
                for (Order o : data.ordersOf(a.clientId)) orderFields(s, b.section(), o);
                break;
            }
            case "UO5": case "UQ105": {
                Order o = data.orders.get(req.get(Fix.REF_SEQ_NUM));
                if (o == null || !o.account.equals(a.clientId)) {
                    status(f, false, "ORE003", "Order not found");
                    break;
                }
                if (code.equals("UQ105")) orderFields(s, m.add(Fix.ORDER).section(), o);
                Block d = m.add(Fix.ORDER_DETAIL);
                for (Fill x : o.fills) fillFields(s, d.section(), o, x);
                break;
            }
            case "UQ02": case "UQ08": {
                String stock = req.get(Fix.STOCK_CODE);
                Instrument one = stock.isEmpty() ? null : data.instrument(stock);
                Block b = m.add(Fix.STOCK_HOLDING);
                double pnl = 0;
                for (Holding h : data.holdingsOf(a.clientId)) {
                    if (h.qty == 0 || (one != null && !one.symbol.equals(h.symbol))) continue;
                    pnl += holdingFields(b.section(), h);
                }
                f.put(Fix.CURRENCY, a.currency);
                f.put(Fix.TOTAL_PNL, Text.num(pnl));
                break;
            }
            case "UQ01": case "UQ34": {
                Map<Integer, String> c = m.add(Fix.CASH_HOLDING).section();
                c.put(Fix.CURRENCY, a.currency);
                c.put(Fix.CASH_BALANCE, Text.num(a.cash));
                c.put(Fix.AVAIL_BALANCE, Text.num(data.buyingPower(a, false)));
                double stocks = 0;
                for (Holding h : data.holdingsOf(a.clientId)) stocks += a.amount(data.instruments.get(h.symbol).last, h.qty);
                c.put(Fix.MARKET_VALUE, Text.num(stocks));
                // the VN sync (updateCashBalance) builds the cash balance from its parts: the day's fills due in and out, the
                // transfers, and the open balance (the cash before them); the available balance takes off the working buys
                double in = 0, out = 0, moved = 0;
                for (Order o : data.ordersOf(a.clientId)) {
                    if (o.futures) continue;
                    for (Fill x : o.fills) if (o.buy) out += a.amount(x.price, x.qty); else in += a.amount(x.price, x.qty);
                }
                synchronized (data) {
                    for (String[] t : data.cashTransfers) if (t[2].equals(a.clientId)) moved -= parse(t[4]);
                }
                c.put(Fix.OPEN_BALANCE, Text.num(a.cash - in + out - moved));
                c.put(Fix.DUE_REC, Text.num(in));
                c.put(Fix.DUE_PAY, Text.num(out));
                c.put(Fix.CASH_DEPOSIT_WITHDRAW, Text.num(moved));
                c.put(Fix.BUY_CONSIDERATION, Text.num(a.cash - data.buyingPower(a, false)));
                c.put(Fix.AVAIL_STOCK_MARKET_VALUE, Text.num(stocks));
                // AccountSyncHandler.updateBalances reads the account's buying power from the default section
                f.put(Fix.BUYING_POWER, Text.num(data.buyingPower(a, false)));
                f.put(Fix.AVAIL_BALANCE, Text.num(data.buyingPower(a, false)));
                f.put(Fix.MAX_WITHDRAW_BALANCE, Text.num(Math.max(0, data.buyingPower(a, false))));   // as the cash transfer's UQ280
                // and, for the VN ticket's confirm (handleAccountInfoUpdate), the client's name and its debt ratio:
                // cash owed (cash below zero) in percent of the assets (cash and holdings at their last prices), 0 without either
                if (a.name != null) f.put(Fix.EN_CLIENT_NAME, a.name);
                double debt = Math.max(0, -a.cash), assets = Math.max(0, a.cash) + stocks;
                f.put(Fix.DEBT_RATIO, Text.num(debt > 0 && assets > 0 ? Math.round(debt / assets * 10000) / 100.0 : 0));
                break;
            }
            case "UO16": {
                // the client's basic info (AccountSyncHandler.handleClientInfo): the client keyed to its customer, the customer's name
                Map<Integer, String> c = m.add(Fix.CLIENT_INFO).section();
                c.put(Fix.CLIENT_ID, a.clientId);
                c.put(Fix.BANK_CODE, a.clientId);
                Map<Integer, String> p = m.add(Fix.CUSTOMER_INFO).section();
                p.put(Fix.CUSTOMER_ID, a.clientId);
                if (a.name != null) p.put(Fix.NAME_ENGLISH, a.name);
                break;
            }
            case "UQ254":
                cashStatement(s, m.add(Fix.CASH_STATEMENT), a, req.get(Fix.TRANS_TYPE));
                break;
            case "UQ255":
                stockStatement(s, m.add(Fix.STOCK_STATEMENT), a, req.get(Fix.TRANS_TYPE));
                break;
            case "UQ259": {
                // the client's pending transactions (AccountSyncHandler.onVelvoBex)
                Block b = m.add(Fix.STOCK_PEND_TRAN);
                for (String[] t : data.pending) {
                    if (!t[1].equals(req.get(Fix.CLIENT_ID))) continue;
                    Map<Integer, String> x = b.section();
                    x.put(Fix.REF_NUM, t[0]);
                    x.put(Fix.CLIENT_ID, t[1]);
                    x.put(Fix.TRANS_CODE, t[2]);
                    x.put(Fix.MV_TRANSFER_AMT, t[3]);
                    x.put(Fix.MARKET_ACTION, t[4]);
                    x.put(Fix.TRANS_DATE, t[5]);                // the app reads both as yyyyMMdd
                    x.put(Fix.VALUE_DATE, t[6]);
                }
                break;
            }
            case "UQ260": {
                // cancels one of the client's pending ("PI") transactions
                String[] found = null;
                for (String[] t : data.pending)
                    if (t[0].equals(req.get(Fix.REF_NUM)) && t[1].equals(req.get(Fix.CLIENT_ID)) && "PI".equals(t[4])) found = t;
                if (found == null) status(f, false, "ORE003", "Transaction not found");
                else data.pending.remove(found);
                break;
            }
            case "UQ253": {
                // the client's auto portfolio (AccountSyncHandler.handlePortfolioUpdate): its totals since the servers' start, one row a
                // holding with its unrealized P&L in percent of its cost and its weight in percent of the holdings' market value
                Block b = m.add(Fix.AUTO_PORTFOLIO);
                double stocks = 0, pnl = 0, realized = 0, cost = 0;
                for (Holding h : data.holdingsOf(a.clientId)) {
                    realized += h.realizedPL;
                    stocks += a.amount(data.instruments.get(h.symbol).last, h.qty);
                }
                for (Holding h : data.holdingsOf(a.clientId)) {
                    if (h.qty == 0) continue;
                    Map<Integer, String> x = b.section();
                    double p = holdingFields(x, h), c = a.amount(h.avgPrice, h.qty);
                    pnl += p;
                    cost += c;
                    x.put(Fix.UNREALIZED_PL_PCT, Text.num(Math.round(p / c * 10000) / 100.0));
                    x.put(Fix.WEIGHT, Text.num(Math.round(parse(x.get(Fix.MARKET_VALUE)) / stocks * 10000) / 100.0));
                }
                f.put(Fix.STARTING_DATE, time(s, "yyyyMMdd", data.started));
                f.put(Fix.TOTAL_UNREALIZED_PL, Text.num(pnl));
                f.put(Fix.TOTAL_REALIZED_PL, Text.num(realized));
                f.put(Fix.TOTAL_PL, Text.num(pnl + realized));
                f.put(Fix.TOTAL_PL_PCT, Text.num(cost > 0 ? (pnl + realized) / cost : 0));   // a fraction, which the app shows in percent
                f.put(Fix.MARKET_VALUE, Text.num(stocks));
                f.put(Fix.TOTAL_CASHBAL, Text.num(a.cash));
                f.put(Fix.TOTAL_ASSET, Text.num(a.cash + stocks));
                break;
            }
            case "UQ257": {
                // the client's rights open for subscription (AccountSyncHandler.onRightsSubscription)
                Block b = m.add(Fix.RIGHTS_FOR_SUB);
                for (String[] r : data.rights) {
                    if (!r[0].equals(req.get(Fix.CLIENT_ID))) continue;
                    Map<Integer, String> x = b.section();
                    x.put(Fix.CLIENT_ID, r[0]);
                    x.put(Fix.ENTITLEMENT_ID, r[1]);
                    x.put(Fix.STOCK_CODE, r[2]);
                    x.put(Fix.EXCHANGE_ID, r[3]);
                    x.put(Fix.PRICE, r[4]);
                    x.put(Fix.RATE_FROM, r[5]);
                    x.put(Fix.RATE_TO, r[6]);
                    x.put(Fix.DATE_FROM, r[7]);
                    x.put(Fix.DATE_TO, r[8]);
                    x.put(Fix.EXERCISABLE_QTY, r[9]);
                    x.put(Fix.EXERCISED_QTY, r[10]);
                    x.put(Fix.REMARK, r[11]);
                }
                break;
            }
            case "US1":
                // change login password: the old one must match; the new one logs in from then on. A refusal has a code
                // of its own: the login's SEW002 would end the session (SessionClient.resolveResultCode)
                if (!a.password.equals(req.get(Fix.PASSWORD))) status(f, false, "PWE001", "Invalid old password");
                else a.password = req.get(Fix.NEW_LOGIN_PWD);
                break;
            case "UQ267":
                // the VN OTP query ahead of a confirm: a transaction id the confirm sends back (no OTP asked)
                f.put(Fix.TODO_TRANS_ID, Text.time("yyyyMMddHHmmss", System.currentTimeMillis()));
                break;
            case "UQ258": {
                // subscribes a quantity of one of the client's rights: exercisable down, exercised up by it
                String[] found = null;
                for (String[] r : data.rights)
                    if (r[0].equals(req.get(Fix.CLIENT_ID)) && r[1].equals(req.get(Fix.ENTITLEMENT_ID))) found = r;
                long qty = (long) parse(req.get(Fix.EXERCISED_QTY));
                if (found == null) status(f, false, "ORE003", "Right not found");
                else if (qty <= 0 || qty > Long.parseLong(found[9])) status(f, false, "ORE004", "Quantity exceeds the exercisable quantity");
                else {
                    found[9] = String.valueOf(Long.parseLong(found[9]) - qty);
                    found[10] = String.valueOf(Long.parseLong(found[10]) + qty);
                }
                break;
            }
            case "UQ06": case "UQ186": {
                Block b = m.add(Fix.STOCK_INSTRUMENT);
                Instrument one = code.equals("UQ06") ? data.instrument(req.get(Fix.STOCK_CODE)) : null;
                if (code.equals("UQ06") && one == null) status(f, false, "ORE001", "Unknown instrument");
                for (Instrument i : data.instrumentList()) {
                    if (i.isFutures() || i.isIndex() || (code.equals("UQ06") && i != one)) continue;
                    Map<Integer, String> x = code.equals("UQ06") ? f : b.section();   // one instrument: the reply's own fields
                    x.put(Fix.STOCK_CODE, i.code);
                    x.put(Fix.EXCHANGE_ID, i.exchange);
                    x.put(Fix.STOCK_LNAME, i.name);
                    x.put(Fix.LOT_SIZE, String.valueOf(i.lot));
                    x.put(Fix.CURRENCY, i.currency);
                    x.put(Fix.CLOSE_PRICE, Text.num(i.prevClose));
                    x.put(Fix.MARKET_PRICE, Text.num(i.last));
                    x.put(Fix.SPREAD_TABLE_CODE, "01");
                }
                break;
            }
            case "UO26": {
                Block b = m.add(Fix.SPREADTABLE_INFO);
                for (String[] r : data.spreads) {
                    Map<Integer, String> x = b.section();
                    x.put(Fix.SPREAD_TABLE_CODE, r[0]);
                    x.put(Fix.SPREAD_PRICE_FROM, r[1]);
                    x.put(Fix.SPREAD_PRICE_TO, r[2]);
                    x.put(Fix.SPREAD_VALUE, r[3]);
                }
                break;
            }
            case "UQ277":
                holdingForTransfer(m, a, req);
                break;
            case "UQ278":
                stockTransfer(s, f, req);
                break;
            case "UQ115": case "UQ274": {
                Block b = m.add(Fix.PARAM_CODE);
                for (String name : req.get(Fix.PARA_CODE).split(",")) {
                    String value = param(s, name.trim());
                    if (value == null) continue;
                    Map<Integer, String> x = b.section();
                    x.put(Fix.PARA_CODE, name.trim());
                    x.put(Fix.PARA_VALUE, value);
                }
                break;
            }
            case "UQ280":
                cashTransferLimits(f, a);
                break;
            case "UQ268":
                bankAccounts(m, a);
                break;
            case "UQ269":
                cashTransfer(s, f, req);
                break;
            case "5":
                end(s);
                break;
            default:
                status(f, false, "CMM999", "Not supported by the test server");
                break;
        }
        return m;
    }

    /**
     * A system parameter's value for the session, or null: the login's own value ("CODE.<login>") goes
     * before its country's ("CODE.VN"), which goes before the common one.
     */
    private String param(Session s, String name) {
        String own = data.params.containsKey(name + "." + s.country) ? name + "." + s.country : name;
        if (data.params.containsKey(name + "." + s.loginId)) own = name + "." + s.loginId;
        return data.params.get(own);
    }

    /** The login's other clients (the data file's g2.groupClients.<login>): its group client list, a stock transfer's payees. */
    private List<String> groupClients(String lid) {
        String list = data.setting("g2.groupClients." + lid, "");
        return list.isEmpty() ? java.util.Collections.emptyList() : java.util.Arrays.asList(list.split("\\s*,\\s*"));
    }

    /** UQ277: the client's holding of a stock that can be transferred, at the data file's settlement location. */
    private void holdingForTransfer(Message m, Account a, Message req) {
        Block b = m.add(Fix.STOCK_HOLDING_FOR_TRAN);
        Instrument i = data.instrument(req.get(Fix.STOCK_CODE));
        long qty = i == null ? 0 : data.availableQty(a.clientId, i.symbol);
        if (qty <= 0) return;
        Map<Integer, String> x = b.section();
        x.put(Fix.CLIENT_ID, a.clientId);
        x.put(Fix.STOCK_CODE, i.code);
        x.put(Fix.MARKET_ID, i.exchange);
        x.put(Fix.SETTLE_LOCATION_ID, data.setting("g2.settleLocation", ""));
        x.put(Fix.MV_TRANSFER_QTY, String.valueOf(qty));
    }

    /** UQ278: moves a quantity of the client's holding to one of the login's group clients; the holding's push follows. */
    private void stockTransfer(Session s, Map<Integer, String> f, Message req) {
        Account a = s.account;
        Instrument i = data.instrument(req.get(Fix.STOCK_CODE));
        String payee = req.get(Fix.MV_PAYEE);
        long qty = (long) parse(req.get(Fix.MV_TRANSFER_QTY));
        Holding h;
        synchronized (data) {
            if (!groupClients(s.loginId).contains(payee)) {
                status(f, false, "ORE005", "Invalid payee");
                return;
            }
            if (i == null || !data.setting("g2.settleLocation", "").equals(req.get(Fix.SETTLE_LOCATION_ID))) {
                status(f, false, "ORE003", "Holding not found");
                return;
            }
            if (qty <= 0 || qty > data.availableQty(a.clientId, i.symbol)) {
                status(f, false, "ORE004", "Quantity exceeds the transferable quantity");
                return;
            }
            h = data.holding(a.clientId, i.symbol, false);
            Holding to = data.holding(payee, i.symbol, true);
            to.avgPrice = (to.avgPrice * to.qty + h.avgPrice * qty) / (to.qty + qty);
            to.qty += qty;
            h.qty -= qty;
            data.stockTransfers.add(new String[] {String.valueOf(800001 + data.stockTransfers.size()), String.valueOf(System.currentTimeMillis()),
                    a.clientId, payee, i.symbol, String.valueOf(qty)});
        }
        Message hold = new Message("SU14");
        holdingFields(hold.add(Fix.STOCK_HOLDING).section(), h);
        push(s, hold);
    }

    /** The client's bank accounts of the data file ([bank]: client id, interface id, bank, account name, number). */
    private List<String[]> banksOf(String clientId) {
        List<String[]> list = new java.util.ArrayList<>();
        for (String[] r : data.banks) if (r[0].equals(clientId)) list.add(r);
        return list;
    }

    /**
     * The cash transfer's query (UQ280): the client's cash, what it may withdraw (cash less working buys)
     * and the day's minimum, maximum and used transfer amounts, in the reply's own fields.
     */
    private void cashTransferLimits(Map<Integer, String> f, Account a) {
        f.put(Fix.WITHDRAW_BALANCE, Text.num(a.cash));
        f.put(Fix.MAX_WITHDRAW_BALANCE, Text.num(Math.max(0, data.buyingPower(a, false))));
        f.put(Fix.MIN_DAILY_TRAN_AMT, data.setting("cashTransfer.min", "0"));
        f.put(Fix.MAX_DAILY_TRAN_AMT, data.setting("cashTransfer.maxDaily", "0"));
        f.put(Fix.USED_DAILY_TRAN_AMT, Text.num(data.transferred.getOrDefault(a.clientId, 0.0)));
    }

    /** The client's bank accounts (UQ268), one BANK_ACCOUNT_CT section each. */
    private void bankAccounts(Message m, Account a) {
        Block b = m.add(Fix.BANK_ACCOUNT_CT);
        for (String[] r : banksOf(a.clientId)) {
            Map<Integer, String> x = b.section();
            x.put(Fix.CLIENT_ID, r[0]);
            x.put(Fix.BANK_INTERFACE_ID, r[1]);
            x.put(Fix.BANK_NAME, r[2]);
            x.put(Fix.BANK_ACCOUNT_NAME, r[3]);
            x.put(Fix.BANK_ACCOUNT_NO, r[4]);
        }
    }

    /**
     * A cash transfer (UQ269) to one of the client's bank accounts: a key sent, or the key that the login's
     * VERIFY_OTP parameter asks for when it lists UQ269, must be the client's OTP of the data file; the
     * amount must be at least the day's minimum, within the cash the client may withdraw and the day's
     * maximum less what it already moved. The cash goes down by the amount; the transfer is kept for the cash statement.
     */
    private void cashTransfer(Session s, Map<Integer, String> f, Message req) {
        Account a = s.account;
        boolean needOtp = java.util.Arrays.asList(String.valueOf(param(s, "VERIFY_OTP")).split("\\s*,\\s*")).contains("UQ269");
        double amount = parse(req.get(Fix.MV_TRANSFER_AMT));
        double used = data.transferred.getOrDefault(a.clientId, 0.0);
        String to = req.get(Fix.BANK_ACCOUNT_NO).trim(), key = req.get(Fix.PASSWORD);
        boolean known = false;
        for (String[] r : banksOf(a.clientId)) known |= r[4].equals(to);
        if ((needOtp || !key.isEmpty()) && !key.equals(a.otp)) status(f, false, "SEW003", "Invalid OTP");
        else if (!known) status(f, false, "CTE001", "Unknown bank account");
        else if (!(amount >= parse(data.setting("cashTransfer.min", "0")))) status(f, false, "CTE002", "Amount below the minimum");
        else if (amount > data.buyingPower(a, false)) status(f, false, "CTE003", "Amount exceeds the withdrawable balance");
        else if (used + amount > parse(data.setting("cashTransfer.maxDaily", "0"))) status(f, false, "CTE004", "Amount exceeds the daily limit");
        else {
            long now = System.currentTimeMillis();
            String id;
            synchronized (data) {
                a.cash -= amount;
                id = String.valueOf(900001 + data.cashTransfers.size());
                data.cashTransfers.add(new String[] {id, String.valueOf(now), a.clientId, to, Text.num(amount)});
            }
            data.transferred.merge(a.clientId, amount, Double::sum);
            f.put(Fix.MOVEMENT_ID, id);
            f.put(Fix.CREATE_TIME, time(s, "yyyy-MM-dd HH:mm:ss.SSS", now));
        }
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Status of an amend or cancel: the order's reference on success, the reason otherwise. */
    private static void reply(Map<Integer, String> f, Order o) {
        if (o == null) {
            status(f, false, "ORE003", "Order not found");
            return;
        }
        f.put(Fix.REF_SEQ_NUM, o.id);
        if (o.reason != null) status(f, false, "ORE002", o.reason);
    }

    /** One ORDER_RESP item per order of a new-order or multi-cancel request. */
    private static void orderResult(Message m, Order o, String reason) {
        Map<Integer, String> r = m.block(Fix.ORDER_RESP).section();
        r.put(Fix.RETURN_STATUS, reason == null ? "1" : "0");
        r.put(Fix.RETURN_ERROR_CODE, reason == null ? "" : "ORE001");
        r.put(Fix.RETURN_ERROR_MSG, reason == null ? "" : reason);
        if (o != null) {
            r.put(Fix.REF_SEQ_NUM, o.id);
            r.put(Fix.ORDER_KEY, o.id);                 // the key the book keeps the new order under (its pushes' REF_SEQ_NUM)
            r.put(Fix.CLIENT_ID, o.account);
        }
        if (reason != null && m.blocks.size() > 0) status(m.fields(), false, "ORE001", reason);
    }

    static String orderStatus(Order o) {
        switch (o.status) {
            case StubData.FILLED: return "FF";
            case StubData.CANCELLED: return "CA";
            case StubData.REJECTED: return "RJ";
            default: return o.filled > 0 ? "PF" : "QE";
        }
    }

    /**
     * An order price as the session's app reads it: a VN app reads order and fill prices in VND (AccountSyncHandler's
     * price scale 1000), while the data's VN prices, the VN quotes and the VN ticket's prices are in thousands of VND.
     */
    static String price(Session s, double p) {
        return Text.num("VN".equals(s.country) ? p * 1000 : p);
    }

    /** An order's time stamp in its session's market zone, the zone its country's server config names (time.zone, time.zone.VN). */
    private String time(Session s, long millis) {
        return time(s, "yyyyMMdd-HHmmss", millis);
    }

    private String time(Session s, String format, long millis) {
        return Text.time(format, millis, data.setting("VN".equals(s.country) ? "time.zone.VN" : "time.zone", "GMT+8"));
    }

    private void orderFields(Session s, Map<Integer, String> x, Order o) {
        Instrument i = data.instruments.get(o.symbol);
        x.put(Fix.REF_SEQ_NUM, o.id);
        x.put(Fix.CLIENT_ID, o.account);
        x.put(Fix.STOCK_CODE, i == null ? o.symbol : i.code);
        x.put(Fix.EXCHANGE_ID, i == null ? "" : i.exchange);
        x.put(Fix.STOCK_LNAME, i == null ? "" : i.name);
        x.put(Fix.CURRENCY, i == null ? "" : i.currency);
        x.put(Fix.BUY_SELL, o.buy ? "B" : "S");
        x.put(Fix.PRICE, o.market ? "" : price(s, o.price));
        x.put(Fix.ORDER_QTY, String.valueOf(o.qty));
        x.put(Fix.EXEC_QTY, String.valueOf(o.filled));
        x.put(Fix.OUTSTANDING_QTY, String.valueOf(o.remaining()));
        x.put(Fix.AVG_PRICE, price(s, o.avgFill));
        x.put(Fix.ORDER_STATUS, orderStatus(o));
        // the order's own type; one placed without a type is "MO" at market, else a limit order under the app's code ("04", shown as LO)
        x.put(Fix.ORDER_TYPE_EXCHANGE, !o.type.isEmpty() ? o.type : o.market ? "MO" : "04");
        x.put(Fix.CREATE_TIME, time(s, o.created));
        x.put(Fix.LAST_UPDATE, time(s, o.updated));
        if (o.reason != null) x.put(Fix.REMARK, o.reason);
    }

    private void fillFields(Session s, Map<Integer, String> x, Order o, Fill f) {
        Instrument i = data.instruments.get(o.symbol);
        x.put(Fix.REF_SEQ_NUM, o.id);
        x.put(Fix.MATCH_NUM, f.id);
        x.put(Fix.CLIENT_ID, o.account);
        x.put(Fix.STOCK_CODE, i == null ? o.symbol : i.code);
        x.put(Fix.BUY_SELL, o.buy ? "B" : "S");
        x.put(Fix.PRICE, price(s, f.price));
        x.put(Fix.EXEC_LAST_QTY, String.valueOf(f.qty));
        x.put(Fix.LAST_TXN_TIME, time(s, f.time));
    }

    /** Writes one holding and returns its unrealized P&L (money in its account's currency, prices as the data holds them). */
    private double holdingFields(Map<Integer, String> x, Holding h) {
        Instrument i = data.instruments.get(h.symbol);
        Account a = data.accountOf(h.account);
        double pnl = a.amount(i.last - h.avgPrice, h.qty);
        x.put(Fix.CLIENT_ID, h.account);
        x.put(Fix.STOCK_CODE, i.code);
        x.put(Fix.EXCHANGE_ID, i.exchange);
        x.put(Fix.STOCK_LNAME, i.name);
        // no CURRENCY here: the position handler reads that FieldKey position as the stock code
        x.put(Fix.HOLDING_QTY, String.valueOf(h.qty));
        x.put(Fix.AVAIL_QTY, String.valueOf(data.availableQty(h.account, h.symbol)));
        x.put(Fix.AVG_BUY_PRICE, Text.num(h.avgPrice));
        x.put(Fix.CLOSE_PRICE, Text.num(i.prevClose));
        x.put(Fix.MARKET_PRICE, Text.num(i.last));
        x.put(Fix.MARKET_VALUE, Text.num(a.amount(i.last, h.qty)));
        x.put(Fix.UNREALIZED_PL, Text.num(pnl));
        return pnl;
    }

    /**
     * Cash statement (UQ254): the opening cash, the cash transfers out of the account (online cash transfers),
     * then one trade entry per fill of the account's securities orders (a buy withdraws, a sell deposits);
     * transType picks one ledger type ("" all).
     */
    private void cashStatement(Session s, Block b, Account a, String transType) {
        long settle = 2L * 24 * 3600 * 1000;
        if (transType.isEmpty() || transType.equals("CPC")) {
            cashEntry(s, b.section(), a, "CPC", "1", data.started, a.openingCash, "Opening balance");
        }
        if (transType.isEmpty() || transType.equals("OCT")) {
            synchronized (data) {
                for (String[] t : data.cashTransfers)
                    if (t[2].equals(a.clientId)) cashEntry(s, b.section(), a, "OCT", t[0], Long.parseLong(t[1]), -parse(t[4]), "Transfer to " + t[3]);
            }
        }
        if (!transType.isEmpty() && !transType.equals("SCN")) return;
        for (Order o : data.ordersOf(a.clientId)) {
            if (o.futures) continue;
            Instrument i = data.instruments.get(o.symbol);
            for (Fill x : o.fills) {
                Map<Integer, String> e = b.section();
                double amount = a.amount(x.price, x.qty);
                cashEntry(s, e, a, "SCN", x.id, x.time, o.buy ? -amount : amount,
                        (o.buy ? "Bought " : "Sold ") + x.qty + " " + (i == null ? o.symbol : i.code) + " @ " + Text.num(x.price));
                e.put(Fix.SETTLE_DATE, time(s, x.time + settle));
            }
        }
    }

    /**
     * Stock statement (UQ255): the account's holdings at start-up and the stock transfers out of it or into it
     * (stock movements), then one trade entry per fill of its securities orders (a buy adds, a sell takes);
     * transType picks one ledger type ("" all).
     */
    private void stockStatement(Session s, Block b, Account a, String transType) {
        synchronized (data) {
            if (transType.isEmpty() || transType.equals("CPS")) {
                List<Holding> held = data.holdingsOf(a.clientId);
                for (Holding h : held) {
                    if (h.openingQty != 0) stockEntry(s, b.section(), a, "CPS", String.valueOf(held.indexOf(h) + 1), data.started, h.symbol, h.openingQty, "Opening holding");
                }
                for (String[] t : data.stockTransfers) {
                    long time = Long.parseLong(t[1]), qty = Long.parseLong(t[5]);
                    if (t[2].equals(a.clientId)) stockEntry(s, b.section(), a, "CPS", t[0], time, t[4], -qty, "Transfer to " + t[3]);
                    if (t[3].equals(a.clientId)) stockEntry(s, b.section(), a, "CPS", t[0], time, t[4], qty, "Transfer from " + t[2]);
                }
            }
            if (!transType.isEmpty() && !transType.equals("SCN")) return;
            for (Order o : data.ordersOf(a.clientId)) {
                if (o.futures) continue;
                for (Fill x : o.fills) {
                    stockEntry(s, b.section(), a, "SCN", x.id, x.time, o.symbol, o.buy ? x.qty : -x.qty,
                            (o.buy ? "Bought @ " : "Sold @ ") + Text.num(x.price));
                }
            }
        }
    }

    private void stockEntry(Session s, Map<Integer, String> e, Account a, String type, String ref, long time, String symbol, long qty, String text) {
        Instrument i = data.instruments.get(symbol);
        e.put(Fix.REF_ID, ref);
        e.put(Fix.SEQ_ID, "0");
        e.put(Fix.CLIENT_ID, a.clientId);
        e.put(Fix.STOCK_CODE, i == null ? symbol : i.code);
        if (i != null) e.put(Fix.EXCHANGE_ID, i.exchange);
        e.put(Fix.ORDER_QTY, String.valueOf(qty));
        e.put(Fix.TRANS_TYPE, type);
        e.put(Fix.TRADE_DATE, time(s, time));
        e.put(Fix.SETTLE_DATE, time(s, time));
        e.put(Fix.REMARK, text);
    }

    private void cashEntry(Session s, Map<Integer, String> e, Account a, String type, String ref, long time, double amount, String text) {
        e.put(Fix.REF_ID, ref);
        e.put(Fix.SEQ_ID, "0");
        e.put(Fix.CLIENT_ID, a.clientId);
        e.put(Fix.CURRENCY, a.currency);
        e.put(Fix.TRANS_TYPE, type);
        e.put(Fix.TRADE_DATE, time(s, time));
        e.put(Fix.SETTLE_DATE, time(s, time));
        e.put(amount >= 0 ? Fix.DEPOSIT : Fix.WITHDRAW, Text.num(Math.abs(amount)));
        e.put(Fix.REMARK, text);
    }

    // ---- stream ----

    public void stream(HttpExchange ex, Map<String, String> p) throws IOException {
        Session s = null;
        for (Session x : active) {
            byte[][] sealed = x.loginId.equals(p.get("lid")) ? openPayload(p.get("msg")) : null;
            if (sealed != null && PbeCipher.decrypt(sealed[1], x.token, sealed[0], PBE_COUNT) != null) s = x;
        }
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        if (s == null) {
            frame(out, "KO3".getBytes(StandardCharsets.US_ASCII));
            out.close();
            return;
        }
        BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        synchronized (data) {
            queue.add(seal(s, rebuild(s)));
            // every message carries a body after its header (the client's parser drops one without);
            // the pushes of an empty book carry the client's id
            Message end = new Message("SU93");
            end.fields().put(Fix.CLIENT_ID, s.account.clientId);
            queue.add(seal(s, end));
            Message mkt = new Message("SU09");
            mkt.fields().put(Fix.MARKET_ID, "SEHK");
            mkt.fields().put(Fix.STATUS, "O");
            queue.add(seal(s, mkt));
            queue.add(seal(s, heartbeat()));
            s.streams.add(queue);
        }
        try {
            while (true) {
                byte[] b = queue.take();
                if (b.length == 0) break;
                frame(out, b);
            }
        } catch (Exception ignored) {
        } finally {
            s.streams.remove(queue);
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void frame(OutputStream out, byte[] b) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(b.length);
        d.write(b);
        d.flush();
    }

    private byte[] seal(Session s, Message m) {
        return sealPayload(Fix.encode(m), s.token).getBytes(StandardCharsets.US_ASCII);
    }

    /** Order book rebuild: one trigger block per order, holding the order and its executions. */
    private Message rebuild(Session s) {
        Account a = s.account;
        Message m = new Message("SU01");
        m.fields().put(Fix.CLIENT_ID, a.clientId);
        for (Order o : data.ordersOf(a.clientId)) {
            Block trigger = m.add(Fix.ORDER_REBUILD_TRIGGER);
            trigger.section().put(Fix.CLIENT_ID, a.clientId);
            Block ob = new Block(Fix.ORDER_REBUILD);
            orderFields(s, ob.section(), o);
            trigger.nested.add(ob);
            for (Fill f : o.fills) {
                Block d = new Block(Fix.ORDER_DETAIL);
                fillFields(s, d.section(), o, f);
                trigger.nested.add(d);
            }
        }
        return m;
    }

    private static Message heartbeat() {
        Message m = new Message("SU99");
        m.fields().put(Fix.SEND_TIME, Text.time("MM/dd/yyyy HH:mm:ss", System.currentTimeMillis()));
        return m;
    }

    public void heartbeatAll() {
        for (Session s : active) push(s, heartbeat());
    }

    /** The pushes that a request's handling makes, sent once its reply is out (see handle). */
    private final ThreadLocal<List<Runnable>> afterReply = new ThreadLocal<>();

    private void push(Session s, Message m) {
        List<Runnable> later = afterReply.get();
        if (later != null) {
            later.add(() -> push(s, m));
            return;
        }
        if (s.streams.isEmpty()) return;
        byte[] b = seal(s, m);
        for (BlockingQueue<byte[]> q : s.streams) q.add(b);
    }

    private void end(Session s) {
        active.remove(s);
        sessions.end(s.key);
        for (BlockingQueue<byte[]> q : s.streams) q.add(new byte[0]);
    }

    @Override
    public void onQuote(Instrument instrument) {
    }

    @Override
    public void onOrder(Order o, Fill fill) {
        if (o.futures) return;
        for (Session s : active) {
            if (!s.account.clientId.equals(o.account)) continue;
            Message status = new Message("SU02");
            orderFields(s, status.add(Fix.ORDER).section(), o);
            push(s, status);
            if (fill != null) {
                Message exec = new Message("SU03");
                fillFields(s, exec.add(Fix.ORDER_DETAIL).section(), o, fill);
                push(s, exec);
            }
            Holding h = data.holding(o.account, o.symbol, false);
            if (h != null && (fill != null || !o.buy)) {   // a sell's place, amend or cancel moves the holding's sellable qty too
                Message hold = new Message("SU14");
                holdingFields(hold.add(Fix.STOCK_HOLDING).section(), h);
                push(s, hold);
            }
        }
    }

    /** The Base64 X.509 public key the app needs for its login to this server. */
    public String publicKey() {
        return data.setting("g2.rsa.public", "");
    }
}
