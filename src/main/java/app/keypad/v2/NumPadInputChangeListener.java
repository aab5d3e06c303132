/*
 * Click listener that has the NumPadView report an input change through notifyInputChanged,
 * whatever view was clicked.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public class NumPadInputChangeListener implements View.OnClickListener {
	public final NumPadView pad;

	public NumPadInputChangeListener(NumPadView pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View view) {
        int[] keypadButtonIds = NumPadView.keypadButtonIds;
        this.pad.notifyInputChanged();
	}
}
