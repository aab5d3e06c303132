/*
 * Backspace handler for StockPadView: it removes the last character of the stock code, refreshes
 * the stock name and reports the new code.
 */
package app.keypad.v2;

import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadBackspaceListener implements View.OnClickListener {
	public final StockPadView pad;

	public StockPadBackspaceListener(StockPadView pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View v) {

        // Only clicks that come from a Button are handled.
        if (!(v instanceof Button))
            return;
        
        int len = this.pad.stockCodeBuilder.length();
        // An empty code is left alone and nothing is reported.
        if (this.pad.stockCodeBuilder.length() > 0) {
        	this.pad.stockCodeBuilder.deleteCharAt(len - 1);
        	this.pad.updateStockName();
            if (this.pad.stockListener != null)
            	this.pad.stockListener.onInputChanged(this.pad.stockCodeBuilder.toString());
        }
	}
}
