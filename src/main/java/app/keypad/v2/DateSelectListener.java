/*
 * Callback that CalendarView.selectCell invokes with the picked date, offset removed.
 */
package app.keypad.v2;

import java.util.Date;

public interface DateSelectListener {
    public void onDateSelected(CalendarView view, Date date);
}
