/*
 * Mirrors a touch on the host's row label onto the row icon. The icon is set pressed on
 * ACTION_DOWN from the label and cleared by any other event this listener receives. Returning
 * false never consumes the touch.
 */
package app.settings.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchPressListener implements View.OnTouchListener {

    public final ClearCacheFragment host;

    public TouchPressListener(ClearCacheFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final RowViews views = host.views;
        final ImageView icon = views.icon;
        if (icon == null) {
            return false;
        }

        final boolean pressed =
                v == views.label && event.getAction() == MotionEvent.ACTION_DOWN;

        icon.setPressed(pressed);

        return false;
    }
}
