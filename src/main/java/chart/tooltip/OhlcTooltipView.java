/*
 * Renders an OHLC hit as text: an optional title line, then labelled open, high, low and close
 * values, each formatted by the series' Y axis. The tooltip then colours itself from the series
 * colour.
 */
package chart.tooltip;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.chart.hittest.OhlcSeriesInfo;
import app.chart.hittest.SeriesInfo;

public class OhlcTooltipView extends TooltipView {

    public OhlcTooltipView(Context context, OhlcSeriesInfo modifier) {
        super(context, modifier);
    }

    @Override
    public void bindSeriesInfo(SeriesInfo seriesInfo) {
        buildOhlcText((OhlcSeriesInfo) seriesInfo);
    }

    public void buildOhlcText(OhlcSeriesInfo ohlcInfo) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        String title = ohlcInfo.title;
        if (title != null) {
            out.append(title);
            out.append("\n");
        }

        out.append("Open: ").append(ohlcInfo.formatValue(ohlcInfo.openValue));
        out.append("\n");

        out.append("Highest: ").append(ohlcInfo.formatValue(ohlcInfo.highValue));
        out.append("\n");

        out.append("Lowest: ").append(ohlcInfo.formatValue(ohlcInfo.lowValue));
        out.append("\n");

        out.append("Close: ").append(ohlcInfo.formatValue(ohlcInfo.closeValue));
        // Metadata adds a line of fixed text rather than the metadata value itself. Without
        // metadata nothing follows Close, so the text ends without a trailing newline.
        if (ohlcInfo.objValue != null) {
            out.append("\n");
            out.append("Obj: ").append("xxx");
        }

        this.setText(out);
        this.setSeriesColor(ohlcInfo.seriesColor);
    }
}
