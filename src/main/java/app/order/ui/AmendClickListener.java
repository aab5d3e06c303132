/*
 * Forwards a tap on an order row's amend image button to the row's table adapter as a BtnAmend
 * item event. The event carries the row's group and row indexes.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

import java.util.Objects;

public class AmendClickListener implements View.OnClickListener {

    public final OrderRowView owner;

    public AmendClickListener(OrderRowView orderRowView) {
        owner = orderRowView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OrderRowView orderRowView = owner;
        Objects.requireNonNull(orderRowView);
        // The tap is dropped unless the view is an ImageButton, the row holds an order that allows
        // amend or cancel, and a listener is set.
        if (!(view instanceof ImageButton) || orderRowView.order == null || !orderRowView.order.allowAmendOrCancel || orderRowView.listener == null) {
            return;
        }
        TableBaseAdapter tableBaseAdapter = (TableBaseAdapter) orderRowView.listener;
        // Integer.MIN_VALUE fills the value slot that CheckClickListener uses for its check value.
        tableBaseAdapter.notifyItemEvent(view, orderRowView.groupIndex, orderRowView.rowIndex, DataKey.BtnAmend, Integer.MIN_VALUE);
    }
}
