/*
 * Runnable that moves input focus to one edit field of the cash-transfer fragment: it records the
 * field as the fragment's focusedInput, turns on its highlight and shows the keyboard.
 */
package app.cashtransfer.ui;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class HighlightRunnable implements Runnable {
    public final CashTransferFragment owner;
    public final CustEditText text;

    public HighlightRunnable(CashTransferFragment owner, CustEditText text){
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run(){
        CustEditText focused = this.text;
        // A null field does nothing, so the fragment's previous focusedInput stays in place.
        if (focused != null) {
            this.owner.focusedInput = focused;
            focused.setHighlight(true);
            this.owner.focusedInput.showKeyboard();
        }
    }
}
