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

import app.account.model.Tagged;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.config.SessionState;
import app.config.loader.ConfigLoader;
import app.field.ModuleType;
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
        for (int i = 0; i < 600; i++) {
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
        assertEquals(3, s.pMetricsCatCfgs.size());   // the data file's stock exchanges: SEHK, HOSE, NYSE
        // the metrics picker finds the category and ranking of a "category^ranking" pair in them
        assertEquals("SEHK", s.findFrontCode("SEHK^VOLUMED", false).symbol);
        assertEquals("VOLUMED", s.findSecondCode("SEHK^VOLUMED", false).symbol);

        Shortcut broker = await(() -> network.brokerList.findOrCreateEntry("DEMO", false));
        assertNotNull("broker list", broker);
        assertEquals("http://127.0.0.1:18080", broker.url);

        network.connStatus.brokerId = "DEMO";
        network.requestTradeServer(true);   // the trade config state starts Disconnected, so it is asked for
        assertNotNull("server config", await(() -> "http://127.0.0.1:18082/g2/login".equals(ConfigLoader.serverConfig.sessionUrl)));
        assertEquals("http://127.0.0.1:18082/g2/request", ConfigLoader.serverConfig.profileHost);
    }

    @Test
    public void codeSpreadAndBrokerNameMappingsIndexesAndTradeFunctionsArrive() throws Exception {
        SessionState s = ConfigLoader.dataCache;
        network.connStatus.brokerId = null;                 // no trade server round (its reply replaces the config host)
        network.config.layoutType = ModuleType.Trade;       // the trade functions are asked for in the trade layout
        network.urls.configHost = Ports.HOST + ":" + Ports.CONFIG_HTTP;
        network.requestConfigs(true);
        assertNotNull("code mapping", await(() -> "0005.HK".equals(s.ricMappings.get("5"))));
        assertNotNull("spread table", await(() -> ConfigLoader.mainConfig.entries.get("01")));
        assertEquals(0.05, ConfigLoader.mainConfig.findTickSize("01", 62.35, false), 1e-9);
        LocalizedStrings broker = await(() -> (LocalizedStrings) s.brokerNames.get(8889));
        assertNotNull("broker names", broker);
        assertEquals("Demo Securities (test server)", broker.get(Language.English));
        assertNotNull("index config", await(() -> ".HSI".equals(s.defaultRic)));
        assertEquals(1, s.getGroupsByShort((short) 1).size());
        assertNotNull("trade functions", await(() -> s.tradeFunctions.size() == 1));
        assertEquals("Change Password", ((Tagged) s.tradeFunctions.get(0)).extras.get(Language.English));
    }
}
