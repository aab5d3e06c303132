/*
 * Builds a chart settings view on a bare Robolectric activity and drives it only through clicks
 * and setters. It then checks the fields the view keeps (dayRange, chartType) and the text and
 * activated state of its child buttons. The view starts with "1Y" lit. Three months and bar are
 * tapped, then moving-average and RSI periods are set and read back as text.
 */
package app.galratix.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chart settings panel: a tap on a type or a range selects it and lights only its button. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingViewTest {

    @Test
    public void tapsSelectTypeAndRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartSettingView view = new ChartSettingView(activity);
        assertEquals("1Y", view.views.oneYearView.getText().toString());
        assertTrue(view.views.oneYearView.isActivated());

        // The two taps land in separate button groups. Each group is checked on its own: three
        // months must unlight one year, and bar must unlight line.
        view.views.threeMonthView.performClick();
        view.views.barView.performClick();

        assertEquals(QuotePeriod.ThreeMonth, view.dayRange);
        assertTrue(view.views.threeMonthView.isActivated());
        assertFalse(view.views.oneYearView.isActivated());
        assertEquals(ChartType.Bar, view.chartType);
        assertTrue(view.views.barView.isActivated());
        assertFalse(view.views.lineView.isActivated());

        // Three periods go in, but only the second, shown by ma2View, is read back as "10".
        view.setMaValues(5, 10, 20);
        view.setRSI(14);
        assertEquals("10", view.views.ma2View.getText().toString());
        assertEquals("14", view.views.rsiView.getText().toString());
    }
}
