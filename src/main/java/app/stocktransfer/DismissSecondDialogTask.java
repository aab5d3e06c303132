package app.stocktransfer;

/**
 * Runnable that dismisses the owner's type popup when it exists and is currently showing;
 * otherwise it does nothing.
 */
public class DismissSecondDialogTask implements Runnable {
    public final StockTransferFragment owner;

    public DismissSecondDialogTask(StockTransferFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ((this.owner.typePopup != null) && this.owner.typePopup.isShowing())
            this.owner.typePopup.dismiss();
    }
}
