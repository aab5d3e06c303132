package stubs.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.Ports;
import stubs.Sessions;
import stubs.Text;
import stubs.data.StubData;
import stubs.data.StubData.Account;

/**
 * Replacement server for testing (not the broker's): the config and broker-list HTTP pages that
 * the app asks for (UrlBuilder, NetworkManager.requestConfigs), each in the XML or text form its
 * parser reads, plus the HK snapshot logon and the quote meter. Every address in them points at
 * the other replacement servers on 127.0.0.1.
 */
public final class ConfigServer {
    private final StubData data;
    private final Sessions sessions;
    private HttpServer server;
    private ExecutorService pool;

    public ConfigServer(StubData data, Sessions sessions) {
        this.data = data;
        this.sessions = sessions;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(Ports.HOST, port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-config-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
        if (pool != null) pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = Text.utf8(Text.readAll(ex.getRequestBody()));
        Map<String, String> p = Text.form(query);
        p.putAll(Text.form(body.startsWith("?") ? body.substring(1) : body));
        String path = ex.getRequestURI().getPath().toLowerCase(Locale.US);
        String cmd = p.getOrDefault("cmd", p.getOrDefault("type", "")).toUpperCase(Locale.US);
        String reply;
        String type = "text/xml; charset=utf-8";
        if (path.endsWith("/productresource/getserverconfig.jsp")) {
            reply = serverConfig();
        } else if (path.endsWith("getbrokerlist.aspx")) {
            // the first request (mode=1) asks for the list's date, the second for the list
            if ("1".equals(p.get("mode"))) {
                reply = data.setting("broker.listDate", "2024/01/02 09:00:00");
                type = "text/plain; charset=utf-8";
            } else {
                reply = brokerList();
            }
        } else if (path.endsWith("/iphone/sslogon.asp")) {
            reply = snapshotLogon(p);
            type = "text/plain; charset=utf-8";
        } else if (p.containsKey("getquota")) {
            reply = meter(p);
            type = "text/plain; charset=utf-8";
        } else if (path.endsWith("/mobile/pmconfig.xml")) {
            reply = metricsConfig();
        } else if (path.endsWith("/mobile/getmainconfig.aspx") || cmd.equals("INFO")) {
            reply = hkInfoConfig();
        } else if (path.contains("futures") || path.contains("g2ff")) {
            reply = futuresConfig();
        } else if (path.endsWith("/getconfig.aspx") && cmd.equals("TR")) {
            reply = rankConfig();
        } else if (path.endsWith("/getconfig.aspx") && cmd.equals("NEWS")) {
            reply = newsConfig();
        } else if (path.endsWith("/getconfig.aspx") && cmd.equals("MAIN")) {
            reply = vnInfoConfig();
        } else {
            send(ex, 404, "text/plain", "not served by the test server");
            return;
        }
        send(ex, 200, type, reply);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String http(int port, String path) {
        return "http://" + Ports.HOST + ":" + port + path;
    }

    /** Trade server configuration (SettingsParser): G2 login, request and stream addresses. */
    String serverConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n"
                + " <Login>" + http(Ports.G2_GATEWAY, "/g2/login") + "</Login>\n"
                + " <ReqG2>" + http(Ports.G2_GATEWAY, "/g2/request") + "</ReqG2>\n"
                + " <LoginG2Stream>" + http(Ports.G2_GATEWAY, "/g2/stream") + "</LoginG2Stream>\n"
                + " <G2FFDomain>" + Ports.HOST + "</G2FFDomain>\n"
                + " <G2FFPort>" + Ports.G2FF_GATEWAY + "</G2FFPort>\n"
                + " <CCOGInfoDomain>" + Ports.HOST + "</CCOGInfoDomain>\n"
                + " <CCOGInfoPort>" + Ports.QUOTE_STREAM + "</CCOGInfoPort>\n"
                + " <EnableCCOGInfo>N</EnableCCOGInfo>\n"
                + " <TimeZone>" + data.setting("time.zone", "GMT+8") + "</TimeZone>\n"
                + " <SyncOrderBookWaitTime>60</SyncOrderBookWaitTime>\n"
                + " <Disclaimer id=\"EN\">Test server data, not market data.</Disclaimer>\n"
                + " <Contact id=\"EN\">" + http(Ports.CONFIG_HTTP, "/contact") + "</Contact>\n"
                + "</Config>\n";
    }

    /** Broker list (BrokerListParser); each broker's G2SFURL leads back to this server. */
    String brokerList() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<BrokerList>\n");
        for (String[] b : data.brokers) {
            sb.append(" <Broker id=\"").append(Text.xml(b[0])).append("\">\n")
                    .append("  <CompanyName id=\"en\">").append(Text.xml(b[1])).append("</CompanyName>\n")
                    .append("  <CompanyName id=\"zh-HK\">").append(Text.xml(b.length > 2 ? b[2] : b[1])).append("</CompanyName>\n")
                    .append("  <G2SFURL>").append(http(Ports.CONFIG_HTTP, "")).append("</G2SFURL>\n")
                    .append(" </Broker>\n");
        }
        return sb.append("</BrokerList>\n").toString();
    }

