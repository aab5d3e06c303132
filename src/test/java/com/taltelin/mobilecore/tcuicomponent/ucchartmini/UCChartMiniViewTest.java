package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.data.context.Bar;
import app.field.ChartInterval;
import app.field.TechIndicator;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.ui.BaseApplication;
import c.a.b.u2.b.chart.ChartFragment;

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

/** The mini price chart: daily bars of the chart request become candles, volume and SMA lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class UCChartMiniViewTest {
    UCChartMiniView view;
    final ArrayList<Bar> bars = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseApplication.topActivity = activity;
        BaseApplication.currentActivity = activity;
        BaseApplication.uiHandler = activity;
        view = new UCChartMiniView(activity, null);
        view.setPeriods(new ArrayList<>(Arrays.asList(ChartInterval.Day, ChartInterval.Week, ChartInterval.Month)), ChartInterval.Day);
        // as the chart reply's rows come in (date,open,high,low,close,volume), oldest first
        for (int i = 0; i < 10; i++) {
            Bar b = new Bar(new Date(1704067200000L + i * 86400000L));
            b.setOpen(10 + i);
            b.setHigh(12 + i);
            b.setLow(9 + i);
            b.setClose(11 + i);
            b.setVolume(1000 * (i + 1));
            bars.add(b);
        }
        view.loadPeriod(ChartInterval.Day, bars);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void replyBarsBecomeCandlesAndVolume() {
        assertEquals(10, view.candleData.getCount());
        assertEquals(10, view.volumeData.getCount());
        assertEquals(bars.get(0), view.barItems.get(0));
        assertTrue(view.tickSurface.getRenderableSeries().contains(view.candleSeries));
        assertEquals("dd/MM", ((chart.axis2.AxisBase) view.dateAxis).getTitle());
        // the newest bar is shown in the title
        assertTrue(view.viewHolder.titleView.getText().toString().contains(ValueFormat.formatValue(QuoteField.Nominal, Double.valueOf(20))));

        // choosing Month rebuilds the chart for month bars
        view.onItemClick(view, 2);
        assertEquals(ChartInterval.Month, view.period);
        assertEquals(0, view.candleData.getCount());
        assertEquals("M/yyyy", ((chart.axis2.AxisBase) view.dateAxis).getTitle());
    }

    @Test
    public void smaSettingDrawsMovingAverage() {
        ChartFragment fragment = new ChartFragment();
        fragment.views.chartView = view;
        fragment.chartConfig.period1 = 3;
        fragment.updateChartIndicators(TechIndicator.SMA);
        Date last = bars.get(9).tradeTime;
        assertEquals((20 + 19 + 18) / 3.0, view.smaIndicators.sma1.getValue(last), 1e-9);

        fragment.updateChartIndicators(TechIndicator.RSI);
        assertTrue(Double.isNaN(view.smaIndicators.sma1.getValue(last)));
    }
}
