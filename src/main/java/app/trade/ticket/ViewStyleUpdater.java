/*
 * Applies text size, text colors and background color to a confirm row's views.
 */
package app.trade.ticket;

import android.util.TypedValue;

import app.field.DataKey;
import app.format.CellStyle;
import app.format.ColorHelper;

public class ViewStyleUpdater implements Runnable {
    public final TicketConfirmRow holder;

    public final float textSize;

    public final CellStyle styleKind;

    public final int backgroundColor;

    public ViewStyleUpdater(TicketConfirmRow holder, float textSize, CellStyle styleKind, int backgroundColor) {
        this.holder = holder;
        this.textSize = textSize;
        this.styleKind = styleKind;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        // COMPLEX_UNIT_PX means textSize is already in pixels and is not scaled again.
        if (holder.rowHolder.primaryText != null) holder.rowHolder.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ColorHelper.applyDefaultStyle(styleKind, holder.rowHolder.primaryText);
        if (holder.rowHolder.secondaryText != null) holder.rowHolder.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Buying power rows with a summary are colored by the summary's changeValue under
        // StyleDownOnly; every other row, and a buying power row without a summary, gets the
        // default StyleVal style.
        if (this.holder.fieldType == DataKey.BuyingPower && this.holder.orderSummary != null) {
            ColorHelper.applyStyle(CellStyle.StyleDownOnly, holder.rowHolder.secondaryText, this.holder.orderSummary.changeValue, false);
        }
        else {
            ColorHelper.applyDefaultStyle(CellStyle.StyleVal, holder.rowHolder.secondaryText);
        }
        // backgroundColor is a color value, not a resource id, because it goes to
        // setBackgroundColor.
        if (holder.rowHolder.container != null) holder.rowHolder.container.setBackgroundColor(backgroundColor);
    }
}
