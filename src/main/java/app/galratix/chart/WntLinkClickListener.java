/*
 * Turns a click on a link button back into a marker and passes the marker's label to the link
 * view's callback.
 */
package app.galratix.chart;

import android.view.View;
import android.widget.Button;

import app.data.context.Marker;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import app.compat.StringUtils;

public class WntLinkClickListener implements View.OnClickListener {
    public final UCWntLinkView view;

    public WntLinkClickListener(UCWntLinkView view) {
        this.view = view;
    }

    public void onClick(View clicked) {
        // Clicks are ignored while the link view is disabled and for any view that is not a
        // Button.
        if (this.view.enabled && clicked instanceof Button) {
            // link buttons carry their id offset by 1000
            int index = ((Button)clicked).getId() - 1000;
            UCWntLinkView linkView = this.view;
            // The index must be below the marker count. For example, button id 1003 gives index 3,
            // which needs at least four markers. A missing data context ignores the click.
            if (linkView.dataContext != null && index < linkView.dataContext.markers.size()) {
                Marker marker = (Marker)this.view.dataContext.markers.get(index);
                // Markers with a null or empty label, or a link view with no callback bound,
                // produce no callback.
                if (!StringUtils.isNullOrEmpty(marker.label)) {
                    LinkClickCallback callback = this.view.binder;
                    if (callback != null) {
                        callback.onLinkClicked(marker.label);
                        return;
                    }
                }
            }

        }
    }
}
