/*
 * Callbacks through which a CustEditText reports text changes, focus gained and lost, item
 * selection with a selection start, and clearing of its text.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustEditText;

public interface ConfirmListener
    {

    public void onTextChanged(
        CustEditText edittext,
        String value);

    public void onFocusGained(
            CustEditText olv);

    public void onFocusLost(
            CustEditText olv);

    public void onItemSelected(
            CustEditText olv, int selectionStart);

    public void onTextCleared(
        CustEditText edittext);

    }//end ConfirmListener
