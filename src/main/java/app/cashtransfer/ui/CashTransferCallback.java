package app.cashtransfer.ui;

/**
 * The owner that a FormViews holder is built for; the holder does not store it.
 */
public interface CashTransferCallback {
}
