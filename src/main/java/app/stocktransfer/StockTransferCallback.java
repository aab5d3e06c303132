/*
 * Declares no methods; StockTransferSymbolPicker casts its listener of this type to
 * StockTransferFragment.
 */
package app.stocktransfer;

public interface StockTransferCallback {
}
