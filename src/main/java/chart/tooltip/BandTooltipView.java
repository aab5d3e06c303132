/*
 * Renders a band series hit as tooltip text: an optional title line, then the Y value formatted by
 * the series' Y axis, then a fixed line when metadata exists. The tooltip colours itself from the
 * series colour.
 */
package chart.tooltip;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.chart.hittest.BandSeriesInfo;
import app.chart.hittest.SeriesInfo;

public class BandTooltipView extends TooltipView {

    public BandTooltipView(Context context, BandSeriesInfo modifier) {
        super(context, modifier);
    }

    @Override
    public void bindSeriesInfo(SeriesInfo seriesInfo) {
        // The cast throws ClassCastException for any other SeriesInfo type.
        buildBandText((BandSeriesInfo) seriesInfo);
    }

    public void buildBandText(BandSeriesInfo bandInfo) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        String title = bandInfo.title;
        if (title != null) {
            out.append(title);
            out.append("\n");
        }

        out.append(bandInfo.formatValue(bandInfo.yValue));

        if (bandInfo.objValue != null) {
            out.append("\n");
            out.append("Have objVal");
        }
        this.setText(out);
        this.setSeriesColor(bandInfo.seriesColor);
    }
}
