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
 * server's snapshot binds the page's quote (a streaming user's page follows the session's quote)
 * and its bid/ask queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class QuoteHKStreamTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    /**
     * The page shows its quote's last, change and percent change against the server's previous
     * close, and the server's bid and ask one tick either side of that last (the server's prices move
     * every few seconds; the page follows its stream).
     */
    private static boolean shows(QuoteHKFragment page, StubData.Instrument i) {
        double last = page.quote.nominal, prev = i.prevClose;
        var v = page.views.priceChgView.viewHolder;
        return String.format(Locale.US, "%.2f", last).equals(v.lastView.getText().toString())
                && String.format(Locale.US, "%+.2f", last - prev).equals(v.changeView.getText().toString())
                && String.format(Locale.US, "%+.2f%%", (last - prev) * 100 / prev).equals(v.percentView.getText().toString())
                && number(page.views.valBid) == StubData.round(last - i.tick) && number(page.views.valAsk) == StubData.round(last + i.tick);
    }

    private static double number(android.widget.TextView view) {
        try { return Double.parseDouble(view.getText().toString().replace(",", "")); } catch (NumberFormatException e) { return Double.NaN; }
    }

    @Test
    public void snapshotBindsThePage() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteHKFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        page.setSymbol("0005.HK", false);
        StubData.Instrument hsbc = MarketSession.data().instrument("0005.HK");
        assertTrue(LoggedInStart.idleUntil(15, () -> page.quote != null && shows(page, hsbc)));
        assertEquals("5.HK", page.quote.code); // the demo user's package is realtime: the realtime stream
        assertNotEquals("", QuoteHKFragmentTest.volume(page));
        // the bid/ask queue: the server's levels, a tick apart from the page's last, with their sizes
        assertTrue(LoggedInStart.idleUntil(5, () -> queueShows(page, hsbc)));
    }

    private static boolean queueShows(QuoteHKFragment page, StubData.Instrument i) {
        var bid = page.views.orderQueueView;
        var ask = page.views.orderQueueViewAlt;
        if (bid.nominalViews.size() < 2 || ask.nominalViews.isEmpty()) return false;
        for (int k = 0; k < bid.nominalViews.size(); k++) {
            if (number((android.widget.TextView) bid.nominalViews.get(k)) != StubData.round(page.quote.nominal - i.tick * (k + 1))
                    || number((android.widget.TextView) bid.volumeViews.get(k)) != i.lot * (10 + 2 * k)
                    || number((android.widget.TextView) bid.changeViews.get(k)) != 1 + k % 4) return false;
        }
        return number((android.widget.TextView) ask.nominalViews.get(0)) == StubData.round(page.quote.nominal + i.tick)
                && number((android.widget.TextView) ask.volumeViews.get(0)) == i.lot * 8;
    }
}
