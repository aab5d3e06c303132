package app.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.field.ChartInterval;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The quote page's price chart after the app's login: its own history request (https to the info host, for the
 * realtime code of a user with HK realtime) brings the server's daily bars, one candle a weekday of the past year,
 * then today's candle from the quote (its trade date is later than the last bar), and the week interval brings two years of weekly bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's own TLS client for the https history request
public class QuoteChartHistoryTest {

    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void historyRepliesBecomeTheChartsCandles() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Phone);
        page.loadSymbol("0005.HK", false);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.quote != null));
        // the demo user's package is realtime: the chart asks for the realtime code's history
        assertEquals("5.HK", page.quote.code);

        UCChartMiniView chart = page.detailFragment.views.chartView;
        page.detailFragment.onValueClick(chart, ChartInterval.Day);
        int weekdays = 0;
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.US);
        for (int n = 0; n < 365; n++) {
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) weekdays++;
        }
        int days = weekdays;
        assertTrue("daily candles", LoggedInStart.idleUntil(30, () -> chart.candleData != null && chart.candleData.getCount() == days + 1));
        // the last bar of the history closes at the previous close (62.00 in the data file)
        assertEquals(62.0, ((Number) chart.candleData.getCloseValues().get(days - 1)).doubleValue(), 1e-9);

        page.detailFragment.onValueClick(chart, ChartInterval.Week);
        assertTrue("weekly candles", LoggedInStart.idleUntil(30, () -> chart.candleData.getCount() >= 104 && chart.candleData.getCount() <= 106));
    }
}
