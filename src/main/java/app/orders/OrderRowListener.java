package app.orders;

import android.view.View;

import app.account.model.OrderInfo;
import app.field.DataKey;

/**
 * Listener interface for row interaction
 *
 */
public interface OrderRowListener {

    /**
     * Called with the row's order and the action key that triggered it.
     */
    public void onRowAction(View v, DataKey action, OrderInfo position);

}
