/*
 * Turns a click on an order row's edit button into a BtnDetail item event on the row's adapter,
 * carrying the row's group and row indexes.
 */
package app.order.panel;

import android.view.View;

import app.field.DataKey;
import app.table.list.ItemMarker;
import app.table.list.TableBaseAdapter;

public class EditClickListener implements View.OnClickListener {
    public final OrderDetailView owner;

    public EditClickListener(OrderDetailView owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        OrderDetailView detailView = this.owner;
        // Nothing is sent while the row has no main data or no listener; the listener must be a
        // TableBaseAdapter, or the cast throws.
        if (detailView.mainData != null){
            ItemMarker marker = detailView.listener;
            if (marker != null){
                ((TableBaseAdapter) marker).notifyItemEvent(view, this.owner.groupIndex, this.owner.rowIndex, DataKey.BtnDetail, Integer.MIN_VALUE);
            }
        }
    }
}
