/*
 * Shows or hides the view holder's container according to the flag given at construction. It uses
 * GONE, so a hidden container takes no layout space, and it skips a missing container.
 */
package app.chart.tooltip;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class VisibilityRunnable implements Runnable
{
    public VisibilityRunnable(UCChartMiniView view, boolean visible)
    {
        this.view = view;
        this.visible = visible;
    }

    public final UCChartMiniView view;
    public final boolean visible;

    @Override
    public void run()
    {
        final RelativeLayout container = this.view.viewHolder.container;
        if(container != null)
            container.setVisibility(!this.visible ? View.GONE : View.VISIBLE);
    }
}
