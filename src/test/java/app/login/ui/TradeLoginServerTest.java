/*
 * Drives NetworkManager's G2 login directly, without the UI. setUp starts the stub servers, turns
 * each listener callback into a "status|message|code" string in a queue, and loads the config
 * fetched from the config stub over HTTP, which must succeed before any connect. One test polls
 * the stream's state until it is connected and then disconnects; the other reads the refusal from
 * the queue. tearDown stops the servers after each test.
 */
package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltelin.mobilecore.AppDelegate;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.loader.ConfigLoader;
import app.field.ConnectionState;
import app.g2ff.core.ConnState;
import app.trade.sync.NetworkManager;
import stubs.Ports;
import stubs.StubServers;

/**
 * The G2 trade login of the app (server config, encrypted login, reply parsing) against the
 * replacement gateway: demo/demo123 opens a session, a wrong password brings the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TradeLoginServerTest {
    private StubServers servers;
    private NetworkManager network;
    /**
     * A blocking queue lets the refusal test wait, with a timeout, for a callback that may arrive
     * later.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    /** Starts the servers, waiting (bounded) while another run still holds the fixed ports. */
    static StubServers startServers() throws Exception {
        for (long end = System.currentTimeMillis() + 120000; ; ) {
            StubServers s = new StubServers();
            try {
                s.start();
                return s;
            } catch (BindException e) {
                // The failed instance is stopped so any port it did bind is released before the
                // next try, 500 ms later; after 120 s the BindException is rethrown.
                s.stop();
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        servers = startServers();
        network = ((AppDelegate) RuntimeEnvironment.getApplication()).uiNavigator;
        network.listener = (status, message, code) -> results.add(status + "|" + message + "|" + code);
        byte[] config;
        try (InputStream in = new URL("http://" + Ports.HOST + ":" + Ports.CONFIG_HTTP + "/productresource/getserverconfig.jsp").openStream()) {
            config = in.readAllBytes();
        }
        assertTrue(ConfigLoader.loadSystemConfig(config, true));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void rightPasswordOpensASessionAndLogoutEndsIt() throws Exception {
        assertTrue(network.connectG2("demo", "demo123", null));
        // Polls at most 150 times at 100 ms, about 15 s in all.
        for (int i = 0; i < 150 && network.g2Stream.connectionState != ConnState.Connected; i++)
            Thread.sleep(100);
        assertEquals(ConnState.Connected, network.g2Stream.connectionState);
        assertNotNull(network.g2Stream.sessionKey);

        network.disconnectG2();
        // Disconnecting drops the stream object and leaves the request connection Disconnected.
        assertNull(network.g2Stream);
        assertEquals(ConnectionState.Disconnected, network.connStatus.connStateA);
    }

    @Test
    public void wrongPasswordBringsTheServersRefusal() throws Exception {
        assertTrue(network.connectG2("demo", "wrong", null));
        // If no callback comes within 15 s, poll returns null, which fails this equality.
        assertEquals("ERR_InvalidPassword|Invalid password|SEW002", results.poll(15, TimeUnit.SECONDS));
        // A refusal leaves connStateA at End, unlike the Disconnected state a logout leaves.
        assertEquals(ConnectionState.End, network.connStatus.connStateA);
    }
}
