/*
 * Sets a text view's text, showing null as empty, then applies the CellStyle unless it is None.
 */
package app.ui.bottombar;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class TextViewSetter implements Runnable {
    public final WatchlistFragment host;
    public final boolean flag;
    public final String text;
    public final TextView view;
    public final CellStyle displayMode;
    public TextViewSetter(WatchlistFragment host, TextView view, String text, CellStyle displayMode, boolean flag) {
        this.host = host;
        this.view = view;
        this.text = text;
        this.displayMode = displayMode;
        this.flag = flag;
    }
    @Override
    public void run() {
        if(view == null) return;
        view.setText(text != null ? text : "");
        // The boolean flag is passed as the value to style, with false as the last argument; there
        // is no separate payload.
        if(displayMode != CellStyle.None)
            ColorHelper.applyStyle(displayMode, view, flag, false);
    }
}
