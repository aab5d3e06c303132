/*
 * Click handler that switches the pad given at construction by calling showStockHKSESZ, regardless
 * of the clicked view.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadTertiaryClickListener implements View.OnClickListener {

    public final TCUCNumPadView numPad;

    public NumPadTertiaryClickListener(TCUCNumPadView numPad) {
        super();
        this.numPad = numPad;
    }

    @Override
    public void onClick(View v) {
            numPad.showStockHKSESZ();
    }

}
