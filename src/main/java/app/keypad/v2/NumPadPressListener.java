/*
 * Click listener that forwards every click, with the clicked view, to the static
 * NumPadView.onKeyClick handler of its pad.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public class NumPadPressListener implements View.OnClickListener {

    public final NumPadView pad;

    public NumPadPressListener(NumPadView pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        NumPadView.onKeyClick(pad, v);
    }

}
