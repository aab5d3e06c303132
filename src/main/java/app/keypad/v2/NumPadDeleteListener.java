/*
 * Click listener that removes a character from the NumPadView's input through deleteChar, whatever
 * view was clicked.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public class NumPadDeleteListener implements View.OnClickListener {
	public final NumPadView pad;

	public NumPadDeleteListener(NumPadView pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View view) {
        int[] keypadButtonIds = NumPadView.keypadButtonIds;
        this.pad.deleteChar();
	}
}
