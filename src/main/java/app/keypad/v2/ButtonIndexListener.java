package app.keypad.v2;

import android.view.View;

/**
 * Click handler that turns a view's Integer tag into a cell index on the owning CalendarView.
 */
public class ButtonIndexListener implements View.OnClickListener {

    public final CalendarView owner;

    @Override
    public void onClick(View view) {
        Object refObj = view.getTag();
        // Views without an Integer tag are ignored.
        if (refObj instanceof Integer) {
            int selectedCol = (Integer) refObj;
            // Tags are one-based: tag 3 selects index 2.
            int selectedIndex = selectedCol - 1;
            this.owner.selectCell(selectedIndex);
        }
    }

    public ButtonIndexListener(CalendarView owner) {
        this.owner = owner;
    }
}
