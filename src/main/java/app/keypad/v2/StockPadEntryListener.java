/*
 * On click, sends the clicked view and the stock pad's current code text to the pad's listener;
 * with no listener set the click does nothing.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadEntryListener implements View.OnClickListener {

    public final StockPadView pad;

    public StockPadEntryListener(StockPadView pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        StockPadListener listener = pad.stockListener;
        if (listener != null) {
            String value = pad.stockCodeBuilder.toString();
            listener.onKeyTapped(v, value);
        }
    }

}
