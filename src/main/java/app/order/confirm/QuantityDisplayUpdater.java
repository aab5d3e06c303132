/*
 * Runnable that shows the owner's exercise quantity for editing: the security key input is
 * highlighted and given the display-formatted quantity, and the numeric pad is put in quantity
 * mode and brought forward.
 */
package app.order.confirm;

import android.view.View;

import java.util.Locale;

/**
 * 刷新数量显示和数字键盘。
 */
public class QuantityDisplayUpdater implements Runnable {
    public final RightSubTicketFragment owner;

    public QuantityDisplayUpdater(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A quantity of zero or less yields empty strings in both forms.
        String newQtyStr = owner.exerciseQty > 0 ?
                app.format.ValueFormat.formatValue(app.format.QuoteField.FormatQty, (owner.exerciseQty)) : "";
        // The pad gets plain digits without grouping, e.g. 1500 becomes "1500", while the input
        // shows the formatter's form.
        String oldQtyStr = owner.exerciseQty > 0 ? String.format(Locale.US, "%d", owner.exerciseQty) : "";

        if (owner.views.secKeyEdit != null) {
            owner.views.secKeyEdit.setHighlight(true);
            owner.views.secKeyEdit.setText(newQtyStr);

        }
        // The pad is set up only when both its container and the pad itself exist.
        if (owner.views.numPadContainer != null && owner.views.numPad != null) {
            owner.views.numPad.setMode(app.keypad.v2.PadInputMode.Qty);
            owner.views.numPad.setValues(oldQtyStr, oldQtyStr);
            owner.views.numPadContainer.setVisibility(View.VISIBLE);
            owner.views.numPadContainer.bringToFront();
        }

    }
}
