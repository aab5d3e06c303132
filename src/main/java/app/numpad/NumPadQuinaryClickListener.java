/*
 * Click handler that calls onConfirm on the pad given at construction; the clicked view is
 * ignored.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadQuinaryClickListener implements View.OnClickListener {

    public final TCUCNumPadView numPad;

    public NumPadQuinaryClickListener(TCUCNumPadView numPad) {
        super();
        this.numPad = numPad;
    }

    @Override
    public void onClick(View v) {
            numPad.onConfirm();
    }

}
