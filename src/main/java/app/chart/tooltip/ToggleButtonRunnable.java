/*
 * Shows the view holder's close button when the chart is expanded and hides it with GONE
 * otherwise. It does nothing when the holder has no close button.
 */
package app.chart.tooltip;

import android.view.View;
import android.widget.ImageButton;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ToggleButtonRunnable implements Runnable
{
    public ToggleButtonRunnable(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        final ImageButton expandButton = this.view.viewHolder.closeButton;
        if(expandButton != null)
            expandButton.setVisibility(!this.view.expanded ? View.GONE : View.VISIBLE);
    }
}
