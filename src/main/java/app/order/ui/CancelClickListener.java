/*
 * Sends a tap on an order row's cancel image button to the row's table adapter as a BtnCancel item
 * event, carrying the row's group and row indexes.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

import java.util.Objects;

public class CancelClickListener implements View.OnClickListener {

    public final OrderRowView owner;

    public CancelClickListener(OrderRowView orderRowView) {
        owner = orderRowView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OrderRowView orderRowView = owner;
        Objects.requireNonNull(orderRowView);
        // Same guard as the amend button: an ImageButton, an order that allows amend or cancel,
        // and a set listener are all required, otherwise the tap is ignored.
        if (!(view instanceof ImageButton) || orderRowView.order == null || !orderRowView.order.allowAmendOrCancel || orderRowView.listener == null) {
            return;
        }
        TableBaseAdapter tableBaseAdapter = (TableBaseAdapter) orderRowView.listener;
        tableBaseAdapter.notifyItemEvent(view, orderRowView.groupIndex, orderRowView.rowIndex, DataKey.BtnCancel, Integer.MIN_VALUE);
    }
}
