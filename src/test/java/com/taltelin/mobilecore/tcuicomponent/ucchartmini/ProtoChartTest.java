package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import app.data.context.Bar;
import app.field.ChartInterval;
import app.ui.BaseApplication;
import chart.axis2.AxisBase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProtoChartTest {
    @Test
    public void proto() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseApplication.topActivity = a; BaseApplication.currentActivity = a; BaseApplication.uiHandler = a;
        UCChartMiniView v = new UCChartMiniView(a, null);
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        root.addView(v, new FrameLayout.LayoutParams(600, 500));
        v.setPeriods(new ArrayList<>(Arrays.asList(ChartInterval.Day, ChartInterval.Week, ChartInterval.Month)), ChartInterval.Day);
        ArrayList<Bar> bars = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Bar b = new Bar(new Date(1704067200000L + i * 86400000L));
            b.setOpen(10 + i); b.setHigh(12 + i); b.setLow(9 + i); b.setClose(i % 2 == 0 ? 11.5 + i : 9.5 + i); b.setVolume(1000 * (i + 1));
            bars.add(b);
        }
        v.loadPeriod(ChartInterval.Day, bars);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 500);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AxisBase p = (AxisBase) v.priceAxis;
        AxisBase d = (AxisBase) v.dateAxis;
        System.out.println("ids " + p.getTitleText() + " " + d.getTitleText() + " series " + v.candleSeries.getXAxisId() + " sel " + v.candleSeries.isSelected() + " anim " + v.candleSeries.isAnimated() + " xaxis " + v.candleSeries.getXAxis());
        app.attach.SurfaceAttachment att = (app.attach.SurfaceAttachment) v.tickSurface.getViewportManager();
        System.out.println("inuse att " + core.observable.SurfaceLease.isInUse(att) + " axis " + core.observable.SurfaceLease.isInUse(p) + " surf " + core.observable.SurfaceLease.isInUse(v.tickSurface));
        att.attach(v.priceAxis);
        System.out.println("after attach " + p.getVisibleRange().getMax() + ".." + p.getVisibleRange().getMin() + " " + p.getVisibleRange().getClass());
        Bitmap bm = v.tickSurface.a();
        System.out.println("first date " + d.getVisibleRange().getMax() + ".." + d.getVisibleRange().getMin() + " limit " + (d.attachedRange == null ? null : d.attachedRange.getMax() + ".." + d.attachedRange.getMin()));
        bm = v.tickSurface.a();
        app.buffer.DataPoint rc = p.getRangeClamped(true);
        System.out.println("upd " + p.getUpdateInfo() + " clamped " + (rc == null ? null : rc.getMin() + ".." + rc.getMax() + " def " + rc.isEmpty()));
        chart.render.category.RangeCalculator h = d.rangeHelper;
        System.out.println("helper " + h.getClass() + " surf " + h.dataSurface + " ctx " + h.renderContext + " vert " + d.isVertical() + " n " + (h.dataSurface == null ? -1 : h.dataSurface.getRenderableSeries().size()));
        if (h.dataSurface != null) { h.computeXRange(h.dataSurface.getRenderableSeries()); System.out.println("def " + h.defaultRange.getMax() + ".." + h.defaultRange.getMin()); }
        app.buffer.DataPoint dc = d.getRangeClamped(true);
        System.out.println("dupd " + d.getUpdateInfo() + " clamped " + (dc == null ? null : dc.getMin() + ".." + dc.getMax() + " def " + dc.isEmpty()));
        System.out.println("price visible " + p.getVisibleRange().getMin() + ".." + p.getVisibleRange().getMax());
        System.out.println("date visible " + d.getVisibleRange().getMin() + ".." + d.getVisibleRange().getMax());
        core.collections.DoubleList mt = ((app.chart.axis.tickcalc.TickCalculatorBase) p.tickProvider).tickBuffers.majorTicks;
        for (int i = 0; i < mt.size; i++) System.out.println("tick " + mt.get(i));
        app.chart.renderpass.data.OhlcRenderPassData rd = (app.chart.renderpass.data.OhlcRenderPassData) v.candleSeries.renderPassData;
        for (int i = 0; i < rd.yValues.size; i++) System.out.println("x " + rd.yValues.get(i) + " hi " + rd.highIndices.get(i) + " lo " + rd.lowIndices.get(i) + " w " + rd.bandWidth);
        java.util.Map<Integer,Integer> hist = new java.util.HashMap<>();
        for (int x = 0; x < bm.getWidth(); x++) for (int y = 0; y < bm.getHeight(); y++) hist.merge(bm.getPixel(x, y), 1, Integer::sum);
        hist.entrySet().stream().sorted((e1, e2) -> e2.getValue() - e1.getValue()).limit(12).forEach(e -> System.out.println(Integer.toHexString(e.getKey()) + " " + e.getValue()));
    }
}
