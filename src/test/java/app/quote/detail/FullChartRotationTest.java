package app.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.field.ChartInterval;
import app.config.loader.UrlBuilder;
import app.data.context.Quote;
import app.field.ConnectionState;
import org.robolectric.Robolectric;
import stubs.StubServers;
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
 * The full-screen chart: on the quote page's chart tab, turning the phone to landscape puts the page's
 * c.a.b.u2.b.chart.ChartFragment over the screen with the quote and the chart, which asks for and shows the server's
 * daily candles again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's own TLS client for the https history request
public class FullChartRotationTest {

    StubServers servers;

    @After
    public void stop() {
        if (servers != null) servers.stop();
    }

    @Test
    public void landscapeShowsTheQuotesChartFullScreen() throws Exception {
        servers = new StubServers();
        servers.start();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // the state the info login leaves (as in QuoteChartHistoryTest): connected, its session key signing the chart requests
        UrlBuilder.sessionState.sessionKey = servers.sessions.issue("IN", servers.data.accounts.get("demo"));
        app.session.connStateD = ConnectionState.Connected;
        // the root's own quote page (each quote page turns its own chart full screen: a second one would race it),
        // once the root's pager has its layouts (posted 1.5 s after the start)
        LoggedInStart.idleUntil(30, () -> app.themeManager.pages.stream().anyMatch(p -> p instanceof QuoteFragment));
        QuoteFragment page = (QuoteFragment) app.themeManager.pages.stream().filter(p -> p instanceof QuoteFragment).findFirst().get();
        assertEquals(1, app.themeManager.pages.stream().filter(p -> p instanceof QuoteFragment).count());
        page.setQuote(new Quote("0005.HK"));
        UCChartMiniView chart = page.detailFragment.views.chartView;
        page.detailFragment.onValueClick(chart, ChartInterval.Day);
        assertTrue("candles", LoggedInStart.idleUntil(30, () -> chart.candleData != null && chart.candleData.getCount() > 200 && !chart.loading));
        int candles = chart.candleData.getCount();

        app.appState.setOrientation(1);   // upright, then turned sideways (what the root's OrientationListener reports)
        LoggedInStart.idle(1);
        app.appState.setOrientation(2);
        ChartFragment full = page.chartFragment;
        // the final state: the full chart shown with the chart, the server's reply handed to it and its points added
        assertTrue("full chart", LoggedInStart.idleUntil(30, () -> full.isResumed() && chart.isShown() && full.miniData != null && !chart.loading));
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.frame_Overlay).getVisibility());
        assertSame(full, root.getSupportFragmentManager().findFragmentById(ViewIds.frame_Overlay));
        assertSame(full.getView(), chart.getParent());
        assertSame(page.quote, full.chartData);
        // the full chart asks for its first interval (Day) again: the same year of daily candles
        assertEquals(candles, chart.candleData.getCount());
        assertEquals(62.0, ((Number) chart.candleData.getCloseValues().get(candles - 1)).doubleValue(), 1e-9);
    }
}
