package app.keypad.v2;

import android.view.View;

/**
 * Click handler that shifts the owning CalendarView's month by -1.
 */
public class StepDownListener implements View.OnClickListener {

    public final CalendarView owner;

    @Override
    public void onClick(View view) {
        owner.shiftMonth(-1);
    }

    public StepDownListener(CalendarView owner) {
        this.owner = owner;
    }
}
