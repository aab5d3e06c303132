/*
 * Click handler that calls resetInput on the pad given at construction; the clicked view's
 * identity plays no part.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadSecondaryClickListener implements View.OnClickListener {

    public final TCUCNumPadView numPad;

    public NumPadSecondaryClickListener(TCUCNumPadView numPad) {
        super();
        this.numPad = numPad;
    }

    @Override
    public void onClick(View v) {
            numPad.resetInput();
    }

}
