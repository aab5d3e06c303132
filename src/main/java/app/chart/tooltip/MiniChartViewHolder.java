/*
 * Holds a mini chart's views: container, close button, background and top images, title and
 * text-select view. Every field starts null until assigned.
 */
package app.chart.tooltip;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class MiniChartViewHolder {
    public RelativeLayout container = null;
    public CustImageButton closeButton = null;
    public ImageView imageBackground = null;
    public ImageView imageTop = null;
    public TextView titleView = null;
    /**
     * ChartSelectTask reads this and skips selection while it is still null.
     */
    public UCTextSelectView selectView = null;

    public MiniChartViewHolder(ShowChartRunnable showChartRunnable) {
    }
}
