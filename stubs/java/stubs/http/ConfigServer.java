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
import stubs.g2.G2Gateway;

/**
 * Replacement server for testing (not the broker's): the config and broker-list HTTP pages that
 * the app asks for (UrlBuilder, NetworkManager.requestConfigs), each in the XML or text form its
 * parser reads (also the code, spread-table and broker-name mapping files), plus the HK snapshot
 * logon, the quote meter, the fundamentals page, the trade-log page and the chart pages (price history, last bar, chart image; the history is
 * asked for over https, see TlsFront), and the small web pages that the app's popovers load. Every address in them points at
 * the other replacement servers on 127.0.0.1.
 */
public final class ConfigServer {
    private final StubData data;
    private final Sessions sessions;
    private HttpServer server;
    private ExecutorService pool;
    private TlsFront front;
    /** The G2 gateway, which this host hands the HK stream login to. */
    public G2Gateway gateway;

    public ConfigServer(StubData data, Sessions sessions) {
        this.data = data;
        this.sessions = sessions;
    }

    public void start(int port) throws IOException {
        // with a TLS key (the chart history comes over https to this host and port) the front owns the port
        String tls = data.setting("http.tls.keystore", null);
        server = HttpServer.create(new InetSocketAddress(Ports.HOST, tls == null ? port : 0), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-config-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        if (tls != null) {
            front = new TlsFront();
            try {
                front.start(Ports.HOST, port, server.getAddress().getPort(), this::handle, tls, data.setting("http.tls.password", ""));
            } catch (IOException e) {
                stop();
                throw e;
            }
        }
    }

    public void stop() {
        if (front != null) front.stop();
        front = null;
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
        if ("login".equals(p.get("param")) && p.containsKey("msg") && gateway != null) {
            gateway.stream(ex, p);   // the HK build's stream login comes to this host (LoginG2Stream, see serverConfig)
            return;
        } else if (path.endsWith("/productresource/getserverconfig.jsp")) {
            // the futures site's page (siteid) gives the G2FF address, the broker's the trade servers
            reply = p.containsKey("siteid") ? futuresConfig() : serverConfig(path.startsWith("/vn/"));
        } else if (path.endsWith("getbrokerlist.aspx")) {
            // the first request (mode=1) asks for the list's date, the second for the list
            if ("1".equals(p.get("mode"))) {
                reply = data.setting("broker.listDate", "2024/01/02 09:00:00");
                type = "text/plain; charset=utf-8";
            } else {
                reply = brokerList();
            }
        } else if (path.endsWith("/resetpwd")) {
            byte[] fix = resetPassword(p);
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, fix.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(fix);
            }
            return;
        } else if (path.endsWith("/iphone/disclaimer.asp")) {
            reply = disclaimer();
        } else if (path.endsWith("/mobile/securenewsheadline.aspx")) {
            reply = newsHeadlines(p);
        } else if (path.endsWith("/mobile/newsstory.aspx")) {
            reply = newsStory(p);
        } else if (path.endsWith("/iphone/stocklookup.asp")) {
            reply = stockLookup(p);
        } else if (path.endsWith("/iphone/sslogon.asp")) {
            reply = snapshotLogon(p);
            type = "text/plain; charset=utf-8";
        } else if (p.containsKey("getquota")) {
            reply = meter(p);
            type = "text/plain; charset=utf-8";
        } else if (path.endsWith("/fundamental/fundamentalhandler")) {
            reply = fundamental(p);
        } else if (path.endsWith("/mobile/chart.aspx") && !"0".equals(p.get("format"))) {
            byte[] png = chartImage(p);
            if (png == null) {
                send(ex, 400, "text/plain", "no chart for this request");
            } else {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
            }
            return;
        } else if (path.endsWith("/mobile/chart.aspx")) {
            reply = lastBar(p);
        } else if (path.endsWith("/mobile/ssts1proxy.aspx")) {
            reply = history(p);
            type = "text/plain; charset=utf-8";
        } else if (path.endsWith("/mobile/ssalltlproxy.aspx")) {
            reply = tradeLog(p);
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
        } else if (path.endsWith("/getconfig.aspx") && cmd.equals("STS")) {
            reply = data.setting("vn.template", "").replace(";", "\r\n");
            type = "text/plain; charset=utf-8";
        } else if (path.endsWith("/mobileapp/indexlist.aspx")) {
            reply = vnList(cmd, p.getOrDefault("item", ""));
        } else if (path.endsWith("/mobileapp/stocklist.aspx")) {
            reply = vnStockList();
            type = "text/plain; charset=utf-8";
        } else if (path.endsWith("/getconfig.aspx") && cmd.equals("IC")) {
            reply = indexConfig();
        } else if (path.endsWith("/getconfig.aspx") && cmd.equals("TRADEEX")) {
            reply = tradeFunctions();
        } else if (path.endsWith("/mapping/ricmapping.txt")) {
            reply = ricMapping();
            type = "text/plain; charset=utf-8";
        } else if (path.endsWith("/mapping/spdtbl.csv")) {
            reply = spreadTable();
            type = "text/csv; charset=utf-8";
        } else if (path.endsWith("/stsproxy/mappingproxy.asp") && "broker".equals(p.get("code"))) {
            reply = brokerNames();
            type = "text/plain; charset=utf-8";
        } else if (WEB_PAGES.containsKey(path)) {
            reply = webPage(WEB_PAGES.get(path));
            type = "text/html; charset=utf-8";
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

    /**
     * Trade server configuration (SettingsParser): G2 login, request and stream addresses. The HK
     * build also asks this host for its config pages (NetworkManager: http://LoginG2Stream/Mobile/...)
     * and posts its stream login to it (handed to the gateway's stream);
     * the VN broker's site (the VN build's tradeDomain, under /vn) gives the stream's own address.
     */
    String serverConfig(boolean vn) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n"
                + " <Login>" + http(Ports.G2_GATEWAY, "/g2/login") + "</Login>\n"
                + " <ReqG2>" + http(Ports.G2_GATEWAY, "/g2/request") + "</ReqG2>\n"
                + " <LoginG2Stream>" + (vn ? http(Ports.G2_GATEWAY, "/g2/stream") : Ports.HOST + ":" + Ports.CONFIG_HTTP) + "</LoginG2Stream>\n"
                + " <G2FFDomain>" + Ports.HOST + "</G2FFDomain>\n"
                + " <G2FFPort>" + Ports.G2FF_GATEWAY + "</G2FFPort>\n"
                + " <CCOGInfoDomain>" + Ports.HOST + "</CCOGInfoDomain>\n"
                + " <CCOGInfoPort>" + Ports.QUOTE_STREAM + "</CCOGInfoPort>\n"
                + " <EnableCCOGInfo>N</EnableCCOGInfo>\n"
                + " <TimeZone>" + data.setting(vn ? "time.zone.VN" : "time.zone", "GMT+8") + "</TimeZone>\n"
                + " <SyncOrderBookWaitTime>60</SyncOrderBookWaitTime>\n"
                + " <Disclaimer id=\"EN\">" + http(Ports.CONFIG_HTTP, "/disclaimer") + "</Disclaimer>\n"
                + " <EServiceURL>" + http(Ports.CONFIG_HTTP, "/eservice") + "</EServiceURL>\n"
                + " <OpenAccURL>" + Ports.HOST + ":" + Ports.CONFIG_HTTP + "</OpenAccURL>\n"
                + " <Contact id=\"EN\">" + http(Ports.CONFIG_HTTP, "/contact") + "</Contact>\n"
                + " <ResetPassword>" + http(Ports.CONFIG_HTTP, "/resetpwd") + "</ResetPassword>\n"
                + "</Config>\n";
    }

    /**
     * The forgot password page's request (UrlBuilder.loginUrl: hex=T, lid and ssid hex-coded): a
     * G2 reply RUS3 (ForgotLoginPW), gzip'd as WebResponseHandler unpacks it; accepted for a login id
     * of the data file's accounts with an SSID given, refused otherwise (the data holds no SSID).
     */
    byte[] resetPassword(Map<String, String> p) throws IOException {
        String lid = unhex(p.getOrDefault("lid", "")), ssid = unhex(p.getOrDefault("ssid", ""));
        Account a = data.accountOf(lid);
        boolean ok = a != null && a.user.equals(lid) && !ssid.isEmpty();
        stubs.g2.Fix.Message m = new stubs.g2.Fix.Message("RUS3");
        Map<Integer, String> f = m.fields();
        f.put(stubs.g2.Fix.RETURN_STATUS, ok ? "1" : "0");
        f.put(stubs.g2.Fix.RETURN_ERROR_CODE, ok ? "" : "SEE502");
        f.put(stubs.g2.Fix.RETURN_ERROR_MSG, ok ? "" : "Invalid user");
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream g = new java.util.zip.GZIPOutputStream(z)) {
            g.write(stubs.g2.Fix.encode(m));
        }
        return z.toByteArray();
    }

