/*
 * Runnable that makes the given edit field the owner's focused input, turns on its highlight and
 * shows the soft keyboard. A null field leaves the owner's focus untouched.
 */
package app.stocktransfer;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class EditFocusUpdater implements Runnable {
    public final StockTransferFragment owner;
    public final CustEditText field;

    public EditFocusUpdater(StockTransferFragment owner, CustEditText field)
    {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void run() {
        if (this.field != null)
        {
            this.owner.focusedInput = this.field;
            this.owner.focusedInput.setHighlight(true);
            this.owner.focusedInput.showKeyboard();
        }
    }
}
