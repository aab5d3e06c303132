/*
 * Turns touches on one table cell into delayed press, release and cancel events on the owning
 * table. A down event posts a ViewPressTask to run 60 ms later and records the start x. A move
 * beyond the owner's touch slop marks the view as touched on the header scroll view. Up or cancel
 * either completes the press or cancels it. The owner's pendingPress, touchStartX and uiHandler
 * are state shared by every cell listener of that table.
 */
package app.table.list;

import android.view.MotionEvent;
import android.view.View;

import app.ui.BaseApplication;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;

public class ItemTouchListener implements View.OnTouchListener {
    public final TableBase owner;
    public final CellData cell;
    public final int columnIndex;

    public ItemTouchListener(TableBase owner, CellData cell, int columnIndex) {
        this.owner = owner;
        this.cell = cell;
        this.columnIndex = columnIndex;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        int countActivity = BaseApplication.activityCount;
        int countCustomView = CustListView.pointerCount;
        // Touches are handled only while fewer than two activities are counted and the list
        // reports fewer than two pointers. Otherwise false is returned and the event is left
        // unconsumed.
        if (countActivity < 2 && countCustomView < 2) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Replaces any earlier pending press on the owner. The task runs only after 60 ms,
                // so an up or cancel that arrives first can still remove it.
                ViewPressTask pressTask = this.owner.pendingPress = new ViewPressTask(this.owner, 0, view, this.cell, this.columnIndex);
                this.owner.uiHandler.postDelayed(pressTask, 60);
                this.owner.touchStartX = event.getX();
            } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                // -2.1474836E09F marks that no touch is in progress
                if (action == MotionEvent.ACTION_MOVE && this.owner.touchStartX != -2.1474836E09F) {
                    float touchX = event.getX();
                    float deltaX = Math.abs(touchX - this.owner.touchStartX);
                    // Slop is measured on x only; vertical movement never marks the view as
                    // touched.
                    boolean touchSlop = deltaX > this.owner.touchSlop;
                    TableHeaderRefs viewHolder = this.owner.viewHolder;
                    if (viewHolder != null) {
                        CustHorizontalScrollView scrollView = viewHolder.scrollView;
                        if (scrollView != null && touchSlop) {
                            scrollView.touchedView = view;
                        }
                    }
                }
            } else {
                ViewPressTask pressTask = this.owner.pendingPress;
                // A release counts as a press only once the pending task has reached state 1.
                // Otherwise, for example on a lift before the 60 ms delay ends, the task is marked
                // -1, removed from the handler and a cancel is reported.
                boolean isPressed = (pressTask != null && pressTask.state == 1);
                if (isPressed && action == MotionEvent.ACTION_UP) {
                    this.owner.handleViewPress(view, MotionEvent.ACTION_UP, this.cell, this.columnIndex);
                } else {
                    if (pressTask != null) {
                        pressTask.state = -1;
                        this.owner.uiHandler.removeCallbacks(pressTask);
                    }
                    this.owner.handleViewPress(view, MotionEvent.ACTION_CANCEL, this.cell, this.columnIndex);
                }
                // Resets the start x to the no-touch sentinel, so later moves skip the slop check
                // until the next down.
                this.owner.touchStartX = -2.1474836E09F;
            }
            handled = true;
        }
        return handled;
    }
}
