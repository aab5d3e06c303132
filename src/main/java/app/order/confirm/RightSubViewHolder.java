/*
 * Plain holder for the views of a rights subscription ticket: the number pad and its container,
 * the security key row, a progress bar, a refresh button and labels for each ticket value. It
 * keeps no logic and no state beyond these references.
 */
package app.order.confirm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

public class RightSubViewHolder {
    public NumPadView numPad = null;
    public ViewGroup numPadContainer = null;

    public ViewGroup secKeyContainer = null;
    public View divider = null;
    public ProgressBar progressBar = null;
    public CustEditText secKeyEdit = null;
    public Button refreshButton = null;
    public TextView lblEntitlement = null;
    public TextView lblAccount = null;
    public TextView lblStock = null;
    public TextView lblRate = null;
    public TextView lblPrice = null;
    public TextView lblExerciseQty = null;
    public TextView lblExercisableQty = null;
    public TextView lblAmount = null;

    public TextView lblSecKey = null;
    public TextView lblRefresh = null;

    public TextView lblTotal = null;

    public TextView lblNote = null;
    public TextView lblHint = null;
    public TextView lblValue = null;
    public TextView lblCount = null;
    public TextView lblFooter = null;
    public View headerDivider = null;

    /**
     * The delegate is not kept; every field stays null until other code assigns it.
     */
    public RightSubViewHolder(ConfirmClickDelegate delegate){
    }
}
