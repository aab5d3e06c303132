package app.fundamental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.fundamental.view.FundamentalFragment;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The fundamentals page after the UI login: it takes its statement choices from the HK info configuration,
 * asks the config server for the company summary of the stock it loads, and shows the basic group's values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class FundamentalTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theCompanySummaryShowsTheStocksLotSize() throws Exception {
        RootActivity root = MarketSession.start();
        FundamentalFragment page = MarketSession.host(root, DeepLinkTarget.Fundamental, ScreenMode.Full);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows
        page.loadSymbol("0005.HK", false);

        StubData.Instrument hsbc = MarketSession.data().instrument("0005.HK");
        String lot = String.valueOf(hsbc.lot);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.views.basicValues.size() > 3
                && lot.equals(page.views.basicValues.get(3).getText().toString())));
        assertEquals("Lot size", page.views.basicCaptions.get(3).getText().toString());
        assertEquals(hsbc.name, page.views.basicValues.get(0).getText().toString());
    }
}
