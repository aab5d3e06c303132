/*
 * Checks the rules under UCChartMiniView's price chart on a bare view: before each test a view is
 * built in a fresh FragmentActivity with the Day and Month periods, Day picked. Bars come from the
 * bar helper; loadPeriod's work is settled by idling the main looper two seconds before candleData
 * and barItems are read. A tooltip with no bars and the price axis's visible range are checked on
 * the same view.
 */
package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.buffer.DataPoint;
import app.chart.hittest.OhlcSeriesInfo;
import app.chart.tooltip.OhlcTooltip;
import app.data.context.Bar;
import app.field.ChartInterval;
import app.ui.BaseApplication;
import chart.axis2.AxisBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the price chart's drawing rests on: which bars are charted, how a bar is updated, which ranges an axis takes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class UCChartMiniViewRulesTest {
    UCChartMiniView view;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both statics point at this activity before the view is built in it.
        BaseApplication.topActivity = activity;
        BaseApplication.currentActivity = activity;
        view = new UCChartMiniView(activity, null);
        // Day sits at index 0 and Month at index 1; onItemClick(view, 1) below picks Month by that
        // index.
        view.setPeriods(new ArrayList<>(Arrays.asList(ChartInterval.Day, ChartInterval.Month)), ChartInterval.Day);
    }

    /**
     * Each day adds 86400000 ms, one day, to the fixed start; high is one above the larger price
     * and low one below the smaller, e.g. bar(0, 10, 11) gives high 12 and low 9.
     */
    static Bar bar(int day, double open, double close) {
        Bar b = new Bar(new Date(1704067200000L + day * 86400000L));
        b.setOpen(open);
        b.setHigh(Math.max(open, close) + 1);
        b.setLow(Math.min(open, close) - 1);
        b.setClose(close);
        b.setVolume(100);
        return b;
    }

    @Test
    public void barsWithoutPricesAreSkippedAndTheRestKeepDateOrder() {
        // bar(1, 0, 12) has an open of 0 and is dropped, leaving two candles with closes 11 and
        // 13.
        view.loadPeriod(ChartInterval.Day, new ArrayList<>(Arrays.asList(bar(0, 10, 11), bar(1, 0, 12), bar(2, 12, 13))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, view.candleData.getCount());
        assertEquals(11.0, view.barItems.get(0).close, 0);
        assertEquals(13.0, view.barItems.get(1).close, 0);

        // an update of a loaded bar with no open charts the close as its open
        Bar update = bar(2, 0, 14);
        // Same day as the second loaded bar, so it updates index 1; its open of 0 is replaced by
        // the close 14.
        view.updateBar(update);
        assertEquals(14.0, ((Number) view.candleData.getOpenValues().get(1)).doubleValue(), 0);

        // month bars are labelled by month
        view.onItemClick(view, 1);
        // After switching to Month the count is 0, since no month bars were loaded.
        assertEquals("M/yyyy", ((AxisBase) view.dateAxis).getTitle());
        assertEquals(0, view.candleData.getCount());
    }

    @Test
    public void aLoadWithNoBarListEndsTheLoading() {
        view.loadPeriod(ChartInterval.Day, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A null list still clears the loading flag, and no candles are charted.
        assertFalse(view.loading);
        assertEquals(0, view.candleData.getCount());
    }

    @Test
    public void barTooltipWithoutBarDataShowsItsFields() {
        OhlcTooltip tooltip = new OhlcTooltip(view.getContext(), new OhlcSeriesInfo(view.candleSeries));
        // Built with no bars loaded, the text must still name its fields.
        tooltip.buildOhlcText(new OhlcSeriesInfo(view.candleSeries));
        assertTrue(tooltip.getText().toString().contains("Open"));
    }

    @Test
    public void priceAxisRefusesAnEmptyOrInvertedRange() {
        DataPoint range = ((AxisBase) view.priceAxis).getVisibleRange();
        // Sets the range from 5 to 8; the empty (9, 9) and inverted (9, 7) calls below are
        // refused, so 5 and 8 stay.
        range.scaleBy(5, 8);
        assertEquals(5.0, range.getValue(), 0);
        range.scaleBy(9, 9);
        range.scaleBy(9, 7);
        assertEquals(5.0, range.getValue(), 0);
        assertEquals(8.0, range.getY(), 0);
    }
}