    /** HK info configuration (AppConfigHandler2): trading hours. */
    String hkInfoConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n"
                + " <Param name=\"TradeHours\" value=\"930-1200|1300-1600\"/>\n"
                + " <Param name=\"MarketOpen\" value=\"930\"/>\n"
                + " <Param name=\"MarketClose\" value=\"1600\"/>\n"
                + " <Param name=\"OMDEnabled\" value=\"N\"/>\n"
                + "</AppConfig>\n";
    }

    /** VN info configuration (ConfigInfoHandler): the info stream address. */
    String vnInfoConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ConfigInfoSvr>\n"
                + " <Domain>" + Ports.HOST + "</Domain>\n"
                + " <Port>" + Ports.QUOTE_STREAM + "</Port>\n"
                + " <TimeZone>7</TimeZone>\n"
                + "</ConfigInfoSvr>\n";
    }

    /** Futures server configuration (AppConfigHandler): the G2FF WebSocket address. */
    String futuresConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n"
                + " <WSDomain>" + Ports.HOST + "</WSDomain>\n"
                + " <WSPort>" + Ports.G2FF_GATEWAY + "</WSPort>\n"
                + " <WSDomainUAT>" + Ports.HOST + "</WSDomainUAT>\n"
                + " <WSPortUAT>" + Ports.G2FF_GATEWAY + "</WSPortUAT>\n"
                + "</AppConfig>\n";
    }

    /** Trade (ranking) configuration (RankParser): one ranking per sort key over the instruments. */
    String rankConfig() {
        String[][] ranks = {{"Top gainers", "PCHG", "D", ".PG.HK"}, {"Top losers", "PCHG", "A", ".PL.HK"}, {"Most active", "VOLUME", "D", ".AV.HK"}};
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        int page = 1;
        for (String[] r : ranks) {
            sb.append(" <Rank>\n  <Ric>").append(r[3]).append("</Ric>\n  <Page>").append(page++).append("</Page>\n")
                    // RankParser keeps a rank under its ExchangeID (ConfigLoader skips negative ones)
                    .append("  <ExchangeID>1</ExchangeID>\n")
                    .append("  <Lang ID=\"EN\">").append(r[0]).append("</Lang>\n")
                    .append("  <SortBy>").append(r[1]).append("</SortBy>\n  <SortDir>").append(r[2]).append("</SortDir>\n")
                    .append(" </Rank>\n");
        }
        return sb.append("</Config>\n").toString();
    }

    /**
     * Metrics configuration (ProfileHandler; NetworkManager asks for mobile/pmconfig.xml on the
     * config host): one category per exchange of the stocks listed, one ranking per sort order.
     */
    String metricsConfig() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        java.util.Set<String> exchanges = new java.util.LinkedHashSet<>();
        synchronized (data) {
            for (StubData.Instrument i : data.instruments.values())
                if ("S".equals(i.kind)) exchanges.add(i.exchange);
        }
        for (String x : exchanges)
            sb.append(" <Category ID=\"").append(Text.xml(x)).append("\">\n  <Name><Lang ID=\"en\">").append(Text.xml(x))
                    .append(" stocks</Lang></Name>\n </Category>\n");
        String[][] rankings = {{"PCHGD", "Top gainers", "% change"}, {"PCHGA", "Top losers", "% change"}, {"VOLUMED", "Most active", "Volume"}};
        for (String[] r : rankings)
            sb.append(" <Ranking ID=\"").append(r[0]).append("\">\n  <Name><Lang ID=\"en\">").append(r[1])
                    .append("</Lang></Name>\n  <Field><Lang ID=\"en\">").append(r[2]).append("</Lang></Field>\n </Ranking>\n");
        return sb.append("</Config>\n").toString();
    }

    /** News configuration (NewsConfigHandler): the news groups and one source. */
    String newsConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewsConfig>\n"
                + " <Group>\n  <GroupID>1</GroupID>\n  <CatID>1</CatID>\n  <Snapshot>0</Snapshot>\n"
                + "  <Lang ID=\"en\">All News</Lang>\n  <Lang ID=\"zh-HK\">所有新聞</Lang>\n </Group>\n"
                + " <Group>\n  <GroupID>4</GroupID>\n  <CatID>4</CatID>\n  <Snapshot>0</Snapshot>\n"
                + "  <Lang ID=\"en\">HKEx</Lang>\n </Group>\n"
                + " <SrcName>\n  <Code>TEST</Code>\n  <SrcLang ID=\"en\">Test server</SrcLang>\n </SrcName>\n"
                + "</NewsConfig>\n";
    }

    /**
     * HK snapshot logon (QuoteClient.requestSnapshot): "params" carries the trade session; the reply
     * lines are 1, info session, user, token; a failure is 0 and an error code.
     */
    String snapshotLogon(Map<String, String> p) {
        Account a = sessions.find(p.get("params"));
        if (a == null || !"Y".equals(p.get("SupportSnapshot"))) return "0\n10001\n";
        String session = sessions.issue("IS", a);
        return "1\n" + session + "\n" + a.user + "\n" + "TK" + Integer.toHexString(session.hashCode()).toUpperCase() + "\n";
    }

    /** Quote meter (QuoteRequestThread): two counts, mode, free range, refresh interval, price and volume flags. */
    String meter(Map<String, String> p) {
        Account a = sessions.find(p.get("sessionid"));
        if (a == null || !a.user.equals(p.get("userid"))) return "-1";
        return data.setting("meter.realtime", "200") + "\n" + data.setting("meter.delayed", "100") + "\n"
                + data.setting("meter.mode", "1") + "\n0\n0\n" + data.setting("meter.refresh", "5") + "\nY\nY\n";
    }
}