    private static String unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        return new String(b, StandardCharsets.UTF_8);
    }

    /**
     * The web pages that the app's popovers load, by the addresses the server config gives: the
     * login screen's about-product page (OpenAccURL's host + /iphone/LogonInfo.asp), the disclaimer,
     * contact and eService addresses and the open-account address (OpenAccURL itself, this port's root).
     */
    static final Map<String, String> WEB_PAGES = Map.of("/iphone/logoninfo.asp", "page.about", "/disclaimer", "disclaimer",
            "/contact", "page.contact", "/eservice", "page.eservice", "/", "page.openAccount");

    /** A small page holding the data file's text of the given setting. */
    String webPage(String setting) {
        String text = Text.xml(data.setting(setting, ""));
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><p>" + text
                + "</p></body></html>\n";
    }

    /** The disclaimer that the settings show (LanguageHandler), after the info login. */
    String disclaimer() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<disclaimer>\n <language id=\"en\">"
                + Text.xml(data.setting("disclaimer", "")) + "</language>\n</disclaimer>\n";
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

    /** HK info configuration (MarketConfigHandler): trading hours, the futures groups. */
    String hkInfoConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n"
                + " <Param name=\"TradeHours\" value=\"930-1200|1300-1600\"/>\n"
                + " <Param name=\"MarketOpen\" value=\"930\"/>\n"
                + " <Param name=\"MarketClose\" value=\"1600\"/>\n"
                + " <Param name=\"OMDEnabled\" value=\"N\"/>\n"
                + futuresList()
                + statementChoices()
                + "</AppConfig>\n";
    }

    /** The fundamentals page's statements by their type id (its request's type): the answer's root, its group, the choice's name. */
    static final String[][] REPORTS = {{"CompanySummary", "GrpBasic", "Company summary"}, null, null,
            {"ProfitLossAccount", "GrpProfitAndLoss", "Profit and loss"}, {"BalanceSheet", "GrpBalanceSheet", "Balance sheet"},
            {"FinancialRatio", "GrpFinancialRatio", "Financial ratios"}, {"CashFlowStatement", "GrpCashFlow", "Cash flow"}, null,
            {"EntilementHistory", "GrpEntilementHistory", "Entitlement history"}};

    /** The fundamentals page's statement choices (MarketConfigHandler's FundamentalDisclaimer): one selection a report. */
    String statementChoices() {
        StringBuilder sb = new StringBuilder(" <FundamentalDisclaimer>\n");
        for (int id = 0; id < REPORTS.length; id++)
            if (REPORTS[id] != null)
                sb.append("  <Selection id=\"").append(id).append("\">\n   <Name_EN>").append(REPORTS[id][2]).append("</Name_EN>\n  </Selection>\n");
        return sb.append(" </FundamentalDisclaimer>\n").toString();
    }

    /**
     * The futures table's groups (FuturesTableFragment): one page per group of HK futures, its ric
     * the group's chain on the quote stream, its underlying the index whose code the group's root
     * starts with, its decimals those of the contracts' tick.
     */
    String futuresList() {
        StringBuilder sb = new StringBuilder(" <Item name=\"FuturesList\">\n");
        for (java.util.Map.Entry<String, java.util.List<StubData.Instrument>> g : stubs.quote.QuoteStreamServer.futuresGroups(data).entrySet()) {
            StubData.Instrument first = g.getValue().get(0);
            if (!"HKD".equals(first.currency)) continue;
            String underlying = "";
            for (StubData.Instrument x : data.instrumentList())
                if (x.isIndex() && g.getKey().equals(x.code + "c")) underlying = x.symbol;
            String tick = Text.num(first.tick);
            int decimals = tick.contains(".") ? tick.length() - tick.indexOf('.') - 1 : 0;
            sb.append("  <Page ric=\"").append(Text.xml(g.getKey())).append("\" underlyingRic=\"").append(Text.xml(underlying))
                    .append("\" decimalPlace=\"").append(decimals).append("\">\n   <Name_EN>")
                    .append(Text.xml(first.name.replaceFirst("^\\S+\\s+", ""))).append("</Name_EN>\n  </Page>\n");
        }
        return sb.append(" </Item>\n").toString();
    }

    /** VN info configuration (ConfigInfoHandler): the info stream address. */
    String vnInfoConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ConfigInfoSvr>\n"
                + " <Domain>" + Ports.HOST + "</Domain>\n"
                + " <Port>" + Ports.QUOTE_STREAM + "</Port>\n"
                + " <TimeZone>" + data.setting("time.zone.VN", "GMT+8").substring(4) + "</TimeZone>\n"   // its hours east of GMT
                + " <IndexList>" + http(Ports.CONFIG_HTTP, "/MobileApp/IndexList.aspx") + "</IndexList>\n"
                + " <StockList>" + http(Ports.CONFIG_HTTP, "/MobileApp/StockList.aspx") + "</StockList>\n"
                + "</ConfigInfoSvr>\n";
    }

    /**
     * The VN lists (WebResponseHandler): cmd=INDEX the indices with their exchange's number, cmd=WL a
     * list's members (the codes of the data file's "vn.list.&lt;item&gt;"),
     * cmd=NWL the watch list profiles (WatchProfileConfigHandler), one a list.
     */
    String vnList(String cmd, String item) {
        StringBuilder sb = new StringBuilder();
        if (cmd.equals("NWL")) {
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<WLProfiles>\n");
            for (String list : data.setting("vn.lists", "").split(",")) {
                if (list.isBlank()) continue;
                sb.append(" <WLProfile>\n  <ID>").append(Text.xml(list.trim())).append("</ID>\n  <Type>INDEX</Type>\n  <Name id=\"en\">")
                        .append(Text.xml(list.trim())).append("</Name>\n  <Symbols>").append(String.join(",", vnMembers(list.trim())))
                        .append("</Symbols>\n </WLProfile>\n");
            }
            return sb.append("</WLProfiles>\n").toString();
        }
        java.util.List<String> exchanges = new java.util.ArrayList<>();
        for (StubData.Instrument i : data.instrumentList()) {
            if (!exchanges.contains(i.exchange)) exchanges.add(i.exchange);
            if (cmd.equals("INDEX") && i.isIndex()) sb.append(i.symbol).append(',').append(exchanges.indexOf(i.exchange) + 1).append("\r\n");
        }
        if (cmd.equals("WL")) for (String m : vnMembers(item)) sb.append(m).append("\r\n");
        return sb.length() == 0 ? "NO_PROFILE" : sb.toString();
    }

    /** The VN stock list (WebResponseHandler.onSLStatus): a header, then code, record type, exchange number, name. */
    String vnStockList() {
        StringBuilder sb = new StringBuilder("CODE,TYPE,EXCHANGE,NAME\r\n");
        java.util.List<String> exchanges = new java.util.ArrayList<>();
        for (StubData.Instrument i : data.instrumentList()) {
            if (!exchanges.contains(i.exchange)) exchanges.add(i.exchange);
            if ("VND".equals(i.currency) && !i.isFutures() && !i.isIndex())
                sb.append(i.symbol).append(",1,").append(exchanges.indexOf(i.exchange) + 1).append(',').append(i.name).append("\r\n");
        }
        return sb.toString();
    }

    private java.util.List<String> vnMembers(String list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String code : data.setting("vn.list." + list, "").split(","))
            if (!code.isBlank()) out.add(code.trim());
        return out;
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
        // name, sort key, direction, chain, market (ProductCode: 1 HK stocks, 212 NYSE delayed, the US page's first)
        String[][] ranks = {{"Top gainers", "PCHG", "D", ".PG.HK", "1"}, {"Top losers", "PCHG", "A", ".PL.HK", "1"},
                {"Most active", "VOLUME", "D", ".AV.HK", "1"}, {"Top gainers", "PCHG", "D", ".PG.N", "212"}};
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        int page = 1;
        for (String[] r : ranks) {
            sb.append(" <Rank>\n  <Ric>").append(r[3]).append("</Ric>\n  <Page>").append(page++).append("</Page>\n")
                    // RankParser keeps a rank under its ExchangeID (ConfigLoader skips negative ones)
                    .append("  <ExchangeID>").append(r[4]).append("</ExchangeID>\n")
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
                + " <SrcName>\n  <Code>AFE</Code>\n  <SrcLang ID=\"en\">Test server</SrcLang>\n </SrcName>\n"
                + "</NewsConfig>\n";
    }

    /**
     * Index constituent configuration (GroupIndexHandler, GetConfig cmd=IC): one Index per index
     * instrument, grouped by exchange (a Group each); the first is the default (read only inside an Index).
     */
    String indexConfig() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        java.util.List<String> exchanges = new java.util.ArrayList<>();
        int page = 0;
        synchronized (data) {
            for (StubData.Instrument i : data.instruments.values()) {
                if (!i.isIndex()) continue;
                if (!exchanges.contains(i.exchange)) exchanges.add(i.exchange);
                sb.append(" <Index>\n");
                if (page++ == 0) sb.append("  <DefaultRic>").append(Text.xml(i.symbol)).append("</DefaultRic>\n");
                sb.append("  <Lang ID=\"en\">").append(Text.xml(i.name)).append("</Lang>\n  <Ric>").append(Text.xml(i.symbol))
                        .append("</Ric>\n  <GroupID>").append(exchanges.indexOf(i.exchange) + 1).append("</GroupID>\n  <Page>")
                        .append(page).append("</Page>\n </Index>\n");
            }
        }
        for (String exchange : exchanges)   // the groups (the index box's categories), named by their exchange
            sb.append(" <Group>\n  <Lang ID=\"en\">").append(Text.xml(exchange)).append("</Lang>\n  <GroupID>")
                    .append(exchanges.indexOf(exchange) + 1).append("</GroupID>\n </Group>\n");
        return sb.append("</Config>\n").toString();
    }

    /**
     * Fundamentals (FundamentalFragment.requestStatementUrl; WebResponseHandler.onMetricsRank reads it with
     * StatementHandler): the statement named by its report type, ID the ric asked for, LastUpdate the time sent in UTC
     * (WebResponseHandler reads it at offset 0, the page shows it in the market's zone); the company summary's
     * index constituent group (empty, the page dates the summary by it) and basic group, a caption row and a value
     * row computed from the instrument, another statement's group
     * the stock's rows of it in the data file (its column heads a header row). An unknown item or session gets nothing.
     */
    String fundamental(Map<String, String> p) {
        String ric = p.getOrDefault("ric", "");
        StubData.Instrument i = sessions.find(p.get("seckey")) == null ? null : chartItem(ric.replaceFirst("^/", ""));
        int type = parseInt(p.get("type"), -1);
        if (i == null || type < 0 || type >= REPORTS.length || REPORTS[type] == null) return "";
        String[] report = REPORTS[type];
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<").append(report[0]).append(" ID=\"")
                .append(Text.xml(ric)).append("\" LastUpdate=\"").append(Text.time("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis(), "GMT")).append("\">\n");
        if (type == 0) {
            String[][] basic;
            synchronized (data) {
                basic = new String[][]{{"Name", i.name}, {"Exchange", i.exchange}, {"Currency", i.currency},
                        {"Lot size", String.valueOf(i.lot)}, {"Previous close", Text.num(i.prevClose)}};
            }
            sb.append(" <GrpIC/>\n <GrpBasic>\n");
            for (int col = 0; col < 2; col++) {
                sb.append("  <Row>");
                for (String[] b : basic) sb.append("<Cell>").append(Text.xml(b[col])).append("</Cell>");
                sb.append("</Row>\n");
            }
            sb.append(" </GrpBasic>\n");
        } else {
            sb.append(" <").append(report[1]).append(">\n");
            for (String[] r : data.statementOf(i.symbol, report[0])) {
                sb.append("  <Row").append("H".equals(r[2]) ? " header=\"1\">" : ">");
                for (int c = 3; c < r.length; c++) sb.append("<Cell>").append(Text.xml(r[c])).append("</Cell>");
                sb.append("</Row>\n");
            }
            sb.append(" </").append(report[1]).append(">\n");
        }
        return sb.append("</").append(report[0]).append(">\n").toString();
    }

    /** Trade functions of the settings page (FunctionParser, GetConfig cmd=TradeEx). */
    String tradeFunctions() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<TradeFuncEx>\n");
        for (String[] f : data.functions)
            sb.append(" <Function>\n  <Lang ID=\"EN\">").append(Text.xml(f[0])).append("</Lang>\n  <Url>")
                    .append(Text.xml(f.length > 1 ? f[1] : "")).append("</Url>\n </Function>\n");
        return sb.append("</TradeFuncEx>\n").toString();
    }

    /**
     * News headlines (UrlBuilder.newsHeadlineUrl, HeadlineHandler): the data file's stories newest first, at most
     * max of them, older than from when it is given; none for an unknown session.
     */
    String newsHeadlines(Map<String, String> p) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        java.util.List<String[]> stories = new java.util.ArrayList<>(data.news);
        stories.sort((a, b) -> newsTime(f, b[1]).compareTo(newsTime(f, a[1])));
        String from = p.get("from");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<headlines companyid=\"\" categoryid=\"")
                .append(Text.xml(p.getOrDefault("categoryid", ""))).append("\">");
        int n = 0, max = parseInt(p.get("max"), 50);
        for (String[] s : sessions.find(p.get("seckey")) == null ? java.util.List.<String[]>of() : stories) {
            if (n >= max || from != null && !newsTime(f, s[1]).before(newsTime(f, from))) continue;
            n++;
            sb.append("<headline pnac=\"").append(Text.xml(s[0])).append("\" storydatetime=\"").append(Text.xml(s[1]))
                    .append("\"><bcasttext srccode=\"").append(Text.xml(s[2])).append('^').append(Text.xml(s[2])).append("\">")
                    .append(Text.xml(s[3])).append("</bcasttext></headline>");
        }
        return sb.append("</headlines>").toString();
    }

    /** One news story (UrlBuilder.newsStoryUrl, StoryHandler): status OK with its full text, NOTFOUND for an unknown id. */
    String newsStory(Map<String, String> p) {
        String id = p.getOrDefault("pnac", "");
        for (String[] s : data.news)
            if (s[0].equals(id))
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<story pnac=\"" + Text.xml(id) + "\" storydatetime=\"" + Text.xml(s[1])
                        + "\" status=\"OK\"><fulltext>" + Text.xml(s[4]) + "</fulltext></story>";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<story pnac=\"" + Text.xml(id) + "\" status=\"NOTFOUND\"></story>";
    }

    static java.util.Date newsTime(java.text.SimpleDateFormat f, String s) {
        try {
            return f.parse(s);
        } catch (java.text.ParseException e) {
            return new java.util.Date(0);
        }
    }

    /**
     * Stock lookup (UrlBuilder.stockLookupUrl, WebResponseHandler.onStockSearch): the data file's stocks
     * whose name holds the key or whose code is the key, from fromPos, pageSize of them.
     */
    String stockLookup(Map<String, String> p) {
        String key = p.getOrDefault("key", "").trim().toUpperCase(Locale.US);
        int from = Math.max(1, parseInt(p.get("fromPos"), 1)), size = parseInt(p.get("pageSize"), 50);
        java.util.List<StubData.Instrument> hits = new java.util.ArrayList<>();
        synchronized (data) {
            for (StubData.Instrument i : data.instruments.values())
                if ("S".equals(i.kind) && !key.isEmpty() && (i.name.toUpperCase(Locale.US).contains(key)
                        || i.code.equals(key.replaceFirst("^0+(?=.)", "")))) hits.add(i);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<stocklookup total=\"").append(hits.size()).append("\">");
        for (int n = from; n <= hits.size() && n < from + size; n++) {
            StubData.Instrument i = hits.get(n - 1);
            sb.append("<stock pos=\"").append(n).append("\"><code>").append(Text.xml(i.code)).append("</code><item>")
                    .append(Text.xml(i.symbol)).append("</item><name>").append(Text.xml(i.name)).append("</name></stock>");
        }
        return sb.append("</stocklookup>").toString();
    }

    /** Code mapping (WebResponseHandler.onRicMapping): "trade code,quote symbol" where the two differ. */
    String ricMapping() {
        StringBuilder sb = new StringBuilder();
        synchronized (data) {
            for (StubData.Instrument i : data.instruments.values())
                if (!i.code.equals(i.symbol)) sb.append(i.code).append(',').append(i.symbol).append("\r\n");
        }
        return sb.toString();
    }

    /** Spread table (WebResponseHandler.onInfoSpread): "table code,price from,price to,tick" per band. */
    String spreadTable() {
        StringBuilder sb = new StringBuilder();
        for (String[] r : data.spreads) sb.append(String.join(",", r)).append("\r\n");
        return sb.toString();
    }

    /**
     * Broker queue names (WebResponseHandler.onBrokerList): English, traditional and simplified
     * Chinese name, then the broker numbers that share them.
     */
    String brokerNames() {
        StringBuilder sb = new StringBuilder();
        for (String[] b : data.brokers) {
            if (b.length < 4 || b[3].isEmpty()) continue;
            String zh = b.length > 2 ? b[2] : b[1];
            sb.append(b[1]).append(',').append(zh).append(',').append(zh).append(',')
                    .append(String.join(",", b[3].split("\\s+"))).append("\r\n");
        }
        return sb.toString();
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

    // ---- chart data (the chart pages: mobile/chart.aspx, mobile/ssTS1Proxy.aspx) ----

    /** One price bar of the computed history; day is its (last) trading day at midnight, market time. */
    public static final class Bar {
        public java.util.Calendar day;
        public double open, high, low, close, volume;
    }

    /** The instrument a chart request names: its quote symbol with or without leading zeros, or its trade code. */
    StubData.Instrument chartItem(String item) {
        StubData.Instrument i = data.instrument(item);
        if (i != null || item == null) return i;
        String key = item.replaceFirst("^0+(?=.)", "");
        synchronized (data) {
            for (StubData.Instrument x : data.instruments.values())
                if (x.symbol.replaceFirst("^0+(?=.)", "").equalsIgnoreCase(key)) return x;
        }
        return null;
    }

    /** The instrument of a chart request made under an info session this server issued, else null; a leading "/" (delayed quote) names the same item. */
    StubData.Instrument chartRequest(Map<String, String> p) {
        String key = p.containsKey("SecKey") ? p.get("SecKey") : p.get("seckey"), item = p.get("item");
        return sessions.find(key) == null ? null : chartItem(item == null ? null : item.replaceFirst("^/", ""));
    }

    /**
     * Daily bars of the weekdays in the last 'days' calendar days before today (market time). They are walked
     * backwards from the previous close by a random walk seeded from quote.seed and the symbol, so the bar n
     * days back has the same prices whatever the range asked for.
     */
    public java.util.List<Bar> dailyBars(StubData.Instrument i, int days) {
        java.util.Calendar day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"), Locale.US);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        java.util.Random r = new java.util.Random(Long.parseLong(data.setting("quote.seed", "42")) * 31 + i.symbol.hashCode());
        double tick = i.tick > 0 ? i.tick : 0.01, close = i.prevClose;
        java.util.LinkedList<Bar> bars = new java.util.LinkedList<>();
        for (int n = 1; n <= days; n++) {
            day.add(java.util.Calendar.DAY_OF_YEAR, -1);
            int dow = day.get(java.util.Calendar.DAY_OF_WEEK);
            if (dow == java.util.Calendar.SATURDAY || dow == java.util.Calendar.SUNDAY) continue;
            Bar b = new Bar();
            b.day = (java.util.Calendar) day.clone();
            double prev = close / (1 + (r.nextDouble() - 0.5) * 0.04);
            b.close = StubData.round(Math.round(close / tick) * tick);
            b.open = StubData.round(Math.round(prev * (1 + (r.nextDouble() - 0.5) * 0.01) / tick) * tick);
            b.high = StubData.round(Math.ceil(Math.max(b.open, b.close) * (1 + r.nextDouble() * 0.01) / tick) * tick);
            b.low = StubData.round(Math.floor(Math.min(b.open, b.close) * (1 - r.nextDouble() * 0.01) / tick) * tick);
            b.volume = (double) i.lot * (20 + r.nextInt(400));
            bars.addFirst(b);
            close = prev;
        }
        return bars;
    }

    /** Bars of one week (Monday to Friday) or one calendar month each: first open, last close, extremes, summed volume. */
    static java.util.List<Bar> group(java.util.List<Bar> daily, boolean weeks) {
        java.util.List<Bar> out = new java.util.ArrayList<>();
        long key = Long.MIN_VALUE;
        Bar g = null;
        for (Bar b : daily) {
            long k = weeks ? ((b.day.getTimeInMillis() + 8 * 3600_000L) / 86400_000L + 3) / 7
                    : b.day.get(java.util.Calendar.YEAR) * 12L + b.day.get(java.util.Calendar.MONTH);
            if (g == null || k != key) {
                g = new Bar();
                g.open = b.open;
                g.high = b.high;
                g.low = b.low;
                out.add(g);
                key = k;
            }
            g.day = b.day;
            g.close = b.close;
            g.high = Math.max(g.high, b.high);
            g.low = Math.min(g.low, b.low);
            g.volume += b.volume;
        }
        return out;
    }

    static String chartDate(Bar b) {
        return Text.time("MM/dd/yyyy", b.day.getTimeInMillis());
    }

    /**
     * Price history (QuoteFragment.requestHistory; WebResponseHandler.onDateRecords reads it): a line
     * "MM/dd/yyyy,open,high,low,close,volume" per bar, daily over a year, weekly over two, monthly over five.
     * An unknown item or session gets no lines.
     */
    String history(Map<String, String> p) {
        StubData.Instrument i = chartRequest(p);
        if (i == null) return "";
        String period = p.getOrDefault("period", "D");
        java.util.List<Bar> bars = "M".equals(period) ? group(dailyBars(i, 5 * 365), false)
                : "W".equals(period) ? group(dailyBars(i, 2 * 365), true) : dailyBars(i, 365);
        StringBuilder sb = new StringBuilder();
        for (Bar b : bars)
            sb.append(chartDate(b)).append(',').append(Text.num(b.open)).append(',').append(Text.num(b.high)).append(',')
                    .append(Text.num(b.low)).append(',').append(Text.num(b.close)).append(',').append(Text.num(b.volume)).append('\n');
        return sb.toString();
    }

    /**
     * The trade-log page (UrlBuilder.timeAndSalesUrl, cmd=TRAN): the item's trades from sequence number seqno,
     * at most pagesize, one a line as WebResponseHandler.onStockPrices reads them: "item,seq,side,HH,mm,price,quantity",
     * with OMD=1 "item,seq,side,HH,mm,ss,price,quantity"; none for an unknown item or session.
     */
    String tradeLog(Map<String, String> p) {
        StubData.Instrument i = chartRequest(p);
        if (i == null) return "";
        java.util.List<String[]> trades = data.tradesOf(i.symbol);
        int from = Math.max(1, parseInt(p.get("seqno"), 1)), size = parseInt(p.get("pagesize"), 1000);
        boolean omd = "1".equals(p.get("OMD"));
        StringBuilder sb = new StringBuilder();
        for (int n = from; n <= trades.size() && n < from + size; n++) {
            String[] t = trades.get(n - 1), hms = t[1].split(":");
            sb.append(p.get("item")).append(',').append(n).append(',').append(t[4]).append(',').append(hms[0]).append(',').append(hms[1])
                    .append(omd ? "," + hms[2] : "").append(',').append(t[2]).append(',').append(t[3]).append('\n');
        }
        return sb.toString();
    }

    /** The latest bar of the chart's range (chart.aspx format=0; OhlcParser reads it); status ERROR for an unknown item or session. */
    String lastBar(Map<String, String> p) {
        StubData.Instrument i = chartRequest(p);
        java.util.List<Bar> bars = i == null ? null : dailyBars(i, Math.max(7, parseInt(p.get("dayrange"), 365)));
        if (bars == null) return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ts1 status=\"ERROR\"/>\n";
        Bar b = bars.get(bars.size() - 1);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ts1 status=\"OK\">\n <sample date=\"" + chartDate(b) + "\">\n"
                + "  <fid id=\"OPEN\">" + Text.num(b.open) + "</fid>\n  <fid id=\"HIGH\">" + Text.num(b.high) + "</fid>\n"
                + "  <fid id=\"LOW\">" + Text.num(b.low) + "</fid>\n  <fid id=\"CLOSE\">" + Text.num(b.close) + "</fid>\n"
                + "  <fid id=\"VOLUME\">" + Text.num(b.volume) + "</fid>\n </sample>\n</ts1>\n";
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Simple moving average of the closes over n bars; NaN until n bars are in. */
    static double[] sma(java.util.List<Bar> bars, int n) {
        double[] out = new double[bars.size()];
        double sum = 0;
        for (int k = 0; k < out.length; k++) {
            sum += bars.get(k).close - (k >= n ? bars.get(k - n).close : 0);
            out[k] = k + 1 >= n ? sum / n : Double.NaN;
        }
        return out;
    }

    /** Relative strength index of the closes over n bars (simple averages of gains and losses); NaN until n changes are in. */
    static double[] rsi(java.util.List<Bar> bars, int n) {
        double[] out = new double[bars.size()];
        double up = 0, down = 0;
        for (int k = 0; k < out.length; k++) {
            double d = k > 0 ? bars.get(k).close - bars.get(k - 1).close : 0;
            double o = k > n ? bars.get(k - n).close - bars.get(k - n - 1).close : 0;
            up += Math.max(d, 0) - Math.max(o, 0);
            down += Math.max(-d, 0) - Math.max(-o, 0);
            out[k] = k < n ? Double.NaN : up + down == 0 ? 50 : 100 * up / (up + down);
        }
        return out;
    }

    /** Colours of the chart image: background, axes, line, up, down, volume, moving averages 1-3, RSI (colorscheme 3 and 10 are dark). */
    static int[] chartColors(int scheme) {
        boolean dark = scheme == 3 || scheme == 10;
        return new int[]{dark ? 0x000000 : 0xFFFFFF, dark ? 0x808080 : 0x404040, 0x1E64C8, 0x00A000, 0xE00000, 0x7F7F7F,
                0xFF8C00, 0xC000C0, 0x00B4B4, 0x6060FF};
    }

    /**
     * The chart image (ChartFragment loads it into its image view): width x (height + volheight) pixels; the
     * price pane draws the range's daily bars as a close line (charttype 0), OHLC bars (1) or candlesticks (2),
     * with the ma/ma2/ma3 moving averages, over a grid on the price axis; the volume pane below draws the volume
     * bars and the rsi line (0 to 100). Null when the request names no known item, session or size.
     */
    byte[] chartImage(Map<String, String> p) {
        StubData.Instrument i = chartRequest(p);
        int w = parseInt(p.get("width"), 0), h = parseInt(p.get("height"), 0), vh = Math.max(0, parseInt(p.get("volheight"), 0));
        if (i == null || w < 40 || h < 40) return null;
        java.util.List<Bar> bars = dailyBars(i, Math.max(7, parseInt(p.get("dayrange"), 365)));
        int type = parseInt(p.get("charttype"), 0), n = bars.size();
        int[] c = chartColors(parseInt(p.get("colorscheme"), 0));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h + vh, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(c[0]));
        g.fillRect(0, 0, w, h + vh);
        // plot area: the price axis runs down the right edge
        int left = 4, right = w - 30, top = 4, bottom = h - 4;
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE, maxVol = 1;
        for (Bar b : bars) {
            lo = Math.min(lo, b.low);
            hi = Math.max(hi, b.high);
            maxVol = Math.max(maxVol, b.volume);
        }
        double pad = (hi - lo) * 0.05 + 1e-9, ylo = lo - pad, yhi = hi + pad, slot = (right - left) / (double) n;
        g.setColor(new java.awt.Color(c[1]));
        g.drawLine(right, top, right, bottom);
        g.drawLine(left, bottom, right, bottom);
        double step = Math.pow(10, Math.floor(Math.log10((yhi - ylo) / 2)));
        for (double t = Math.ceil(ylo / step) * step; t <= yhi; t += step) {
            int y = (int) Math.round(bottom - (t - ylo) / (yhi - ylo) * (bottom - top));
            g.drawLine(right, y, right + 5, y);
        }
        for (int k = 0; k < n; k++) {
            Bar b = bars.get(k);
            int x = (int) (left + slot * (k + 0.5)), half = Math.max(1, (int) (slot * 0.35));
            int yo = py(b.open, ylo, yhi, top, bottom), yc = py(b.close, ylo, yhi, top, bottom);
            int yh = py(b.high, ylo, yhi, top, bottom), yl = py(b.low, ylo, yhi, top, bottom);
            if (type == 0) {
                if (k > 0) {
                    g.setColor(new java.awt.Color(c[2]));
                    g.drawLine((int) (left + slot * (k - 0.5)), py(bars.get(k - 1).close, ylo, yhi, top, bottom), x, yc);
                }
            } else {
                g.setColor(new java.awt.Color(b.close >= b.open ? c[3] : c[4]));
                g.drawLine(x, yh, x, yl);
                if (type == 1) {
                    g.drawLine(x - half, yo, x, yo);
                    g.drawLine(x, yc, x + half, yc);
                } else {
                    g.fillRect(x - half, Math.min(yo, yc), 2 * half + 1, Math.abs(yo - yc) + 1);
                }
            }
            if (vh > 0) {
                g.setColor(new java.awt.Color(c[5]));
                int top2 = h + (int) Math.round((vh - 2) * (1 - b.volume / maxVol));
                g.fillRect(x - half, top2, 2 * half + 1, h + vh - top2);
            }
        }
        String[] mas = {"ma", "ma2", "ma3", "rsi"};
        for (int m = 0; m < mas.length; m++) {
            int period = parseInt(p.get(mas[m]), 0);
            if (period <= 0 || (m == 3 && vh <= 0)) continue;
            double[] v = m == 3 ? rsi(bars, period) : sma(bars, period);
            g.setColor(new java.awt.Color(c[6 + m]));
            for (int k = 1; k < n; k++) {
                if (Double.isNaN(v[k - 1])) continue;
                int x0 = (int) (left + slot * (k - 0.5)), x1 = (int) (left + slot * (k + 0.5));
                if (m == 3)
                    g.drawLine(x0, h + (int) ((vh - 1) * (1 - v[k - 1] / 100)), x1, h + (int) ((vh - 1) * (1 - v[k] / 100)));
                else
                    g.drawLine(x0, py(v[k - 1], ylo, yhi, top, bottom), x1, py(v[k], ylo, yhi, top, bottom));
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (IOException e) {
            return null;
        }
        return png.toByteArray();
    }

    static int py(double v, double lo, double hi, int top, int bottom) {
        return (int) Math.round(bottom - (v - lo) / (hi - lo) * (bottom - top));
    }
}
