/*
 * Click listener that forwards every click, together with the clicked view, to
 * StockPadView.onTagClick for its pad.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadClickDelegate implements View.OnClickListener {
	public final StockPadView pad;

	public StockPadClickDelegate(StockPadView pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View view) {
		StockPadView.onTagClick(this.pad, view);
	}
}
