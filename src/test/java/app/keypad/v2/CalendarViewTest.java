package app.keypad.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ContextThemeWrapper;

import java.util.Calendar;
import java.util.Date;

import app.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date pad's grid holds every day of the shown month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {
    /** August 2025 starts on a Friday, so its 31st falls in a sixth week: it still gets a cell. */
    @Test
    public void lastDayOfASixWeekMonthGetsACell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings settings = AppSettings.getInstance();
        if (settings.displayMetrics == null) settings.displayMetrics = activity.getResources().getDisplayMetrics();
        CalendarView calendar = new CalendarView(activity, null);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2025, Calendar.AUGUST, 31);
        Date last = day.getTime();
        calendar.setSelected(last);
        assertTrue("no cell for " + last + ", last cell " + calendar.dates.get(calendar.dates.size() - 1), calendar.dates.contains(last));
    }

    /** Made with a theme wrapper around the activity, the pad still builds its day buttons. */
    @Test
    public void themeWrappedContextBuildsTheGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings settings = AppSettings.getInstance();
        if (settings.displayMetrics == null) settings.displayMetrics = activity.getResources().getDisplayMetrics();
        CalendarView calendar = new CalendarView(new ContextThemeWrapper(activity, 0), null);
        calendar.setSelected(new Date());
        assertEquals(42, calendar.dates.size());
    }
}
