package c.a.b.u2.b.equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.StockCache;
import app.data.context.Quote;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

/**
 * The AH equity info page (EquityInfo, AH), made by the workspace after the login: its four sections
 * stand in the composite control, its balance boxes and index boxes hold the session's quotes of the
 * Connect quota balances and the A-share indices. (The stubs quote no A-share or Connect symbol.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class EquityAhInfoTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theBoxesHoldTheQuotasAndIndices() throws Exception {
        RootActivity root = MarketSession.start();
        EquityInfoFragment page = MarketSession.host(root, DeepLinkTarget.EquityInfo, ScreenMode.AH);
        EquityViewHolder h = page.holder;
        assertTrue(LoggedInStart.idleUntil(20, () -> h.priceBox6.dataContext != null));
        assertEquals(4, h.compCtrl.groups.size());
        String[] balances = {"NBDQBAL", ".SQUOTA.HS", "NBSZDQBAL", ".SQUOTA.HZ"};
        UCBalanceBoxView[] balanceBoxes = {h.balanceBox1, h.balanceBox2, h.balanceBox3, h.balanceBox4};
        for (int i = 0; i < 4; i++) assertBound(balances[i], balanceBoxes[i].dataContext);
        String[] indices = {"/.SSEA", "/.SSEC", "/.CSI300", ".SZSC1", ".SZS100", ".CHINEXTP"};
        UCPriceBoxView[] priceBoxes = {h.priceBox1, h.priceBox2, h.priceBox3, h.priceBox4, h.priceBox5, h.priceBox6};
        for (int i = 0; i < 6; i++) assertBound(indices[i], priceBoxes[i].dataContext);
    }

    private static void assertBound(String code, Quote quote) {
        assertEquals(code, quote.code);
        assertSame(StockCache.getInstance().getQuoteItem(code, false), quote);
    }
}
