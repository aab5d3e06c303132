package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubs.data.StubData;
import stubs.g2.G2Gateway;
import stubs.g2ff.G2ffGateway;
import stubs.http.ConfigServer;
import stubs.quote.QuoteStreamServer;

/**
 * Replacement servers for testing (not the broker's servers): starts, on 127.0.0.1, the config
 * HTTP pages, the info/quote stream, the G2 trade gateway and the G2FF futures gateway (ports in
 * {@link Ports}), all sharing the state read from the data file (default: the stub-data.txt
 * resource, else stubs/data/stub-data.txt). Quotes move and heartbeats go out on a timer.
 * Run: {@code java -cp <classes> stubs.StubServers [data file]}; it stops on Ctrl-C, on a line
 * "stop" on standard input, or when {@link #stop()} is called.
 */
public final class StubServers {
    public final StubData data;
    public final Sessions sessions = new Sessions();
    public final ConfigServer config;
    public final QuoteStreamServer quotes;
    public final G2Gateway g2;
    public final G2ffGateway g2ff;
    private ScheduledExecutorService timer;
    private static final String RUNNING = "stubs.StubServers.running";
    private final Runnable stopper = this::stop;

    public StubServers(StubData data) {
        this.data = data;
        config = new ConfigServer(data, sessions);
        quotes = new QuoteStreamServer(data, sessions);
        g2 = new G2Gateway(data, sessions);
        config.gateway = g2;
        g2ff = new G2ffGateway(data, sessions);
    }

    /** Servers over the shipped data file. */
    public StubServers() throws IOException {
        this(load(null));
    }

    public static StubData load(String path) throws IOException {
        InputStream in = path != null ? new FileInputStream(path) : StubServers.class.getResourceAsStream("/stub-data.txt");
        if (in == null) in = new FileInputStream("stubs/data/stub-data.txt");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return StubData.load(r);
        }
    }

    public synchronized void start() throws Exception {
        // One set per process: a set an earlier test left running here (in any class loader) is stopped first.
        Object earlier = System.getProperties().get(RUNNING);
        if (earlier instanceof Runnable) ((Runnable) earlier).run();
        // The ports are fixed; while another run on this machine holds them, wait (up to 3 minutes) for them.
        for (long end = System.currentTimeMillis() + 180_000; ; ) {
            try {
                config.start(Ports.CONFIG_HTTP);
                quotes.start(Ports.QUOTE_STREAM);
                g2.start(Ports.G2_GATEWAY);
                g2ff.start(Ports.G2FF_GATEWAY);
                break;
            } catch (java.net.BindException e) {
                stop();
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(250);
            }
        }
        System.getProperties().put(RUNNING, stopper);
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-timer");
            t.setDaemon(true);
            return t;
        });
        long tick = Long.parseLong(data.setting("quote.tickSeconds", "3"));
        long beat = Long.parseLong(data.setting("heartbeat.seconds", "10"));
        timer.scheduleAtFixedRate(data::tick, tick, tick, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(() -> {
            quotes.heartbeat();
            g2.heartbeatAll();
            g2ff.heartbeat();
        }, beat, beat, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        System.getProperties().remove(RUNNING, stopper);
        if (timer != null) timer.shutdownNow();
        timer = null;
        g2ff.stop();
        g2.stop();
        quotes.stop();
        config.stop();
    }

    public static void main(String[] args) throws Exception {
        StubServers s = new StubServers(load(args.length > 0 ? args[0] : null));
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("replacement servers (for testing) on " + Ports.HOST + ": config " + Ports.CONFIG_HTTP + ", quote stream "
                + Ports.QUOTE_STREAM + ", G2 " + Ports.G2_GATEWAY + ", G2FF " + Ports.G2FF_GATEWAY + "; type stop to end");
        java.io.BufferedReader in = new java.io.BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            // keep serving
        }
        if (line != null) {
            s.stop();
        } else {
            // no console (started in the background): serve until killed
            Thread.currentThread().join();
        }
    }
}
