/*
 * Four tests, each building its own Activity, check one chart piece at a time: a themed
 * ChartView's tick lengths, read back through getDensity and getStrokeWidth; the callbacks an
 * AxisMarkerAnnotation's listener receives as its selection turns on and off; the parent links of
 * an annotation and a cursor label as they join and leave; and the calls a ChartView makes into
 * its CategoryAxis range helper after an invalidate. The tests share no fields, so their order
 * does not matter.
 */
package chart.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import annotations.AnnotationHost;
import annotations.AnnotationLayer;
import annotations.AnnotationLifecycleListener;
import annotations.AxisMarkerAnnotation;
import annotations.HorizontalLabelsAnnotation;
import app.axes.DefaultAxisCollection;
import app.chart.series2.LineSeries;
import c.c.e.a.HorizontalLabelsAnnotationBuilder;
import app.chart.StyleIds;
import app.chart.theme.ThemeManager;
import chart.axis2.AxisLabelView;
import chart.axis2.ChartView;
import chart.render.category.CategoryAxis;
import com.scichart.charting.visuals.RenderableSeriesArea;
import com.scichart.charting.visuals.SciChartSurface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Chart axes take their tick lengths from the theme and recompute their ranges after an invalidate;
 * annotations report selection changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartAnnotationAxisTest {

    @Test
    public void themedAxisDrawsMajorTicksLongerThanMinor() {
        // A set-up Activity supplies the Context and resources that the theme lookup and the views
        // below are built with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView axis = new ChartView(activity);
        // Applying the style first is needed, because the assertions below read the values the
        // theme wrote into the axis.
        ThemeManager.applyThemeTo(axis, StyleIds.SciChart_BaseStyle, activity);

        // The base style sets major ticks to 6dp and minor ticks to 3dp (1 px per dp here); the
        // axis layout pads major ticks by getDensity and minor ticks by getStrokeWidth.
        assertEquals("major tick length", 6f, axis.getDensity(), 1e-3f);
        assertEquals("minor tick length", 3f, axis.getStrokeWidth(), 1e-3f);
    }

    @Test
    public void selectingAnAnnotationReportsAttachThenDetach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AxisMarkerAnnotation annotation = new AxisMarkerAnnotation(activity);
        // The listener appends each callback's name here, so one string comparison checks which
        // callbacks ran and in what order.
        List<String> calls = new ArrayList<>();
        annotation.setOnAnnotationSelectionChangeListener(new AnnotationLifecycleListener() {
            @Override
            public void onAttach(AnnotationHost host) {
                calls.add("attach");
            }

            @Override
            public void onDetach(AnnotationHost host) {
                calls.add("detach");
            }
        });

        // Selecting and then deselecting is expected to fire onAttach once and then onDetach once.
        annotation.setSelected(true);
        annotation.setSelected(false);

        // List.toString gives "[attach, detach]" only for exactly those two calls in that order,
        // so an extra, missing or swapped callback fails.
        assertEquals("[attach, detach]", calls.toString());
    }

    @Test
    public void annotationsAndCursorLabelsJoiningAChartBecomeChildrenOfTheirLayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SciChartSurface surface = new SciChartSurface(activity);
        // The builder exposes what it made through its annotation field, and the cast expects a
        // HorizontalLabelsAnnotation.
        HorizontalLabelsAnnotation annotation =
                (HorizontalLabelsAnnotation) new HorizontalLabelsAnnotationBuilder(activity).annotation;
        // The layer is set before the annotation joins, and the parent expected afterwards is the
        // view that getAnnotationSurface returns.
        annotation.setAnnotationSurface(AnnotationLayer.AboveChart);

        surface.getAnnotations().add(annotation);
        assertSame("annotation parent after joining", surface.getAnnotationSurface(), annotation.getParent());
        surface.getAnnotations().remove(annotation);
        assertNull("annotation parent after leaving", annotation.getParent());

        RenderableSeriesArea layer = new RenderableSeriesArea(activity);
        AxisLabelView label = new AxisLabelView(activity, null);
        // The call is made on the label, with the layer as its argument, and the label is expected
        // to end up as the layer's child.
        label.add(layer);
        assertSame("cursor label parent after add", layer, label.getParent());
        label.remove(layer);
        assertNull("cursor label parent after remove", label.getParent());
    }

    @Test
    public void invalidatedAxisRecomputesBothItsDataRangeAndItsClampedRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SciChartSurface surface = new SciChartSurface(activity);
        surface.getRenderableSeries().add(new LineSeries());
        ChartView axis = new ChartView(activity);
        List<String> computed = new ArrayList<>();
        // These overrides record calls instead of computing anything; both axis directions log
        // "data range", so the expected list accepts either one, but only once.
        CategoryAxis ranges = new CategoryAxis() {
            @Override
            public void computeXRange(DefaultAxisCollection series) {
                computed.add("data range");
            }

            @Override
            public void computeYRange(DefaultAxisCollection series) {
                computed.add("data range");
            }

            @Override
            public void updateRange(boolean forceCalculate) {
                computed.add("clamped range");
            }
        };
        // The helper is wired both ways: the axis holds it, and its fields point back at the axis
        // and at the surface that holds the series.
        axis.setRangeHelper(ranges);
        ranges.renderContext = axis;
        ranges.dataSurface = surface;

        // The invalidate comes first, so the two getters that follow have a fresh range to
        // compute; the expected log shows one data-range computation and then one clamped one.
        axis.invalidatePlot();
        axis.getDataRange();
        axis.getRangeClamped(false);

        assertEquals("[data range, clamped range]", computed.toString());
    }
}
