package app.stocktransfer;

/**
 * Runnable that dismisses the owner's payee popup, and does nothing if the popup is absent or not
 * showing.
 */
public class DismissDialogTask implements Runnable {
    public final StockTransferFragment owner;

    public DismissDialogTask(StockTransferFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ((this.owner.payeePopup != null) && this.owner.payeePopup.isShowing())
            this.owner.payeePopup.dismiss();
    }
}
