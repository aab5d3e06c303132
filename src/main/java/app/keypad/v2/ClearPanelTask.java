/*
 * Runnable that removes every child from the owner's date container, if the container exists when
 * it runs.
 */
package app.keypad.v2;

import android.widget.RelativeLayout;

public class ClearPanelTask implements Runnable {

    public final CalendarView owner;

    @Override
    public void run() {
        RelativeLayout currentContainer = this.owner.holder.dateContainer;
        if (currentContainer != null) {
            currentContainer.removeAllViews();
        }
    }

    public ClearPanelTask(CalendarView owner) {
        this.owner = owner;
    }
}
