/*
 * Click handler that asks the pad given at construction to show its number pad, ignoring which
 * view was clicked.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadPrimaryClickListener implements View.OnClickListener {
    public final TCUCNumPadView numPad;

    public NumPadPrimaryClickListener(TCUCNumPadView numPad) {
        super();
        this.numPad = numPad;
    }

    @Override
    public void onClick(View v) {
        numPad.showNumPad();
    }
}
