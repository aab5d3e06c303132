/*
 * Callbacks for a tap or long tap on a grid cell's data key.
 */
package app.keypad.v2.grid;

import app.field.DataKey;

public interface GridSelectionListener {
    public void onCellTapped(PairView root, DataKey cell);
    public void onCellLongTapped(PairView root, DataKey cell);
}
