/*
 * Sets the mini chart's period to the given interval, then walks the bar list from its last index
 * down to its first, charting each valid bar, and finally clears the view's loading state.
 */
package app.chart.tooltip;

import app.data.context.Bar;
import app.field.ChartInterval;
import app.compat.StringUtils;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;

public class AddPointsRunnable implements Runnable
{
    public AddPointsRunnable(UCChartMiniView view, ChartInterval xRange, ArrayList points)
    {
        this.view = view;
        this.xRange = xRange;
        this.points = points;
    }

    public final UCChartMiniView view;
    public final app.field.ChartInterval xRange;
    public final ArrayList points;

    @Override
    public void run()
    {
        view.setPeriod(xRange, false);
        int length = points == null ? 0 : points.size();
        // A null list counts as empty, so no bars are added.
        if (points != null && length > 0)
        {
            for (int i = length - 1; i >= 0; i--)
            {
                Bar bar = (Bar)points.get(i);
                // only bars with a date and positive OHLC values are charted
                if (!StringUtils.isEmptyDate(bar.tradeTime) && bar.open > 0.0 && bar.high > 0.0 && bar.low > 0.0 && bar.close > 0.0)
                {
                    // A bar strictly earlier than currentBar is added and one with an equal trade
                    // time goes through updateBar; later bars are dropped. With no currentBar,
                    // every valid bar is added.
                    if (this.view.currentBar == null || bar.tradeTime.compareTo(this.view.currentBar.tradeTime) == -1)
                        UCChartMiniView.addBar(this.view, bar);
                    else if (bar.tradeTime.compareTo(this.view.currentBar.tradeTime) == 0)
                        this.view.updateBar(bar);
                }
            }
        }
        // Runs even when nothing was added, so a null or empty list still ends loading.
        UCChartMiniView.updateLoading(this.view, false);
    }
}
