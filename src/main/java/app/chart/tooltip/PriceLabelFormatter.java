/*
 * Axis tick formatter that turns a tick into a double and formats it with the QuoteField given to
 * the constructor, for example Volume for VolumeAxis.
 */
package app.chart.tooltip;

import app.compat.StringUtils;

import chart.axis2.Axis;
import app.chart.labels.TickFormatter;
import app.format.QuoteField;
import app.format.ValueFormat;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class PriceLabelFormatter implements TickFormatter {
    /**
     * The FormatPrice default is always replaced by the constructor's argument.
     */
    public QuoteField format = QuoteField.FormatPrice;

    @Override
    public void updateFormat(Axis axis) {
    }

    public PriceLabelFormatter(UCChartMiniView uCChartMiniView, QuoteField quoteField) {
        this.format = quoteField;
    }

    @Override
    public CharSequence formatTick(Comparable comparable) {
        // Only positive values get a label: a tick of 0 or -5 yields an empty string, while 12.5
        // is boxed and formatted with format.
        double d = StringUtils.toDouble(comparable);
        return d > 0.0d ? ValueFormat.formatValue(this.format, Double.valueOf(d)) : "";
    }

    @Override
    public CharSequence formatWithObj(Comparable comparable, Object obj) {
        double d = StringUtils.toDouble(comparable);
        return d > 0.0d ? ValueFormat.formatValue(this.format, Double.valueOf(d)) : "";
    }
}
