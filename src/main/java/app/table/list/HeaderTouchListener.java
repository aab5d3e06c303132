/*
 * A touch listener for header views that passes every touch, with its owner and raw action code,
 * to TableBase.handleTouch and returns that result.
 */
package app.table.list;

import android.view.MotionEvent;
import android.view.View;

public class HeaderTouchListener implements View.OnTouchListener {
    public final TableBase owner;

    public HeaderTouchListener(TableBase owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TableBase.handleTouch(this.owner, view, event.getAction());
    }
}
