/*
 * Pairs a text with a DataKey, defaulting to empty text and DataKey.None.
 */
package app.stocktransfer;

import app.field.DataKey;

public final class TransferFilter {
    public String text = "";
    public DataKey key = DataKey.None;

    public TransferFilter() {
    }

    public TransferFilter(String text, DataKey network) {
        this.text = text;
        this.key = network;
    }
}
