/*
 * Sets text on a generic view when it is a TextView or a CustEditText, then styles it with the
 * payload unless the style is None.
 */
package app.ui.bottombar;

import android.view.View;
import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class TextViewUpdater implements Runnable {
    public final WatchlistFragment host;
    public final boolean flag;
    public final View view;
    public final CellStyle displayMode;
    public final Object payload;
    public final String text;
    public TextViewUpdater(WatchlistFragment host, View view, String text, CellStyle displayMode, Object payload, boolean flag) {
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

        // The TextView test runs first, so the CustEditText branch is reached only for
        // non-TextView views. Any other view type gets no text but can still be styled. A null
        // text is passed through as is.
        if(view instanceof TextView) {
            ((TextView)view).setText(text);
        } else if(view instanceof CustEditText) {
            ((CustEditText)view).setText(text);
        }
        if(displayMode != CellStyle.None)
            ColorHelper.applyStyle(displayMode, view, payload, flag);
    }
}
