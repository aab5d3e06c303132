package app.equity.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.SessionState;
import app.field.BrokerCode;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The US equity info page after the login. Its markets follow the broker setting: the HK build's broker
 * (DEMO) is none of the demo brokers, so the page offers no US ranking; with the AFEDEMO broker set, a
 * user without the US package (the stub's 444) gets the delayed markets and the page opens the first
 * one's ranking (the stub's NYSE stocks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class EquityUsTest {

    private final BrokerCode broker = SessionState.getInstance().brokerCode;

    @After
    public void tearDown() {
        SessionState.getInstance().brokerCode = broker;
        MarketSession.stop();
    }

    @Test
    public void theDemoBrokersGetTheDelayedUsRankings() throws Exception {
        RootActivity root = MarketSession.start();
        EquityUsFragment other = MarketSession.host(root, DeepLinkTarget.EquityInfo, ScreenMode.US);
        assertTrue(LoggedInStart.idleUntil(5, () -> other.isResumed()));
        assertTrue(other.rankCodes.isEmpty());

        SessionState.getInstance().brokerCode = BrokerCode.AFEDEMO;
        EquityUsFragment page = MarketSession.host(root, DeepLinkTarget.EquityInfo, ScreenMode.US);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.currentList != null && page.adapter.items.size() == 2));
        assertEquals(Arrays.asList((short) 212, (short) 213, (short) 211), new ArrayList<>(page.rankCodes));
        assertEquals("/.PG.N", page.currentList.code);
        ArrayList<String> codes = new ArrayList<>(page.adapter.items);
        codes.sort(null);
        assertEquals(Arrays.asList("IBM.N", "KO.N"), codes);
    }
}
