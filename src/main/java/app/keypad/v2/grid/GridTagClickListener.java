/*
 * On click, reads the data key tagged on a GridBackgroundBinder's view and reports it to the
 * owner's selection listener. The click is dropped when the tag is not a DataKey, is DataKey.None,
 * or no listener is set.
 */
package app.keypad.v2.grid;

import android.view.View;

import app.field.DataKey;

public class GridTagClickListener implements View.OnClickListener {

    public final GridBackgroundBinder binder;

    public GridTagClickListener(GridBackgroundBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        PairView owner = binder.owner;
        Object tag = binder.view.getTag();
        if (tag instanceof DataKey) {
            DataKey cell = (DataKey) tag;
            if (cell != DataKey.None) {
                GridSelectionListener listener = owner.listener;
                if (listener != null) {
                    listener.onCellTapped(owner, cell);
                }
            }
        }
    }

}
