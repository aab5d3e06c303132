/*
 * Runnable that copies the detail fragment's exerciseQty into its secKeyEdit field, formatted as a
 * quantity.
 */
package app.order.confirm;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.format.QuoteField;
import app.format.ValueFormat;

public class QtyUpdater implements Runnable {
    public final RightSubTicketFragment fragment;

    @Override
    public void run() {
        long exerciseQty = this.fragment.exerciseQty;
        // Zero or a negative quantity shows an empty field rather than a formatted 0.
        String string2 = exerciseQty > 0L ? ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(exerciseQty)) : "";
        CustEditText custEditText = this.fragment.views.secKeyEdit;
        if (custEditText != null) {
            custEditText.setText(string2);
        }
    }

    public QtyUpdater(RightSubTicketFragment rightSubTicketFragment) {
        this.fragment = rightSubTicketFragment;
    }
}
