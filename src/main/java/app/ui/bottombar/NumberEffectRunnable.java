/*
 * Colours a text view from a number in the captured CellStyle, through ColorHelper.applyStyle.
 */
package app.ui.bottombar;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class NumberEffectRunnable implements Runnable {
    public final WatchlistFragment host;
    public final boolean flag;
    public final Number number;
    public final TextView view;
    public final CellStyle displayMode;
    public NumberEffectRunnable(WatchlistFragment host, TextView view, CellStyle displayMode, Number number, boolean flag) {
        this.host = host;
        this.view = view;
        this.displayMode = displayMode;
        this.number = number;
        this.flag = flag;
    }
    @Override
    public void run() {
        // A null view or number, or the None style, leaves the view untouched.
        if(view == null ||
                displayMode == CellStyle.None ||
                number == null) return;

        ColorHelper.applyStyle(displayMode, view, number, flag);
    }
}
