package chart.axis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import annotations.AnnotationHost;
import annotations.AnnotationLifecycleListener;
import annotations.AxisMarkerAnnotation;
import app.chart.StyleIds;
import app.chart.theme.ThemeManager;
import chart.axis2.ChartView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Chart axes take their tick lengths from the theme; annotations report selection changes. */
@RunWith(RobolectricTestRunner.class)
public class ChartAnnotationAxisTest {

    @Test
    public void themedAxisDrawsMajorTicksLongerThanMinor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView axis = new ChartView(activity);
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

        annotation.setSelected(true);
        annotation.setSelected(false);

        assertEquals("[attach, detach]", calls.toString());
    }
}
