/*
 * Forwards every click on a bound view to the static TCUCNumPadView.onKeyClicked, passing the pad
 * held at construction and the clicked view.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadClickListener implements View.OnClickListener {

    public final TCUCNumPadView numPad;

    public NumPadClickListener(TCUCNumPadView numPad) {
        this.numPad = numPad;
    }

    @Override
    public void onClick(View view) {
        TCUCNumPadView.onKeyClicked(numPad, view);
    }

}
