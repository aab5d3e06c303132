/*
 * Runnable that formats the owner's current qtyValue with the quantity format and writes the text
 * into the owner's input field.
 */
package app.stocktransfer;

import app.format.QuoteField;
import app.format.ValueFormat;

public class QtyTextUpdater implements Runnable {
    public final StockTransferFragment owner;

    public QtyTextUpdater(StockTransferFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        String text = ValueFormat.formatValue(QuoteField.FormatQty, this.owner.qtyValue);
        this.owner.setViewText(this.owner.views.inputField, text);
    }
}
