/*
 * Forwards a tap on a row's detail button to the table adapter as a BtnDetail item event. The
 * event carries the holder's current group and row indices. Taps on views that are not an
 * ImageButton are dropped, as are taps on rows with no record or no listener.
 */
package app.evnotra;

import android.view.View;
import android.widget.ImageButton;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

public class DetailButtonListener implements View.OnClickListener {
    public final SubscriptionRowHolder holder;

    public DetailButtonListener(SubscriptionRowHolder holder) {
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SubscriptionRowHolder rowHolder = this.holder;
        if ((view instanceof ImageButton) && rowHolder.record != null && rowHolder.listener != null) {
            ((TableBaseAdapter) rowHolder.listener).notifyItemEvent(view, rowHolder.groupIndex, rowHolder.rowIndex, DataKey.BtnDetail, Integer.MIN_VALUE);
        }
    }
}
