package app.cashtransfer.ui;

/**
 * Marker interface; ConfirmClickListener casts it to CashTransferDialog.
 */
public interface PanelHost {
}
