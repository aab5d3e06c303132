package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.SessionState;
import app.config.loader.ConfigLoader;
import app.model2.Shortcut;
import app.trade.sync.NetworkManager;
import com.taltelin.mobilecore.AppDelegate;

/**
 * The app's config requests (NetworkManager.requestConfigs, requestTradeServer) against the
 * replacement config server: each page is fetched by the app's web client and parsed by its handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class ConfigPagesTest {
    private StubServers servers;
    private NetworkManager network;

    @Before
    public void setUp() throws Exception {
        servers = new StubServers();
        servers.start();
        network = ((AppDelegate) RuntimeEnvironment.getApplication()).uiNavigator;
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void infoTradeNewsAndServerConfigsAndBrokerListArriveFromTheServer() throws Exception {
        SessionState s = ConfigLoader.dataCache;
        s.tradePeriods.clear();
        s.ranks.clear();
        s.newsGroups.clear();
        s.pMetricsCatCfgs.clear();
        s.pMetricsRankCfgs.clear();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        network.config.initPaths();          // as the splash does; the broker list is kept under the files path
        network.requestConfigs(true);
        network.requestBrokerList(false);
        assertNotNull("info config", await(() -> s.tradePeriods.size() == 2));
        assertNotNull("trade config", await(() -> s.ranks.get((short) 1)));
        assertEquals(3, s.ranks.get((short) 1).size());
        assertNotNull("news config", await(() -> s.newsGroups.size() == 2));
        // the forced reload cleared the config host; with a plain host there, as AppDelegate.setServerEnvironment
        // sets it, the next round asks for the metrics page
        network.urls.configHost = Ports.HOST + ":" + Ports.CONFIG_HTTP;
        network.requestConfigs(false);
        assertNotNull("metrics config", await(() -> s.pMetricsRankCfgs.size() == 3));
        assertEquals(1, s.pMetricsCatCfgs.size());

        Shortcut broker = await(() -> network.brokerList.findOrCreateEntry("DEMO", false));
        assertNotNull("broker list", broker);
        assertEquals("http://127.0.0.1:18080", broker.url);

        network.connStatus.brokerId = "DEMO";
        network.connStatus.connStateI = app.field.ConnectionState.Disconnected;   // as a retry leaves it
        network.requestTradeServer(true);
        assertNotNull("server config", await(() -> "http://127.0.0.1:18082/g2/login".equals(ConfigLoader.serverConfig.sessionUrl)));
        assertEquals("http://127.0.0.1:18082/g2/request", ConfigLoader.serverConfig.profileHost);
    }
}
