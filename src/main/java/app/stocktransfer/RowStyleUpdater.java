/*
 * Runnable that applies a TicketRow's text size, cell styles and background color on the UI
 * thread, with values prepared by TicketRow.applyStyle.
 */
package app.stocktransfer;

import app.format.CellStyle;
import app.format.ColorHelper;

public class RowStyleUpdater implements Runnable {
    public final TicketRow row;
    public final float textSize;
    public final CellStyle style;
    public final int backgroundColor;

    public RowStyleUpdater(TicketRow row, float textSize, CellStyle style, int backgroundColor)
    {
        this.row = row;
        this.textSize = textSize;
        this.style = style;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in raw pixels, as getDimension
        // returns it.
        if (this.row.views.titleView != null)
            this.row.views.titleView.setTextSize(0, this.textSize);
        ColorHelper.applyDefaultStyle(this.style, this.row.views.titleView);
        if (this.row.views.valueView != null)
            this.row.views.valueView.setTextSize(0, this.textSize);
        // The value view always uses StyleVal; only the title takes the passed style.
        ColorHelper.applyDefaultStyle(CellStyle.StyleVal, this.row.views.valueView);
        if (this.row.views.root != null)
            this.row.views.root.setBackgroundColor(this.backgroundColor);
    }
}
