/*
 * Formats a title text view when run, setting its width, horizontal padding, text size and text.
 */
package app.ui.bottombar;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.StockHelper;

public class TextLayoutRunnable implements  Runnable {
    public final WatchlistFragment host;
    public final int paddingStart;
    public final ViewGroup.LayoutParams params;
    public final String text;
    public final int paddingEnd;
    public final boolean small;
    public final TextView view;
    public TextLayoutRunnable(WatchlistFragment host, TextView view, ViewGroup.LayoutParams params, int paddingStart, int paddingEnd, boolean small, String text) {
        this.host = host;
        this.view = view;
        this.params = params;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.small = small;
        this.text = text;
    }
    @Override
    public void run() {
        if(view == null ||
                params == null) return;

        // The captured params object is changed in place. Its width comes from the host's
        // titleWidth as read at run time.
        params.width = host.titleWidth;
        view.setLayoutParams(params);
        // Vertical padding is always reset to zero.
        view.setPadding(paddingStart, 0,
                paddingEnd, 0);
        // The base size is 14 dp, or 80% of it when small: (int)(14 * 0.8) = 11, so small text is
        // 11 dp, converted to pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                StockHelper.dpToPx((int)(
                        14 * (small ? 0.8 : 1))));
        view.setText(text);
    }
}
