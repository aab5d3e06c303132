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

import app.field.ConnectionState;
import app.field.OrderSide;
import app.format.TradeRequests;
import app.g2ff.ctrl.GatewayController;
import app.g2ff.ctrl.SessionState;
import app.trade.enums.Message;
import app.trade.order.OrderRecord;
import app.trade.sync.LoginStatus;
import app.trade.sync.NetworkManager;
import app.ui.G2FFConnectTask;
import com.taltelin.mobilecore.AppDelegate;
import stubs.data.StubData;

/**
 * The app's G2FF session (G2FFConnectTask, GatewayController) against the replacement futures
 * gateway: the login completes with the rebuild, and an order add is answered to its request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class FuturesGatewayTest {
    private StubServers servers;
    private NetworkManager network;

    @Before
    public void setUp() throws Exception {
        servers = new StubServers();
        servers.start();
        network = ((AppDelegate) RuntimeEnvironment.getApplication()).uiNavigator;
        // the futures config page's WebSocket address (ConfigLoader.loadFuturesConfig)
        network.urls.backupUrl = Ports.HOST;
        network.urls.tradePort = Ports.G2FF_GATEWAY;
    }

    @After
    public void tearDown() {
        servers.stop();
        if (network.g2ffStream != null) network.g2ffStream.disconnect();
    }

    private GatewayController login(String password) {
        network.connStatus.connStateC = ConnectionState.Connecting;
        network.connStatus.g2ffLoginName = "demo";
        network.connStatus.g2ffPassword = password;
        new G2FFConnectTask((AppDelegate) RuntimeEnvironment.getApplication()).run();
        return network.g2ffStream;
    }

    @Test
    public void loginThenAnOrderAddIsAnswered() throws Exception {
        GatewayController gateway = login("demo123");
        assertNotNull("login", ConfigPagesTest.await(() -> gateway.state == SessionState.Connected));

        // sent as the ticket sends it (WatchlistFragment.sendG2FFRequest)
        Message order = TradeRequests.newOrder("F1001", OrderSide.Buy, "04", "HSIZ5", 17400, 2, false, "");
        OrderRecord pending = gateway.allocateRequest(network.allocateRequestId(null), order.type);
        order.seqNo = pending.orderId;
        assertTrue(gateway.connection.send(gateway.buildRequestJson(order)));
        assertNotNull("answer", ConfigPagesTest.await(() -> !gateway.requests.containsKey(pending.orderId)));

        StubData.Order placed = servers.data.ordersOf("F1001").iterator().next();
        assertEquals(2, placed.qty);
        assertEquals(17400, placed.price, 1e-9);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LinkedBlockingQueue<LoginStatus> results = new LinkedBlockingQueue<>();
        network.listener = (status, message, detail) -> results.add(status);
        GatewayController gateway = login("wrong");
        // a refused login reads as no permission or as a failed login, by the app's platform
        LoginStatus result = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result == LoginStatus.ERR_G2FFNoPermission || result == LoginStatus.ERR_G2FFLoginFail);
        assertEquals(SessionState.None, gateway.state);
    }
}
