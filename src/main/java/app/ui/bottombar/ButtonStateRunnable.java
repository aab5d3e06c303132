/*
 * Sets the visibility and theme icon of the host's two bottom-bar image buttons from three flags
 * fixed at construction. The left button gets a zoom-in or zoom-out icon and the right button the
 * menu icon; a hidden button is made INVISIBLE, so it keeps its space in the layout.
 */
package app.ui.bottombar;

import android.view.View;
import android.widget.ImageButton;

import app.format.StockHelper;
import app.ui.ThemeKey;

public class ButtonStateRunnable implements Runnable {
    public final WatchlistFragment host;
    public final boolean menuVisible;
    public final boolean zoomVisible;
    public final boolean zoomIn;
    public ButtonStateRunnable(WatchlistFragment host, boolean zoomIn, boolean zoomVisible, boolean menuVisible) {
        this.host = host;
        this.zoomIn = zoomIn;
        this.zoomVisible = zoomVisible;
        this.menuVisible = menuVisible;
    }

    @Override
    public void run() {
        ImageButton view;
        int iconKey;
        view = host.layout.leftButton;
        if(view != null) {
            // The icon key is mapped to a resource id through StockHelper.getThemeResId.
            iconKey = zoomIn ? ThemeKey.DRAW_BTN_ZOOM_IN : ThemeKey.DRAW_BTN_ZOOM_OUT;
            view.setVisibility(zoomVisible ? View.VISIBLE : View.INVISIBLE);
            host.layout.leftButton.setImageResource(StockHelper.getThemeResId(
                    iconKey));
        }
        // Each button is checked for null on its own, so a missing left button does not stop the
        // right one from updating.
        view = host.layout.rightButton;
        if(view != null) {
            view.setVisibility(
                    menuVisible ? View.VISIBLE : View.INVISIBLE);
            host.layout.rightButton.setImageResource(StockHelper.getThemeResId(
                    ThemeKey.DRAW_BTN_WSMENU));
        }
    }
}
