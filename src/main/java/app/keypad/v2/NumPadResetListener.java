/*
 * Click listener that calls appendDecimal on its pad for every click, without looking at which
 * view was clicked.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public class NumPadResetListener implements View.OnClickListener {

    public final NumPadView pad;

    public NumPadResetListener(NumPadView pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        pad.appendDecimal();
    }

}
