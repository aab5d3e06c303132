/*
 * When run, sets the text of the pad holder's first button from a string resource id; it does
 * nothing if the pad has no holder or that button is null.
 */
package app.keypad.v2;

import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadTextRunnable implements Runnable {

    public final StockPadView pad;
    public final int labelResId;

    public StockPadTextRunnable(StockPadView pad, int labelResId) {
        this.pad = pad;
        this.labelResId = labelResId;
    }

    @Override
    public void run() {
        StockPadViews holder = pad.buttonHolder;
        if (holder == null) {
            return;
        }
        Button button = holder.firstButton;
        if (button != null) {
            button.setText(labelResId);
        }
    }

}
