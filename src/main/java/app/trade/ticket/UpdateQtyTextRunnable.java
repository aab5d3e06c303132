/*
 * Runnable that shows the ticket quantity in pinInput and the lot count in label11. It reads qty,
 * lotSize, inputMode and qtyText from the fragment when it runs, not when it is built, so the
 * latest values are shown.
 */
package app.trade.ticket;

import java.util.Locale;

import app.compat.StringUtils;
import app.format.QuoteField;
import app.format.ValueFormat;

public class UpdateQtyTextRunnable implements Runnable {

	public final OrderTicketFragment screen;
	public final boolean fromQtyPad;

	public UpdateQtyTextRunnable(OrderTicketFragment panel, boolean isQtyPad) {
		screen = panel;
		fromQtyPad = isQtyPad;
	}

	@Override
	public void run() {
		String lotStr = "";
		String qtyStr = "";
		// Long.MIN_VALUE marks an unset value; an unset or non-positive qty leaves both strings
		// empty.
		if (this.screen.qty != Long.MIN_VALUE && this.screen.qty > 0) {
			if (this.screen.lotSize != Long.MIN_VALUE && this.screen.lotSize > 0 &&
					this.screen.qty != Long.MIN_VALUE && this.screen.qty > 0) {
				// Integer division drops the remainder: qty 1250 with lotSize 100 gives a lot
				// count of 12, which the format wraps in parentheses with a trailing space.
				lotStr = String.format(Locale.US, "(%s) ", ValueFormat.formatValue(
						QuoteField.FormatQty, Long.valueOf(this.screen.qty / this.screen.lotSize)));
			}
			qtyStr = ValueFormat.formatValue(QuoteField.FormatQty, this.screen.qty);
		}
		// While the quantity pad is the active input, the typed text replaces the computed
		// quantity. Text that parses to 0 or less shows an empty field, while lotStr still follows
		// qty.
		if (this.fromQtyPad && this.screen.inputMode == OrderField.Qty) {
			// qty should not be shown here if it is 0
			long q = StringUtils.parseLong(this.screen.qtyText, 0L);
			qtyStr = (q > 0L) ? ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(q)) : "";
		}
		if (this.screen.views.pinInput != null)
			this.screen.views.pinInput.setText(qtyStr);
		if (this.screen.views.label11 != null)
			this.screen.views.label11.setText(lotStr);
	}
}
