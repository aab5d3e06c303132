/*
 * Starts the stub servers and uses the app's NetworkManager to log in to the G2FF gateway, then
 * checks orders, margin and price subscriptions. login puts the state, name and password in
 * connStatus, runs G2FFConnectTask on the test thread and returns network.g2ffStream. send
 * registers a pending request, sends its JSON, waits until the controller drops that request, and
 * then reads the newest order the server recorded for F1001. Waits go through
 * ConfigPagesTest.await, which idles the main looper and polls up to 600 times, 50 ms apart.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.request.BaseRequest;
import app.field.ConnectionState;
import app.field.OrderSide;
import app.format.TradeRequests;
import app.g2ff.ctrl.GatewayController;
import app.g2ff.ctrl.SessionState;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.trade.order.OrderRecord;
import app.trade.sync.LoginStatus;
import app.trade.sync.NetworkManager;
import app.ui.G2FFConnectTask;
import com.taltelin.mobilecore.AppDelegate;
import stubs.data.StubData;

/**
 * The app's G2FF session (G2FFConnectTask, GatewayController) against the replacement futures
 * gateway: the login completes with the rebuild, an order add is answered to its request, and a sell that
 * closes part of a long position is placed with the margin mostly in use.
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
        // g2ffStream may still be null when no login ran.
        if (network.g2ffStream != null) network.g2ffStream.disconnect();
    }

    private GatewayController login(String password) {
        network.connStatus.connStateC = ConnectionState.Connecting;
        network.connStatus.g2ffLoginName = "demo";
        network.connStatus.g2ffPassword = password;
        // The task is run directly rather than scheduled, so login returns only after it has
        // finished.
        new G2FFConnectTask((AppDelegate) RuntimeEnvironment.getApplication()).run();
        return network.g2ffStream;
    }

    @Test
    public void loginThenAnOrderAddIsAnswered() throws Exception {
        GatewayController gateway = login("demo123");
        assertNotNull("login", ConfigPagesTest.await(() -> gateway.state == SessionState.Connected));

        // The order is a buy of 2 at 17400; the server's stored order must carry the same quantity
        // and price.
        StubData.Order placed = send(gateway, TradeRequests.newOrder("F1001", OrderSide.Buy, "04", "HSIZ5", 17400, 2, false, ""));
        assertEquals(2, placed.qty);
        assertEquals(17400, placed.price, 1e-9);
    }

    /** Sends an order as the ticket sends it (WatchlistFragment.sendG2FFRequest); the gateway's newest order once answered. */
    private StubData.Order send(GatewayController gateway, Message order) throws Exception {
        // The pending entry's orderId becomes the message seqNo, so the gateway's answer removes
        // that same entry from requests.
        OrderRecord pending = gateway.allocateRequest(network.allocateRequestId(null), order.type);
        order.seqNo = pending.orderId;
        assertTrue(gateway.connection.send(gateway.buildRequestJson(order)));
        // The request disappearing from requests means it was answered; until then await keeps
        // polling.
        assertNotNull("answer", ConfigPagesTest.await(() -> !gateway.requests.containsKey(pending.orderId)));
        List<StubData.Order> orders = servers.data.ordersOf("F1001");
        // The last element of ordersOf is taken as the newest order.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void aSellThatClosesPartOfALongAsksNoMargin() throws Exception {
        GatewayController gateway = login("demo123");
        assertNotNull("login", ConfigPagesTest.await(() -> gateway.state == SessionState.Connected));
        // F1001 holds 2 HSIc1 (17540, multiplier 50, margin rate 0.1); 3 more leave less than 2 contracts' margin
        assertEquals(StubData.FILLED, servers.data.place("F1001", "HSIc1", true, 0, 3, true, "2").status);
        // Two new contracts at 17000 would need 2 × 17000 × 50 × 0.1 = 170000 of margin; buying
        // power is below that.
        assertTrue(servers.data.buyingPower(servers.data.accountOf("F1001"), true) < 2 * 17000 * 50 * 0.1);

        StubData.Order sell = send(gateway, TradeRequests.newOrder("F1001", OrderSide.Sell, "04", "HSIZ5", 17000, 2, false, ""));
        // sell.reason is used as the failure message if the order is not filled.
        assertEquals(sell.reason, StubData.FILLED, sell.status);
        // The holding drops from 5 to 3, so the sell of 2 reduced the long position.
        assertEquals(3, servers.data.holding("F1001", "HSIc1", false).qty);
    }

    /** Two pages subscribe HSIc1's prices through sendG2FFRequest; one unsubscribes: the other's subscription stays counted. */
    @Test
    public void aPriceThatAnotherPageHoldsStaysSubscribed() throws Exception {
        GatewayController gateway = login("demo123");
        // Subscriptions wait until both the gateway session and connStateC are connected.
        assertNotNull("login", ConfigPagesTest.await(() -> gateway.state == SessionState.Connected
                && network.connStatus.connStateC == ConnectionState.Connected));
        app.velvobex.VelvoBexFragment page = new app.velvobex.VelvoBexFragment();
        app.norsalio.WorkspaceController controller = new app.norsalio.WorkspaceController();
        // The page's controller sends through this test's NetworkManager.
        controller.services.network = network;
        page.controller = controller;
        ArrayList<String> hsi = new ArrayList<>(List.of("HSIc1"));
        page.sendG2FFRequest(TradeRequests.subscribePrices(hsi, false), new BaseRequest(""));
        page.sendG2FFRequest(TradeRequests.subscribePrices(hsi, false), new BaseRequest(""));
        page.sendG2FFRequest(TradeRequests.unsubscribePrices(hsi), new BaseRequest(""));
        // Two subscriptions minus one unsubscription leave a count of 1 for MarketPrice under
        // HSIc1.
        assertEquals("HSIc1 subscriptions counted after one unsubscription", 1, ((HashMap) gateway.requestTable.entries.get("HSIc1")).get(MessageType.MarketPrice));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LinkedBlockingQueue<LoginStatus> results = new LinkedBlockingQueue<>();
        // The listener queues every status it reports; poll waits up to 10 seconds for the first
        // one.
        network.listener = (status, message, detail) -> results.add(status);
        GatewayController gateway = login("wrong");
        // a refused login reads as no permission or as a failed login, by the app's platform
        LoginStatus result = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result == LoginStatus.ERR_G2FFNoPermission || result == LoginStatus.ERR_G2FFLoginFail);
        // After the refusal the controller's state is still None.
        assertEquals(SessionState.None, gateway.state);
    }
}
