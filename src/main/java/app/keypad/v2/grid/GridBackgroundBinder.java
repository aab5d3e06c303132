/*
 * Prepares one grid view for a data cell when run. It tags the view with the cell. A selected view
 * gets the background resource PairView.rowDrawPadding picks for backgroundIndex and a click
 * listener; any other view gets a plain fallback color and stops taking clicks.
 */
package app.keypad.v2.grid;

import android.view.View;

import app.field.DataKey;

public class GridBackgroundBinder implements Runnable {

    public final PairView owner;
    public final View view;
    public final DataKey cell;
    public final boolean selected;
    public final int backgroundIndex;
    public final int fallbackColor;

    public GridBackgroundBinder(PairView owner, View view, DataKey cell, boolean selected, int backgroundIndex, int fallbackColor) {
        this.owner = owner;
        this.view = view;
        this.cell = cell;
        this.selected = selected;
        this.backgroundIndex = backgroundIndex;
        this.fallbackColor = fallbackColor;
    }

    @Override
    public void run() {
        view.setTag(cell);
        if (selected) {
            view.setBackgroundResource(PairView.rowDrawPadding(owner, backgroundIndex));
        } else {
            view.setBackgroundColor(fallbackColor);
        }
        // The new listener reads the tag set above, so a selected view reports its cell on tap; an
        // unselected view loses any earlier listener.
        view.setOnClickListener(selected ? new GridTagClickListener(this) : null);
        view.setClickable(selected);
    }

}
