/*
 * Sends a tap on an order row's retype image button to the row's table adapter as a BtnRetype
 * event, with the row's group and row indexes.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

import app.field.DataKey;
import app.table.list.ItemMarker;
import app.table.list.TableBaseAdapter;

import java.util.Objects;

public class RetypeClickListener implements View.OnClickListener {

    public final OrderRowView owner;

    public RetypeClickListener(OrderRowView orderRowView) {
        owner = orderRowView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OrderRowView orderRowView = owner;
        Objects.requireNonNull(orderRowView);
        // The tap needs an ImageButton, an order that allows amend or cancel, and a listener; if
        // any of these fails, it is ignored.
        if ((view instanceof ImageButton) && orderRowView.order != null && orderRowView.order.allowAmendOrCancel) {
            ItemMarker itemMarker = orderRowView.listener;
            if (itemMarker != null) {
                int i = orderRowView.groupIndex;
                int i2 = orderRowView.rowIndex;
                TableBaseAdapter tableBaseAdapter = (TableBaseAdapter) itemMarker;
                // MIN_VALUE fills the value slot that only the check button uses.
                tableBaseAdapter.notifyItemEvent(view, i, i2, DataKey.BtnRetype, Integer.MIN_VALUE);
            }
        }
    }
}
