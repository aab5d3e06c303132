/*
 * Holds one fixed reference to a mini chart view and nothing else.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ChartViewHolder
{
    public ChartViewHolder(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;
}
