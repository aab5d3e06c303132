package app.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import c.a.b.u2.b.chart.ChartFragment;
import app.ui.ViewIds;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The full-screen chart after the login: with a quote loaded on the root's quote page, turning the phone to
 * landscape puts the page's c.a.b.u2.b.chart.ChartFragment over the screen with the quote's daily candles (today's last);
 * turning it upright again takes the overlay away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's own TLS client for the https history request
public class FullChartRotationTest {

    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void landscapeShowsTheQuotesChartFullScreen() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // the root's own quote page (each quote page turns its own chart full screen)
        QuoteFragment page = (QuoteFragment) app.themeManager.pages.stream().filter(p -> p instanceof QuoteFragment).findFirst().get();
        page.loadSymbol("0700.HK", false);
        assertTrue("quote", LoggedInStart.idleUntil(20, () -> page.quote != null && "700.HK".equals(page.quote.code)));

        app.appState.setOrientation(1);   // upright, then turned sideways (what the root's OrientationListener reports)
        LoggedInStart.idle(1);
        app.appState.setOrientation(2);
        ChartFragment full = page.chartFragment;
        UCChartMiniView chart = page.detailFragment.views.chartView;
        assertTrue("full chart", LoggedInStart.idleUntil(30, () -> full.isResumed() && chart.isShown() && full.miniData != null && !chart.loading
                && chart.candleData != null && chart.candleData.getCount() > 200));
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.frame_Overlay).getVisibility());
        assertSame(full.getView(), chart.getParent());
        assertSame(page.quote, full.chartData);
        // the history ends at the server's previous close of 0700.HK; today's candle, from the quote, follows it
        assertEquals(380.0, ((Number) chart.candleData.getCloseValues().get(chart.candleData.getCount() - 2)).doubleValue(), 1e-9);

        app.appState.setOrientation(1);
        assertTrue("overlay stays", LoggedInStart.idleUntil(10, () -> root.findViewById(ViewIds.frame_Overlay).getVisibility() != View.VISIBLE));
    }
}
