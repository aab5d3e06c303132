/*
 * Empty marker interface; SelectorPanel casts its host to StockTransferFragment when confirming.
 */
package app.stocktransfer;

public interface SelectionHost {
}
