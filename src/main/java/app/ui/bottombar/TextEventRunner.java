/*
 * Sets a text view's text and then colours it with ColorHelper.applyStyle, driven by the payload
 * rather than by the text.
 */
package app.ui.bottombar;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class TextEventRunner implements Runnable {
    public final WatchlistFragment host;
    public final boolean flag;
    public final Object payload;
    public final String text;
    public final TextView view;
    public final CellStyle displayMode;
    public TextEventRunner(WatchlistFragment host, TextView view, String text, CellStyle displayMode, Object payload, boolean flag) {
        this.host = host;
        this.view = view;
        this.text = text;
        this.displayMode = displayMode;
        this.payload = payload;
        this.flag = flag;
    }
    @Override
    public void run() {
        if(view == null) return;
        // A null text is shown as an empty string.
        view.setText(text != null ? text : "");
        // The text is set even when styling is skipped. A None style or a null payload leaves the
        // colouring as it was.
        if(displayMode != CellStyle.None &&
                payload != null)
            ColorHelper.applyStyle(displayMode, view, payload, flag);
    }
}
