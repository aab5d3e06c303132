package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.StockCache;
import app.field.ClientApp;
import app.field.Country;

/**
 * The VN build's start (mcc452): the broker's own app (no broker list) loads the info, trade and VN
 * configs that its login needs (AppDelegate.doLogin), the VN30 list with the server's members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class VnStartConfigTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void vnStartLoadsWhatItsLoginNeeds() throws Exception {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        LoggedInStart.loginScreen();                 // fails unless info, trade and VN configs are ready
        assertEquals(Country.VN, app.appState.region);
        assertEquals(ClientApp.None, app.appState.platform);
        assertTrue(app.isVnConfigReady());
        assertTrue(StockCache.getInstance().getQuoteItem("VN30IDX", false).ricList.contains("VNM"));
        assertTrue(StockCache.getInstance().getQuoteItem("HNX30IDX", false).ricList.contains("SHS"));
    }
}
