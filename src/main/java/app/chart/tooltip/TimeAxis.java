/*
 * Label provider for the mini chart's time axis, registered for DefaultChart with a
 * TimeLabelFormatter that writes Time as hours and minutes.
 */
package app.chart.tooltip;

import chart.axis2.DefaultChart;
import app.chart.labels.LabelProviderBase;
import app.format.QuoteField;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class TimeAxis extends LabelProviderBase {
    public TimeAxis(UCChartMiniView uCChartMiniView) {
        super(DefaultChart.class, new TimeLabelFormatter(uCChartMiniView, QuoteField.Time));
    }
}
