/*
 * Starts the stub servers, points the G2 login, request and stream URLs at the G2 gateway port,
 * and sets up network.g2Stream before each test. The first test logs in and waits for a session
 * token, then requests C1001's stock holdings and polls PortfolioCache for the position with
 * subCode 5. It then connects the push stream and waits for connStateB to be Connected. The second
 * test logs in with a wrong password and expects ERR_InvalidPassword through the listener.
 * tearDown stops the servers, then disconnects the stream.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.model.Position;
import app.cache.request.BaseRequest;
import app.config.PortfolioCache;
import app.field.ConnectionState;
import app.field.Country;
import app.field.Exchange;
import app.format.RequestBuilder;
import app.trade.sync.LoginStatus;
import app.trade.sync.NetworkManager;
import com.taltelin.mobilecore.AppDelegate;

/**
 * The app's G2 session (SessionClient through NetworkManager) against the replacement G2 gateway:
 * the RSA-sealed login and its DESede reply, a PBE-sealed holdings request answered into the
 * portfolio cache, and the push stream's first frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TradeGatewayTest {
    private StubServers servers;
    private NetworkManager network;

    @Before
    public void setUp() throws Exception {
        servers = new StubServers();
        servers.start();
        network = ((AppDelegate) RuntimeEnvironment.getApplication()).uiNavigator;
        // the addresses the server config page gives (ConfigLoader.loadSystemConfig)
        String base = "http://" + Ports.HOST + ":" + Ports.G2_GATEWAY;
        network.urls.sessionUrl = base + "/g2/login";
        network.urls.profileHost = base + "/g2/request";
        network.urls.configHost = base + "/g2/stream";
        // setupG2Stream is called only after all three URLs point at the gateway.
        network.setupG2Stream();
    }

    @After
    public void tearDown() {
        servers.stop();
        network.g2Stream.disconnect();
    }

    @Test
    public void loginThenHoldingsAnsweredAndTheStreamPushes() throws Exception {
        assertTrue(network.g2Stream.sendLogin("demo", "demo123", null, null, 1, "F", 10));
        // Login counts as done once sessionToken is no longer empty.
        assertNotNull("login", ConfigPagesTest.await(() -> !network.g2Stream.sessionToken.isEmpty()));

        PortfolioCache cache = PortfolioCache.getInstance();
        assertTrue(network.sendG2Request(RequestBuilder.stockHolding("C1001", Country.HK, null, Exchange.None, null), new BaseRequest("C1001")));
        Position held = ConfigPagesTest.await(() -> {
            // The holdings list is read under its own lock; returning null makes await try again.
            synchronized (cache.stockHoldings) {
                for (Object p : cache.stockHoldings)
                    if ("5".equals(((Position) p).subCode)) return (Position) p;
            }
            return null;
        });
        assertNotNull("holdings", held);
        // The position found must belong to the account that was asked for.
        assertEquals("C1001", held.code);

        assertTrue(network.connectG2Stream());
        assertNotNull("stream", ConfigPagesTest.await(() -> network.connStatus.connStateB == ConnectionState.Connected));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LinkedBlockingQueue<LoginStatus> results = new LinkedBlockingQueue<>();
        network.listener = (status, message, detail) -> results.add(status);
        // connStateA is set to Disconnected before connectG2 is called.
        network.connStatus.connStateA = ConnectionState.Disconnected;
        assertTrue(network.connectG2("demo", "wrong", null));
        // The refusal must be reported within 10 seconds.
        assertEquals(LoginStatus.ERR_InvalidPassword, results.poll(10, TimeUnit.SECONDS));
        // After a refused login, no session token is kept.
        assertTrue(network.g2Stream.sessionToken.isEmpty());
    }
}
