package app.common.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net2.DataRecord;
import app.trade.sync.NetworkManager;
import stubs.Ports;
import stubs.StubServers;

/** The info/quote stream client against the replacement quote server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class QuoteClientStreamTest {

    /** Takes the two stream callbacks the client hands to its manager. */
    public static class Recorder extends NetworkManager {
        static final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Override
        public void onQuoteStatus(QuoteClient client, ResultCode status, String text, DataRecord packet) {
            events.add(status);
        }

        @Override
        public void onQuoteData(QuoteClient client, DataRecord packet) {
            events.add(packet);
        }
    }

    private StubServers servers;
    private QuoteClient client;
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        Recorder.events.clear();
        servers = new StubServers();
        servers.start();
        // the manager's constructor wires the whole running app; the client needs only its callbacks
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        recorder = (Recorder) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Recorder.class);
        client = new QuoteClient(null, "127.0.0.1", Ports.QUOTE_STREAM);
        client.listener = recorder;
    }

    @After
    public void tearDown() {
        client.logout();
        servers.stop();
    }

    private ResultCode nextStatus() throws InterruptedException {
        for (Object e; (e = Recorder.events.poll(10, TimeUnit.SECONDS)) != null; )
            if (e instanceof ResultCode) return (ResultCode) e;
        return null;
    }

    private DataRecord nextRecord(String label, app.net2.RequestType type) throws InterruptedException {
        for (Object e; (e = Recorder.events.poll(15, TimeUnit.SECONDS)) != null; )
            if (e instanceof DataRecord && label.equals(((DataRecord) e).label) && ((DataRecord) e).requestType == type)
                return (DataRecord) e;
        return null;
    }

    @Test
    public void loginWaitsForTheSecurityKeyThenSnapshotAndUpdatesArrive() throws Exception {
        assertTrue(client.login(LoginType.Password, "demo", "demo123", "test/1.0", null));
        assertEquals(ResultCode.LOGIN_SUCCESS, nextStatus());
        assertEquals(ConnState.Connected, client.state);

        assertTrue(client.subscribeList(new ArrayList(Arrays.asList("0005.HK")), 5, 1, false));
        DataRecord snapshot = nextRecord("0005.HK", app.net2.RequestType.Retrieval);
        assertNotNull(snapshot);
        assertEquals("HSBC HOLDINGS", snapshot.stringAt(3, false));
        DataRecord update = nextRecord("0005.HK", app.net2.RequestType.Update);
        assertNotNull(update);
        assertTrue(update.hasKey(6));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheClientResets() throws Exception {
        assertTrue(client.login(LoginType.Password, "demo", "wrong", "test/1.0", null));
        assertEquals(ResultCode.ERR_LOGIN_FAIL, nextStatus());
        assertEquals(ConnState.Init, client.state);
    }
}
