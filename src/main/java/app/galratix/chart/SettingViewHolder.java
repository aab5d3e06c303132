/*
 * Groups the views of the order settings panel. There is one shadow view and one background
 * layout, then a container, a caption and a value label for each of the four rows. All references
 * start null and are set by OrderBookSettingView.initViews.
 */
package app.galratix.chart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingViewHolder {
    /**
     * The constructor ignores its argument, and OrderBookSettingView passes null.
     */
    public SettingViewHolder(FirstActionClickListener listener) {
    }

    public View shadowView = null;
    public RelativeLayout backgroundLayout = null;

    public RelativeLayout optionsContainer = null;
    public TextView bsTypeLabel = null;
    public TextView bsTypeValue = null;

    public RelativeLayout statusContainer = null;
    public TextView statusLabel = null;
    public TextView statusValue = null;

    public RelativeLayout dateFromContainer = null;
    public TextView dateFromLabel = null;
    public TextView dateFromValue = null;

    public RelativeLayout dateToContainer = null;
    public TextView dateToLabel = null;
    public TextView dateToValue = null;
}
