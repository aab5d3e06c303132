package app.keypad.v2;

import android.view.View;

/**
 * Click handler that shifts the owning CalendarView's month by +1.
 */
public class StepUpListener implements View.OnClickListener {

    public final CalendarView owner;

    @Override
    public void onClick(View view) {
        owner.shiftMonth(1);
    }

    public StepUpListener(CalendarView owner) {
        this.owner = owner;
    }
}
