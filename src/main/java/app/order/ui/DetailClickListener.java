/*
 * Forwards a tap on an order row's detail image button to the row's table adapter as a BtnDetail
 * event, with the row's group and row indexes and Integer.MIN_VALUE in the unused value slot.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

import app.field.DataKey;
import app.table.list.ItemMarker;
import app.table.list.TableBaseAdapter;

import java.util.Objects;

public class DetailClickListener implements View.OnClickListener {

    public final OrderRowView owner;

    public DetailClickListener(OrderRowView orderRowView) {
        owner = orderRowView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OrderRowView orderRowView = owner;
        Objects.requireNonNull(orderRowView);
        // Unlike amend, cancel and retype, details need only an order to be present.
        // allowAmendOrCancel is not checked.
        if ((view instanceof ImageButton) && orderRowView.order != null) {
            ItemMarker itemMarker = orderRowView.listener;
            if (itemMarker != null) {
                int i = orderRowView.groupIndex;
                int i2 = orderRowView.rowIndex;
                TableBaseAdapter tableBaseAdapter = (TableBaseAdapter) itemMarker;
                tableBaseAdapter.notifyItemEvent(view, i, i2, DataKey.BtnDetail, Integer.MIN_VALUE);
            }
        }
    }
}
