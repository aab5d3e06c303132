package app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The HK quote page asks the info stream for a symbol through the workspace; the replacement quote
 * server's snapshot binds the page's quote (while the stream is up the page keeps a copy of it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class QuoteHKStreamTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    /** The page shows the server's current last, change, percent change, bid and ask (all move together). */
    private static boolean shows(QuoteHKFragment page, StubData data, StubData.Instrument i) {
        double last, prev, bid, ask;
        synchronized (data) { last = i.last; prev = i.prevClose; bid = i.bid(); ask = i.ask(); }
        var v = page.views.priceChgView.viewHolder;
        return String.format(Locale.US, "%.2f", last).equals(v.lastView.getText().toString())
                && String.format(Locale.US, "%+.2f", last - prev).equals(v.changeView.getText().toString())
                && String.format(Locale.US, "%+.2f%%", (last - prev) * 100 / prev).equals(v.percentView.getText().toString())
                && number(page.views.valBid) == bid && number(page.views.valAsk) == ask;
    }

    private static double number(android.widget.TextView view) {
        try { return Double.parseDouble(view.getText().toString().replace(",", "")); } catch (NumberFormatException e) { return Double.NaN; }
    }

    @Test
    public void snapshotBindsThePage() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteHKFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        page.setSymbol("0005.HK", false);
        // the labels show the server's current price (it moves every few seconds), change against its previous close
        StubData data = MarketSession.data();
        StubData.Instrument hsbc = data.instrument("0005.HK");
        assertTrue(LoggedInStart.idleUntil(15, () -> page.quote != null && shows(page, data, hsbc)));
        assertEquals("5.HK", page.quote.code);
        assertNotEquals("", page.views.valVolume.getText().toString());
    }
}
