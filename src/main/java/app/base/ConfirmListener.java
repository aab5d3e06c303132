package app.base;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Callbacks raised by a CustEditText for text changes, editing start and end, selection moves and
 * cancel.
 */
public interface ConfirmListener
    {

    public void onTextChanged(
        CustEditText edittext,
        String value);

    public void onEditingStarted(
            CustEditText olv);

    public void onEditingEnded(
            CustEditText olv);

    public void onSelectionChanged(
            CustEditText olv, int selectionStart);

    public void onEditCancelled(
        CustEditText edittext);

    }//end ConfirmListener
