/*
 * Reports a tap on a row's check control to the row's table adapter as a BtnCheck event, passing
 * the check value fixed when the listener was made.
 */
package app.order.ui;

import android.view.View;

import app.field.DataKey;
import app.table.list.ItemMarker;
import app.table.list.TableBase;
import app.table.list.TableBaseAdapter;

public class CheckClickListener implements View.OnClickListener {

    public final int checkValue;
    public final OrderRowView owner;

    public CheckClickListener(OrderRowView orderRowView, int i) {
        owner = orderRowView;
        checkValue = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The row is read through the TableBase type, which carries the listener and the group and
        // row indexes.
        TableBase tableBase = owner;
        int i = checkValue;
        ItemMarker itemMarker = tableBase.listener;
        if (itemMarker != null) {
            int i2 = tableBase.groupIndex;
            int i3 = tableBase.rowIndex;
            TableBaseAdapter tableBaseAdapter = (TableBaseAdapter) itemMarker;
            // Unlike the other row buttons, there is no ImageButton or order check here; only a
            // missing listener stops the event.
            tableBaseAdapter.notifyItemEvent(view, i2, i3, DataKey.BtnCheck, i);
        }
    }
}
