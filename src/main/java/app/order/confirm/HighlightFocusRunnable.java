/*
 * Runnable that makes a given field the owner's pending edit, then highlights it and opens its
 * keyboard.
 */
package app.order.confirm;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class HighlightFocusRunnable implements Runnable {
    public final RightSubTicketFragment owner; public final CustEditText editText;
    public HighlightFocusRunnable(RightSubTicketFragment minFragment, CustEditText editText) {
        this.owner = minFragment;
        this.editText = editText;
    }
    @Override
    public void run() {
        // A null field leaves pendingEdit as it was and does nothing else.
        if (this.editText != null) {
            owner.pendingEdit = this.editText;
            owner.pendingEdit.setHighlight(true);
            owner.pendingEdit.showKeyboard();
        }
    }
}
