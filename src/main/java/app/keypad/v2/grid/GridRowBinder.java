/*
 * Prepares a text view as a tagged, one-line, right-aligned, end-ellipsized grid cell at the
 * owner's font size when run. Selected cells get the background resource PairView.rowDrawPadding
 * picks for resId and a GridRowClickListener. Unselected cells lose their background and listener
 * and stop taking clicks.
 */
package app.keypad.v2.grid;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.field.DataKey;

public class GridRowBinder implements Runnable {

    public final PairView owner;
    public final TextView view;
    public final DataKey cell;
    public final boolean selected;
    public final int resId;

    public GridRowBinder(PairView owner, TextView view, DataKey cell, boolean selected, int resId) {
        this.view = view;
        this.cell = cell;
        this.selected = selected;
        this.resId = resId;
        this.owner = owner;
    }

    @Override
    public void run() {
        view.setTag(cell);
        view.setLines(1);
        view.setSingleLine(true);
        // Unlike GridCellBinder, the size comes from the owner and not from a per-cell value.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.fontSize);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setBackgroundResource(selected ? PairView.rowDrawPadding(owner, resId) : 0);
        view.setOnClickListener(selected ? new GridRowClickListener(this) : null);
        view.setClickable(selected);
    }

}
