package app.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.config.AppSettings;
import app.config.loader.UrlBuilder;
import app.data.context.Quote;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ScreenMode;
import app.galratix.chart.ChartType;
import app.galratix.chart.QuotePeriod;
import app.ui.BaseApplication;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServers;

/**
 * The image chart page against the replacement server: the chart request's last bar fills the OHLCV line, the
 * chart image drawn for the symbol, type and range comes back into the image view, and the settings panel's
 * type and range taps ask for a new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class, qualifiers = "w800dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartFragmentServerTest {
    StubServers servers;

    @Before
    public void start() throws Exception {
        servers = new StubServers();
        servers.start();
    }

    @After
    public void stop() {
        servers.stop();
    }

    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(done.getAsBoolean());
    }

    /** Columns of the image holding a candle's colour, counted in runs: one run a candle. */
    public static int candles(Bitmap b) {
        int runs = 0;
        boolean in = false;
        for (int x = 0; x < b.getWidth(); x++) {
            boolean hit = false;
            for (int y = 0; y < b.getHeight() && !hit; y++) {
                int c = b.getPixel(x, y) & 0xFFFFFF;
                hit = c == 0x00A000 || c == 0xE00000;
            }
            if (hit && !in) runs++;
            in = hit;
        }
        return runs;
    }

    static boolean has(Bitmap b, int rgb) {
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if ((b.getPixel(x, y) & 0xFFFFFF) == rgb) return true;
        return false;
    }

    @Test
    public void chartPageShowsServerBarAndImageAndSettingsRedraw() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseApplication.topActivity = activity;
        BaseApplication.currentActivity = activity;
        BaseApplication.uiHandler = activity;
        // the tablet build (devicetype TABLET): its chart sends the settings' moving averages and RSI too
        AppSettings.getInstance().deviceSize = DeviceType.Tablet;
        app.uiNavigator.initInfoFeed();
        // as the logins leave them (this test runs neither): the info session's key (key 1387 of the info login's SM
        // record) and the chart host (the trade config's OpenAccURL)
        UrlBuilder.sessionState.sessionKey = servers.sessions.issue("IN", servers.data.accounts.get("demo"));
        UrlBuilder urls = UrlBuilder.getInstance();
        urls.chartHost = urls.mainHost;

        ChartFragment page = (ChartFragment) app.themeManager.createPage(DeepLinkTarget.Chart, ScreenMode.Phone, true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        page.refreshing = false;
        page.setQuote(new Quote("0005.HK"));
        page.refreshChartImage();
        waitFor(() -> page.chartBitmap != null && !page.refreshing);

        // the last bar is the previous weekday's, closing at the instrument's previous close (62.00 in the data file)
        assertEquals(62.0, page.lastBar.close, 1e-9);
        assertTrue(page.lastBar.low <= Math.min(page.lastBar.open, page.lastBar.close) && page.lastBar.high >= page.lastBar.close);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.US);
        do day.add(Calendar.DAY_OF_YEAR, -1); while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        Calendar got = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.US);
        got.setTime(page.lastBar.time);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), got.get(Calendar.DAY_OF_YEAR));
        assertTrue(page.views.ohlcvLabel.getText().toString().contains("62"));

        // the image is the size asked for and shows the year's candles, up and down
        Bitmap year = page.chartBitmap;
        assertEquals((int) (page.views.chartImage.getWidth() * 0.8), year.getWidth());
        assertTrue(has(year, 0x00A000) && has(year, 0xE00000));
        assertFalse(has(year, 0x1E64C8));

        // settings: one month of candles, one a weekday
        page.typeMenu.views.oneMonthView.performClick();
        assertEquals(QuotePeriod.OneMonth, page.range);
        waitFor(() -> page.chartBitmap != null && page.chartBitmap != year && !page.refreshing);
        Bitmap month = page.chartBitmap;
        int weekdays = 0;
        Calendar d = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.US);
        for (int n = 0; n < 30; n++) {
            d.add(Calendar.DAY_OF_YEAR, -1);
            if (d.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && d.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) weekdays++;
        }
        assertEquals(weekdays, candles(month));

        // settings (opened from the page, showing its type): a line of the closes instead of candles
        page.views.settingButton.performClick();
        page.typeMenu.views.lineView.performClick();
        assertEquals(ChartType.Line, page.chartType);
        waitFor(() -> page.chartBitmap != null && page.chartBitmap != month && !page.refreshing);
        Bitmap line = page.chartBitmap;
        assertTrue(has(line, 0x1E64C8));
        assertEquals(0, candles(line));

        // settings: the first moving average over 5 days instead of 10 starts 5 bars earlier
        int ma10 = firstX(line, 0xFF8C00);
        page.typeMenu.views.ma1View.performClick();
        page.numpad.setValue(5);
        page.numpad.views.confirmButton.performClick();
        assertEquals(5, page.topMargin);
        waitFor(() -> page.chartBitmap != null && page.chartBitmap != line && !page.refreshing);
        Bitmap ma5 = page.chartBitmap;
        assertTrue(firstX(ma5, 0xFF8C00) < ma10);

        // settings: an emptied RSI period (the pad shows 0 as empty) takes the RSI line off
        assertTrue(has(ma5, 0x6060FF));
        page.typeMenu.views.rsiView.performClick();
        page.numpad.setValue(0);
        page.numpad.views.confirmButton.performClick();
        assertEquals(Integer.MIN_VALUE, page.leftMargin);
        waitFor(() -> page.chartBitmap != null && page.chartBitmap != ma5 && !page.refreshing);
        assertFalse(has(page.chartBitmap, 0x6060FF));
        assertTrue(has(page.chartBitmap, 0xFF8C00));
    }

    static int firstX(Bitmap b, int rgb) {
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if ((b.getPixel(x, y) & 0xFFFFFF) == rgb) return x;
        return Integer.MAX_VALUE;
    }
}
