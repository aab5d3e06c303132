/*
 * Forwards a tap on a row's exec button to the table adapter as a BtnExec item event. The event
 * carries the holder's current group and row indices. Taps on views that are not an ImageButton
 * are dropped, as are taps on rows whose holder has no record or no listener.
 */
package app.evnotra;

import android.view.View;
import android.widget.ImageButton;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

public class ExecButtonListener implements View.OnClickListener {
    public final SubscriptionRowHolder holder;

    public ExecButtonListener(SubscriptionRowHolder holder) {
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SubscriptionRowHolder rowHolder = this.holder;
        if ((view instanceof ImageButton) && rowHolder.record != null && rowHolder.listener != null) {
            ((TableBaseAdapter) rowHolder.listener).notifyItemEvent(view, rowHolder.groupIndex, rowHolder.rowIndex, DataKey.BtnExec, Integer.MIN_VALUE);
        }
    }
}
