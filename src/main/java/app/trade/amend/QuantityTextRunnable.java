/*
 * Writes the controller's quantity into qtyInput and a lot count hint into qtyHintLabel.
 */
package app.trade.amend;

import java.util.Locale;

import app.common.ParseUtils;
import app.format.QuoteField;
import app.format.ValueFormat;

public class QuantityTextRunnable implements Runnable {
    public final AmendOrderFragment controller;
    public final boolean fromQtyChange;

    public QuantityTextRunnable(AmendOrderFragment controller, boolean fromQtyChange) {
        this.controller = controller;
        this.fromQtyChange = fromQtyChange;
    }

    @Override
    public void run() {
        String lotSizeText = "";
        String qtyValueText = "";
        // Long.MIN_VALUE marks an unset value; only a positive tickQtyValue produces text,
        // otherwise both views get empty strings unless the branch below sets the quantity.
        if (controller.tickQtyValue != Long.MIN_VALUE && controller.tickQtyValue > 0) {
            if (controller.miMinQty != Long.MIN_VALUE && controller.miMinQty > 0
                    && controller.tickQtyValue != Long.MIN_VALUE && controller.tickQtyValue > 0) {
                // Lot count is the integer quotient: tickQtyValue 2500 with miMinQty 100 gives 25,
                // formatted and wrapped in parentheses with a trailing space; a remainder is
                // dropped, so 250 over 100 gives 2.
                lotSizeText = String.format(Locale.US, "(%s) ", ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(controller.tickQtyValue / controller.miMinQty)));
            }
            qtyValueText = ValueFormat.formatValue(QuoteField.FormatQty, controller.tickQtyValue);
        }
        // After a quantity edit in Qty mode, the typed inprogQty replaces the tick value;
        // unparsable or non-positive input clears the field, while the lot hint still comes from
        // tickQtyValue.
        if (fromQtyChange && controller.inputMode == OrderInputMode.Qty) {
            final long quantity = ParseUtils.parseLongOrDefault(controller.inprogQty, 0L);
            if (quantity > 0) {
                qtyValueText = ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(quantity));
            } else {
                qtyValueText = "";
            }
        }
        if (controller.views.qtyInput != null) {
            controller.views.qtyInput.setText(qtyValueText);
        }

        if (controller.views.qtyHintLabel != null) {
            controller.views.qtyHintLabel.setText(lotSizeText);
        }
    }
}
