/*
 * Callback through which a position row passes an action key and its Position.
 */
package app.orders;

import android.view.View;

import app.account.model.Position;
import app.field.DataKey;

/**
 * Listener interface for row interaction
 *
 */
public interface PositionRowListener {

    public void onRowAction(View v, DataKey action, Position position);

}
