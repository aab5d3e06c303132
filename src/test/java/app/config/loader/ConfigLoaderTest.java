package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bundled config resources, read by their ConfigResources ids when no download came, fill the
 * session and the server settings the way the app starts up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class ConfigLoaderTest {

    @Test
    public void bundledConfigsFillTheSession() {
        assertTrue(ConfigLoader.loadIcConfig(null));
        SessionState s = ConfigLoader.dataCache;
        assertEquals("HSI.HI", s.defaultRic);
        assertEquals(1, s.groups.size());

        assertTrue(ConfigLoader.loadTrConfig(null));
        assertEquals(3, s.ranks.get((short) 1).size());

        assertTrue(ConfigLoader.loadFuturesConfig(null, true));
        assertEquals("127.0.0.1", ConfigLoader.serverConfig.backupUrl);
        assertEquals(18083, ConfigLoader.serverConfig.tradePort);
    }

    @Test
    public void emptyPayloadIsRejectedNotReplaced() {
        assertTrue(!ConfigLoader.loadFuturesConfig(new byte[0], false));
    }
}
