/*
 * Click listener that calls notifyPendingChanged on its NumPadView whenever any view it is
 * attached to is clicked.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public class NumPadPendingChangeListener implements View.OnClickListener {
	public final NumPadView pad;

	public NumPadPendingChangeListener(NumPadView pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View view) {
        int[] keypadButtonIds = NumPadView.keypadButtonIds;
        this.pad.notifyPendingChanged();
	}
}
