/*
 * Appends a pressed key's tag text to the stock pad's code buffer, refreshes the pad's stock name,
 * and reports the new code to the pad's listener if one is set.
 */
package app.keypad.v2;

import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.compat.StringUtils;

public class StockPadDigitListener implements View.OnClickListener {

    public final StockPadView pad;

    public StockPadDigitListener(StockPadView pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        // Views that are not Buttons are ignored.
        if (v instanceof Button) {
            // each key carries its character in its tag
            String key = ((Button) v).getTag().toString();
            int length = pad.stockCodeBuilder.length();
            // Empty tags are skipped, and input is taken only while the buffer is shorter than
            // maxStockLength; at a limit of 6 with 6 characters typed, further presses change
            // nothing.
            if (!StringUtils.isEmpty(key) && length < StockPadView.maxStockLength) {
                pad.stockCodeBuilder.append(key);
                pad.updateStockName();
                StockPadListener listener = pad.stockListener;
                if (listener != null) {
                    listener.onInputChanged(pad.stockCodeBuilder.toString());
                }
            }
        }
    }

}
