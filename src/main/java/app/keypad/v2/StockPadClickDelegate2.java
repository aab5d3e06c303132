package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadClickDelegate2 implements View.OnClickListener {
	public final StockPadView pad;

	public StockPadClickDelegate2(StockPadView pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View view) {
		// Same handling as StockPadClickDelegate.
		StockPadView.onTagClick(this.pad, view);
	}
}
