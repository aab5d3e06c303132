/*
 * Runnable that applies size, colours and background to a confirmation row's views on the UI
 * thread. The value label takes the given style, while the caption label always gets
 * CellStyle.StyleVal.
 */
package app.order.confirm;

import android.view.ViewGroup;
import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class TextStyleUpdater implements Runnable {
    public final TicketConfirmRow row;
    public final float textSize;
    public final CellStyle style;
    public final int backgroundColor;

    @Override
    public void run() {
        TextView textView = this.row.views.valueView;
        if (textView != null) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in pixels, not sp; both labels
            // use the same size.
            textView.setTextSize(0, this.textSize);
        }
        ColorHelper.applyDefaultStyle(this.style, this.row.views.valueView);
        TextView textView2 = this.row.views.labelView;
        if (textView2 != null) {
            textView2.setTextSize(0, this.textSize);
        }
        ColorHelper.applyDefaultStyle(CellStyle.StyleVal, this.row.views.labelView);
        ViewGroup viewGroup = this.row.views.root;
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(this.backgroundColor);
        }
    }

    public TextStyleUpdater(TicketConfirmRow row, float textSize, CellStyle style, int backgroundColor) {
        this.row = row;
        this.textSize = textSize;
        this.style = style;
        this.backgroundColor = backgroundColor;
    }
}
