package app.derivatives.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.field.OrderSide;
import app.format.TradeRequests;
import app.g2ff.ctrl.GatewayController;
import app.net.conn.Connection;
import app.trade.enums.Message;
import app.trade.sync.NetworkManager;
import com.taltelin.mobilecore.AppDelegate;
import stubs.Ports;
import stubs.StubServers;
import stubs.data.StubData;

/**
 * A futures order as the ticket sends it (TradeRequests.newOrder) through the app's G2FF gateway
 * controller, logged in the way G2FFConnectTask logs in, reaches the replacement futures gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class FuturesGatewayOrderTest {
    private StubServers servers;
    private GatewayController gateway;

    @Before
    public void setUp() throws Exception {
        servers = new StubServers();
        servers.start();
    }

    @After
    public void tearDown() {
        if (gateway != null) gateway.disconnect();
        servers.stop();
    }

    static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void futuresOrderReachesTheFuturesGateway() throws Exception {
        NetworkManager network = ((AppDelegate) RuntimeEnvironment.getApplication()).uiNavigator;
        network.urls.backupUrl = Ports.HOST;
        network.urls.tradePort = Ports.G2FF_GATEWAY;
        network.setupG2ff();
        gateway = network.g2ffStream;
        // The controller's RequestTimeoutTask ticks first as it is built; a tick still under way when the login
        // starts reads Send with the default lastLoginTime and disconnects. Its timer runs one task after another.
        CountDownLatch firstTick = new CountDownLatch(1);
        gateway.heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                firstTick.countDown();
            }
        }, 0);
        assertTrue(firstTick.await(30, TimeUnit.SECONDS));
        gateway.custodianId = "demo";
        gateway.password = "demo123";
        gateway.connection = new Connection();
        gateway.connection.controller = gateway;
        // As G2FFConnectTask sets them, before the socket thread starts, so that the login reply finds Send.
        gateway.lastLoginTime = app.compat.StringUtils.now();
        gateway.loginRequestId = 0;
        gateway.state = app.g2ff.ctrl.SessionState.Send;
        gateway.connection.open(gateway.host, gateway.port);
        assertNotNull("no G2FF login", await(() -> gateway.state == app.g2ff.ctrl.SessionState.Connected));

        Message order = TradeRequests.newOrder("F1001", OrderSide.Buy, "01", "HSIZ5", 17000, 1, false, null);
        order.seqNo = gateway.allocateRequest(1, order.type).orderId;
        assertTrue(gateway.connection.send(gateway.buildRequestJson(order)));

        StubData.Order placed = await(() -> servers.data.ordersOf("F1001").stream().findFirst().orElse(null));
        assertNotNull("the futures gateway got no order", placed);
        assertEquals(1, placed.qty);
        assertEquals(17000, placed.price, 1e-9);
        assertTrue(placed.buy);
    }
}
