/*
 * Label provider for ChartView axes that formats ticks as Volume values through
 * PriceLabelFormatter, leaving zero and negative ticks blank.
 */
package app.chart.tooltip;

import chart.axis2.ChartView;
import app.chart.labels.LabelProviderBase;
import app.format.QuoteField;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class VolumeAxis extends LabelProviderBase {
    public VolumeAxis(UCChartMiniView uCChartMiniView) {
        super(ChartView.class, new PriceLabelFormatter(uCChartMiniView, QuoteField.Volume));
    }
}
