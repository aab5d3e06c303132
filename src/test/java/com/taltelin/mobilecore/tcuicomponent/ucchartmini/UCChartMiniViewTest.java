/*
 * Builds a 600 by 500 chart view in a real activity, feeds it twenty daily bars through the app's
 * own reply handler and chart fragment, and checks what gets drawn. setUp turns a CSV string into
 * an ItemRecord with WebResponseHandler.onDateRecords, and a WatchlistFragment whose onResponse
 * override keeps it in reply. The fragment then takes that reply and refreshes the chart, and the
 * main looper is idled before the view is measured and laid out. Both tests read the view's axes,
 * render pass data and exported bitmap, and share the view, fragment and reply fields that setUp
 * fills.
 */
package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.cache.request.RequestBase;
import app.chart.axis.tickcalc.TickCalculatorBase;
import app.chart.renderpass.data.OhlcRenderPassData;
import app.chart.renderpass.data.XyRenderPassData;
import app.data.context.Bar;
import app.field.ChartInterval;
import app.field.TechIndicator;
import app.format.StockHelper;
import app.model2.record.ItemRecord;
import app.model2.record.RootRecord;
import app.order.OrderItem;
import app.trade.sync.WebResponseHandler;
import app.ui.BaseApplication;
import app.ui.ThemeKey;
import app.ui.bottombar.WatchlistFragment;
import c.a.b.u2.b.chart.ChartFragment;
import chart.axis2.AxisBase;
import core.collections.DoubleList;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The price chart: the chart request's daily bars become candles on axes fitted to them; the SMA setting adds its line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UCChartMiniViewTest {
    FragmentActivity activity;
    UCChartMiniView view;
    ChartFragment fragment;
    ItemRecord reply;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The static BaseApplication activity and handler fields point at the test activity before
        // the view and handlers below are created.
        BaseApplication.topActivity = activity;
        BaseApplication.currentActivity = activity;
        BaseApplication.uiHandler = activity;
        view = new UCChartMiniView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The same 600 by 500 size is used again for the explicit measure and layout at the end of
        // setUp.
        root.addView(view, new FrameLayout.LayoutParams(600, 500));
        fragment = new ChartFragment();
        // The fragment is given this view before updateTimeframeOptions, so the later refresh
        // draws into it.
        fragment.views.chartView = view;
        fragment.updateTimeframeOptions();

        // the chart request's reply (date,open,high,low,close,volume a row) goes through the app's reply handler
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Even rows rise and odd rows fall: row 0 opens at 10 and closes at 11.5, and row 1
            // opens at 11 and closes at 10.5.
            double open = 10 + i, close = i % 2 == 0 ? open + 1.5 : open - 0.5;
            // High is open + 2 and low is open - 1, so over the 20 rows prices span 9 (row 0's
            // low) to 31 (row 19's high); the day field runs 01 to 20 and the volume is 1000 times
            // the row number.
            csv.append(String.format("01/%02d/2024,%s,%s,%s,%s,%d\n", i + 1, open, open + 2, open - 1, close, 1000 * (i + 1)));
        }
        WatchlistFragment page = new WatchlistFragment() {
            @Override
            public void onResponse(RootRecord record) {
                reply = (ItemRecord) record;
            }
        };
        // selectedIndex is set to the same 7 as the request's priority below; assertNotNull(reply)
        // confirms the record reached this page.
        page.selectedIndex = 7;
        ((BaseApplication) BaseApplication.appContext).themeManager.pages.add(page);
        RequestBase request = new RequestBase();
        request.priority = 7;
        request.setSingleValue("00005.HK", true);
        // ChartInterval.Day in the payload marks the rows as daily bars.
        request.payload = ChartInterval.Day;
        // OrderItem carries the CSV bytes; if no record arrives at onResponse, setUp fails here.
        new WebResponseHandler().onDateRecords(new OrderItem(1, csv.toString().getBytes(StandardCharsets.UTF_8), 0, null), request);
        assertNotNull(reply);

        // as the quote page hands the reply to its chart; the resumed fragment then refreshes the chart
        fragment.onPopoverArgsChanged(reply, false);
        fragment.refreshMiniChart();
        // Idling for 2 seconds lets work posted by the refresh run before any test reads the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 500);
    }

    @Test
    public void replyBarsAreDrawnAsCandlesOnFittedAxes() {
        // One candle for each of the 20 CSV rows.
        assertEquals(20, view.candleData.getCount());
        Bitmap bitmap = view.tickSurface.exportToBitmap();

        // the axes fit the bars: all 20 positions, prices 9 to 31 plus the axis's 5% and 10% margins
        AxisBase price = (AxisBase) view.priceAxis, date = (AxisBase) view.dateAxis;
        // Lower bound: the data range is 31 - 9 = 22, and 9 - 0.05 × 22 = 7.9.
        assertEquals(7.9, price.getVisibleRange().getValue(), 1e-9);
        // Upper bound: 31 + 0.1 × 22 = 33.2.
        assertEquals(33.2, price.getVisibleRange().getY(), 1e-9);
        // The date axis covers bar indices 0 to 19.
        assertTrue(date.getVisibleRange().getValue() < 0.1 && date.getVisibleRange().getY() > 19);
        DoubleList ticks = ((TickCalculatorBase) price.tickProvider).tickBuffers.majorTicks;
        // With a step of 10, the range 7.9 to 33.2 holds ticks at 10, 20 and 30.
        assertEquals(3, ticks.size);
        assertEquals(10.0, ticks.get(0), 0);
        assertEquals(30.0, ticks.get(2), 0);

        // left to right in date order, higher prices higher up, each candle's body in its up or down colour
        OhlcRenderPassData pass = (OhlcRenderPassData) view.candleSeries.renderPassData;
        // Here yValues holds each candle's x pixel, which is why it is used as the bitmap x below.
        assertEquals(20, pass.yValues.size);
        int up = StockHelper.getThemeColor(ThemeKey.BGCOLOR_POSITIVE), down = StockHelper.getThemeColor(ThemeKey.BGCOLOR_NEGATIVE);
        for (int i = 0; i < 20; i++) {
            if (i > 0) assertTrue(pass.yValues.get(i) > pass.yValues.get(i - 1));
            // Pixel y grows downward, so a high price has a smaller index than its low.
            assertTrue(pass.highIndices.get(i) < pass.lowIndices.get(i));
            boolean filled = false;
            // The sample column is 3 pixels right of the candle's x position.
            int x = Math.round(pass.yValues.get(i) + 3);
            // The scan runs strictly between the open and close rows, skipping both edges; a body
            // is 1.5 price units tall on up bars and 0.5 on down bars.
            for (int y = (int) Math.min(pass.openIndices.get(i), pass.closeIndices.get(i)) + 1; y < Math.max(pass.openIndices.get(i), pass.closeIndices.get(i)); y++) {
                // A single pixel in the column matching the expected colour is enough: up for even
                // rows, down for odd rows.
                filled |= bitmap.getPixel(x, y) == (i % 2 == 0 ? up : down);
            }
            assertTrue("candle " + i, filled);
        }
    }

    @Test
    public void smaSettingAddsItsLine() {
        // The pass data object is taken before the setting changes; the checks below read this
        // same object.
        XyRenderPassData sma = (XyRenderPassData) view.smaIndicators.sma1.chartPane.renderPassData;
        fragment.chartConfig.period1 = 3;
        fragment.updateChartIndicators(TechIndicator.SMA);
        view.tickSurface.exportToBitmap();
        // a 3-bar average drawn through the last bar's mean close
        Bar last = (Bar) reply.items.get(19);
        // Closes of rows 17, 18 and 19 are 26.5, 29.5 and 28.5, so the mean is 84.5 / 3 ≈ 28.1667.
        double mean = (26.5 + 29.5 + 28.5) / 3;
        assertEquals(mean, view.smaIndicators.sma1.getValue(last.tradeTime), 1e-9);
        // All 20 bars have an entry, even though the first two lack a full 3-bar window.
        assertEquals(20, sma.yValues.size);
        // The line's pixel y at the last bar must match where the price axis maps the mean, within
        // 0.01 pixel.
        assertEquals(((AxisBase) view.priceAxis).getTransform().dataToPixel(mean), sma.yBuffer.get(19), 0.01f);

        // another indicator turns the SMA off: no line left to draw
        fragment.updateChartIndicators(TechIndicator.RSI);
        view.tickSurface.exportToBitmap();
        assertTrue(Double.isNaN(view.smaIndicators.sma1.getValue(last.tradeTime)));
        assertEquals(0, view.smaIndicators.sma1.dataSeries.getCount());
    }
}
