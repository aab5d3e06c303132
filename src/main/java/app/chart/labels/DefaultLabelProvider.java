package app.chart.labels;

import chart.axis2.ChartView;

/**
 * Provides labels to a {@link ChartView} axis using a {@link SwitchingFormatter}
 */
public class DefaultLabelProvider extends LabelProviderBase
{
    /**
     * The axis must be a ChartView, because SwitchingFormatter casts to it.
     */
    public DefaultLabelProvider()
    {
        super(ChartView.class, new SwitchingFormatter());
    }
}
