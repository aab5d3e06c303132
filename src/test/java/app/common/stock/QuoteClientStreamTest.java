/*
 * Runs the app's info stream against locally started stub servers. setUp points the manager at the
 * stub host and quote port, gives it its own settings on the login screen, and opens the stream.
 * Each test then logs in and waits on one queue, where the login listener puts statuses and
 * onQuoteData puts records. The helpers poll that queue with a timeout and skip events of the
 * other kind, so each test has to read statuses and records in the order they arrive. tearDown
 * stops the servers, drops the listener and logs the client out.
 */
package app.common.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.AppSettings;
import app.field.AppScreen;
import app.net2.DataRecord;
import app.trade.sync.LoginStatus;
import app.trade.sync.NetworkManager;
import com.taltelin.mobilecore.AppDelegate;
import stubs.Ports;
import stubs.StubServers;

/**
 * The info/quote stream as the app opens it (NetworkManager.setupInfoStream, QuoteClient.login)
 * against the replacement quote server: the manager reports the login result to its login
 * listener, and the stream's records reach the manager's onQuoteData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class QuoteClientStreamTest {

    /** The app's manager; it notes each record the stream hands it, then handles it as usual. */
    public static class Recorder extends NetworkManager {
        /**
         * Filled from the stream's record callback and from the login listener, and polled by the
         * test thread; the blocking queue lets the test wait with a timeout.
         */
        final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Override
        public void onQuoteData(QuoteClient client, DataRecord packet) {
            // Queued before the usual handling runs, so the record is seen even if that handling
            // fails.
            events.add(packet);
            super.onQuoteData(client, packet);
        }
    }

    private StubServers servers;
    private QuoteClient client;
    private Recorder network;

    @Before
    public void setUp() throws Exception {
        servers = new StubServers();
        servers.start();
        network = new Recorder();
        // Login results share the queue with records, so nextStatus skips records and nextRecord
        // skips statuses.
        network.listener = (status, message, detail) -> network.events.add(status);
        // The stub server's host and quote port, set before the stream is set up.
        network.urls.newsHost = Ports.HOST;
        network.urls.quotePort = Ports.QUOTE_STREAM;
        // the login screen's refusal, on settings of its own (an earlier test's threads may still move the shared ones to the main view)
        network.config = new AppSettings();
        network.config.screen = AppScreen.Login;
        network.setupInfoStream();
        // The client the tests drive is the one the manager created, so its records reach
        // Recorder.
        client = network.infoStream;
    }

    @After
    public void tearDown() {
        servers.stop();
        // Cleared before logout, so statuses raised by the logout do not reach the queue.
        network.listener = null;
        client.logout();
    }

    private LoginStatus nextStatus() throws InterruptedException {
        // Waits up to 10 seconds for each event; any records polled on the way are lost, and null
        // means that no status came within one wait.
        for (Object e; (e = network.events.poll(10, TimeUnit.SECONDS)) != null; )
            if (e instanceof LoginStatus) return (LoginStatus) e;
        return null;
    }

    private DataRecord nextRecord(String label, app.net2.RequestType type) throws InterruptedException {
        // Waits up to 15 seconds for each event; statuses and records of another label or request
        // type are dropped, so a snapshot must be read before the update that follows it.
        for (Object e; (e = network.events.poll(15, TimeUnit.SECONDS)) != null; )
            if (e instanceof DataRecord && label.equals(((DataRecord) e).label) && ((DataRecord) e).requestType == type)
                return (DataRecord) e;
        return null;
    }

    @Test
    public void loginThenSnapshotAndUpdatesArriveThenLogout() throws Exception {
        // login returns true even for a wrong password (see wrongPasswordIsRefused), so the
        // outcome is read from the status queue.
        assertTrue(client.login(LoginType.Password, "demo", "demo123", "test/1.0", null));
        assertEquals(LoginStatus.OK_InfoLogin, nextStatus());
        assertEquals(ConnState.Connected, client.state);

        assertTrue(client.subscribeList(new ArrayList(Arrays.asList("0005.HK")), 5, 1, false));
        // The first record for the symbol is the Retrieval snapshot; field 3 holds the name that
        // the stub data gives the symbol.
        DataRecord snapshot = nextRecord("0005.HK", app.net2.RequestType.Retrieval);
        assertNotNull(snapshot);
        assertEquals("HSBC HOLDINGS", snapshot.stringAt(3, false));
        // A later Update record for the same symbol must carry key 6.
        DataRecord update = nextRecord("0005.HK", app.net2.RequestType.Update);
        assertNotNull(update);
        assertTrue(update.hasKey(6));

        client.logout();
        // tearDown calls logout again on this client after it is already back in Init.
        assertEquals(ConnState.Init, client.state);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertTrue(client.login(LoginType.Password, "demo", "wrong", "test/1.0", null));
        // The stub refuses the password, and the manager reports ERR_InfoLoginFail through the
        // same listener.
        assertEquals(LoginStatus.ERR_InfoLoginFail, nextStatus());
    }
}
