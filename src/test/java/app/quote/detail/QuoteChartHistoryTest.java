package app.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.field.ChartInterval;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.config.loader.UrlBuilder;
import app.data.context.Quote;
import app.field.ConnectionState;
import stubs.StubServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The quote page's price chart: its own history request (https to the info host) brings the
 * server's daily bars, one candle a weekday of the past year, and the week interval brings two years of weekly bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's own TLS client for the https history request
public class QuoteChartHistoryTest {

    StubServers servers;

    @After
    public void stop() {
        if (servers != null) servers.stop();
    }

    @Test
    public void historyRepliesBecomeTheChartsCandles() throws Exception {
        servers = new StubServers();
        servers.start();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // the state the info login leaves: connected, and its session key signs the chart requests (key 1387
        // of the info login's SM record; this test runs no info login)
        UrlBuilder.sessionState.sessionKey = servers.sessions.issue("IN", servers.data.accounts.get("demo"));
        app.session.connStateD = ConnectionState.Connected;
        QuoteFragment page = (QuoteFragment) app.themeManager.createPage(DeepLinkTarget.Quote, ScreenMode.None, true);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LoggedInStart.idle(1);   // the pager makes its pages' views
        page.setQuote(new Quote("0005.HK"));

        UCChartMiniView chart = page.detailFragment.views.chartView;
        page.detailFragment.onValueClick(chart, ChartInterval.Day);
        int weekdays = 0;
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.US);
        for (int n = 0; n < 365; n++) {
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) weekdays++;
        }
        int days = weekdays;
        assertTrue("daily candles", LoggedInStart.idleUntil(30, () -> chart.candleData != null && chart.candleData.getCount() == days));
        // the last candle closes at the previous close (62.00 in the data file)
        assertEquals(62.0, ((Number) chart.candleData.getCloseValues().get(days - 1)).doubleValue(), 1e-9);

        page.detailFragment.onValueClick(chart, ChartInterval.Week);
        assertTrue("weekly candles", LoggedInStart.idleUntil(30, () -> chart.candleData.getCount() >= 104 && chart.candleData.getCount() <= 106));
    }
}
