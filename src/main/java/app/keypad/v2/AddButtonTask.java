/*
 * Runnable that adds a button to the owner's date container, doing nothing when the holder or the
 * container is null.
 */
package app.keypad.v2;

import android.widget.Button;
import android.widget.RelativeLayout;

public class AddButtonTask implements Runnable {

    /**
     * The holder and container are read when run executes, not when the task is built.
     */
    public final CalendarView owner;
    public final Button button;

    @Override
    public void run() {
        if (this.owner.holder != null) {
            RelativeLayout currentContainer = this.owner.holder.dateContainer;
            if (currentContainer != null) {
                currentContainer.addView(button);
            }
        }
    }

    public AddButtonTask(CalendarView owner, Button button) {
        this.owner = owner;
        this.button = button;
    }
}
