/*
 * Prepares a text view as a one-line, right-aligned, end-ellipsized grid cell when run, tagged
 * with its data cell and sized in pixels. Clickable cells get a row background from
 * PairView.rowDrawPadding and a GridRowTapListener that routes taps to PairView.onTagClick; others
 * get no background and no listener.
 */
package app.keypad.v2.grid;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.field.DataKey;

public class GridCellBinder implements Runnable {

    public final PairView owner;
    public final TextView view;
    public final DataKey cell;
    public final int textSize;
    public final boolean clickable;
    public final int backgroundIndex;

    public GridCellBinder(PairView owner, TextView view, DataKey cell, int textSize, boolean clickable, int backgroundIndex) {
        this.owner = owner;
        this.view = view;
        this.cell = cell;
        this.textSize = textSize;
        this.clickable = clickable;
        this.backgroundIndex = backgroundIndex;
    }

    @Override
    public void run() {
        view.setTag(cell);
        view.setLines(1);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Resource 0 clears the background, so a non-clickable view drops any earlier row
        // background.
        view.setBackgroundResource(clickable ? PairView.rowDrawPadding(owner, backgroundIndex) : 0);
        view.setOnClickListener(clickable ? new GridRowTapListener(this) : null);
        view.setClickable(clickable);
    }

}
