package app.chart.tooltip;

import java.util.Date;

import app.compat.StringUtils;

import chart.axis2.Axis;
import app.chart.labels.TickFormatter;
import app.data.context.TradeLogEntry;
import app.format.QuoteField;
import app.format.ValueFormat;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Formats a tick as the trade time of the TradeLogEntry passed with it; the tick value itself is not
 * used.
 */
public class TimeLabelFormatter implements TickFormatter {
    public QuoteField format = QuoteField.FormatPrice;

    @Override
    public void updateFormat(Axis axis) {
    }

    public TimeLabelFormatter(UCChartMiniView uCChartMiniView, QuoteField quoteField) {
        this.format = quoteField;
    }

    @Override
    public CharSequence formatTick(Comparable comparable) {
        return "";
    }

    @Override
    public CharSequence formatWithObj(Comparable comparable, Object obj) {
        Date date;
        QuoteField quoteField;
        // Without a TradeLogEntry, the trade time of a new TradeLogEntry(0) is used, which then goes through the
        // empty-date check.
        if (obj == null || !(obj instanceof TradeLogEntry)) {
            date = new TradeLogEntry(0).tradeTime;
        } else {
            date = ((TradeLogEntry) obj).tradeTime;
        }
        quoteField = this.format;
        // Time is shown as hours and minutes on this axis.
        if (quoteField == QuoteField.Time) {
            quoteField = QuoteField.HrMin;
        }
        return StringUtils.isEmptyDate(date) ? "" : ValueFormat.formatDate(quoteField, date);
    }
}
