/*
 * Header label, arrow views and day-cell container that CalendarView.init looks up and binds.
 */
package app.keypad.v2;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CalendarHolder {

    public TextView yearMonth = null;
    public TextView prevButton = null;
    public TextView nextButton = null;
    public RelativeLayout dateContainer = null;
}
