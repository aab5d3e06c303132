/*
 * Declares no methods; AccountSelector casts any non-null listener to CashTransferFragment.
 */
package app.cashtransfer.ui;

public interface SelectionListener {
}
