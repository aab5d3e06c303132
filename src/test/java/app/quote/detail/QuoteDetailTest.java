package app.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.Quote;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/** The phone quote page loads a symbol from the info stream and hands the quote to its detail panel, whose pair views take a warrant's or CBBC's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class QuoteDetailTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    private static double number(String text) {
        try { return Double.parseDouble(text.replace(",", "")); } catch (NumberFormatException e) { return Double.NaN; }
    }

    @Test
    public void theLoadedQuoteReachesTheDetailPanel() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Phone);
        page.loadSymbol("0700.HK", false);
        // the detail panel shows the quote's last (the quote follows the stream, so both are read together)
        assertTrue(LoggedInStart.idleUntil(20, () -> page.quote != null && page.newsFragment.quote == page.quote
                && page.quote.nominal == number(page.newsFragment.views.priceLabel.getText().toString())));
        assertEquals("700.HK", page.quote.code); // realtime: the demo user's package (444) is realtime
        assertEquals("TENCENT", page.quote.getDisplayName(app.common.language.Language.English)); // no * (a delayed quote's mark)
        // a warrant's pair views take the warrant pages, a CBBC's the CBBC pages
        QuoteDetailFragment detail = page.newsFragment;
        Quote derivative = new Quote("12345.HK");
        derivative.recType = 2;
        derivative.cbbcType = 11;
        detail.bindQuote(derivative);
        assertEquals(ProductKind.WarrantL, detail.views.pairViewL.pageType);
        assertEquals(ProductKind.WarrantR, detail.views.pairViewR.pageType);
        derivative.cbbcType = 13;
        detail.bindQuote(derivative);
        assertEquals(ProductKind.CBBCL, detail.views.pairViewL.pageType);
        assertEquals(ProductKind.CBBCR, detail.views.pairViewR.pageType);
    }
}
