/*
 * Applies a CellStyle effect to any view, using the captured payload and flag, through
 * ColorHelper.applyStyle.
 */
package app.ui.bottombar;

import android.view.View;

import app.format.CellStyle;
import app.format.ColorHelper;

public class ViewEffectRunner implements Runnable {
    public final WatchlistFragment host;
    public final View view;
    public final Object payload;
    public final boolean flag;
    public final CellStyle displayMode;

    public ViewEffectRunner(WatchlistFragment host, View view, CellStyle displayMode, Object payload, boolean flag) {
        this.host = host;
        this.view = view;
        this.displayMode = displayMode;
        this.payload = payload;
        this.flag = flag;
    }
    @Override
    public void run() {
        // Only a null view or the None style skips styling. A null payload is still passed on,
        // unlike in NumberEffectRunnable.
        if (view == null ||
                displayMode == CellStyle.None) return;

        ColorHelper.applyStyle(displayMode, view, payload, flag);
    }
}
