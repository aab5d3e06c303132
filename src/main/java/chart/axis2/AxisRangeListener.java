/*
 * Reacts to a visible-range change on an axis. When the axis's current range is valid and meets
 * the minimal zoom, it stores the new view min and max in the base range copy, rebuilds the
 * calculator and invalidates. If a chart view holder is present and no refresh is pending, it
 * resets the date and tick axes around the item count and shows the bar or tick at the index given
 * by the range's max. An invalid range instead takes the new bounds and this listener directly.
 */
package chart.axis2;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Objects;

import app.attach.SurfaceAttachment;
import app.buffer.DataPoint;
import app.buffer.DoubleRange;
import app.buffer.RangeCallback;
import app.chart.tooltip.ChartViewHolder;
import app.chart2.ChartSurface;
import app.data.context.Bar;
import app.data.context.TradeLogEntry;
import app.field.ChartInterval;
import app.format.QuoteField;
import app.format.ValueFormat;

public class AxisRangeListener implements RangeCallback {
    public final ChartBase axis;

    public AxisRangeListener(ChartBase renewAxis) {
        axis = renewAxis;
    }

    @Override
    public void onRangeChanged(Comparable viewMin, Comparable viewMax, Comparable xMin, Comparable xMax, int modifier) {

        ChartBase owner = this.axis;

        DataPoint range = owner.currentRange;
        if (!owner.isValidRange(range) || !owner.satisfiesMinimalZoom(range)) {
            Objects.requireNonNull(this.axis);
        }

        owner = this.axis;
        DataPoint initRange = owner.baseRangeCopy;

        if (owner.isValidRange(range) && owner.satisfiesMinimalZoom(range)) {

            initRange.setMinMax(viewMin, viewMax);

            owner = this.axis;
            boolean wasAnimating = owner.visibleRangeAnimator.running;

            AxisBase axisBase = (AxisBase) owner;
            axisBase.onRangeReady();
            axisBase.invalidate(true);

            ChartViewHolder holder = axisBase.labelFormatter;
            if (holder != null) {

                final UCChartMiniView view = holder.view;

                if (view.refreshPending == false) {

                    // pad keeps the date axis range off the first and last item edges.
                    double pad;

                    int maxValue;

                    if (view.period == ChartInterval.Tick) {
                        maxValue = view.tickItems.size();
                        pad = 0;
                    } else {
                        maxValue = view.barItems.size();
                        if (maxValue > 1) {
                            // Half the reciprocal of the bar count; for example 10 bars gives
                            // 1/10/2 = 0.05.
                            pad = 1.0 / maxValue / 2.0;
                        } else {
                            pad = 0;
                        }
                    }

                    // A minimum of 0.01 applies, so tick data and large bar counts both get it;
                    // for example 1000 bars gives 0.0005, which becomes 0.01.
                    if (pad < 0.01) pad = 0.01;

                    holder.view.dateAxis.setRange(new DoubleRange(pad, maxValue - pad));
                    holder.view.dateAxis.setViewRange(new DoubleRange(pad, pad));
                    holder.view.tickAxis.setViewRange(new DoubleRange(pad, pad));

                    // The range's max, truncated, is used as the item index; the check below skips
                    // the lookup when it is not below the item count.
                    int barShift = (int) range.getY();

                    double itemClose = 0;

                    if (barShift < maxValue) {

                        if (view.period == ChartInterval.Tick) {
                            TradeLogEntry tick = view.tickItems.get(barShift);
                            itemClose = tick.price;

                            holder.view.showTickInfo(tick);

                        } else {
                            Bar bar = view.barItems.get(barShift);
                            itemClose = bar.close;

                            holder.view.showBarInfo(bar);
                        }
                    }

                    // A close that is not positive is replaced by -1 on both annotations, while
                    // the formatted text still uses the raw value.
                    double annotationValue = (itemClose > 0) ? itemClose : -1;
                    holder.view.lineAnnotation.setY1(annotationValue);
                    holder.view.priceAnnotation.setY1(annotationValue);

                    String strValue = ValueFormat.formatValue(QuoteField.Nominal, itemClose);
                    holder.view.priceAnnotation.setFormattedValue(strValue);
                }
            }

            ChartSurface surface1 = axisBase.surface;
            if (surface1 != null) {
                Objects.requireNonNull((SurfaceAttachment) surface1.getViewportManager());
            }

        } else {

            // The range is given this listener, takes the new bounds and registers the listener,
            // without the recompute the valid branch does.
            range.setAxis(this);
            range.setMinMax(viewMin, viewMax);

            range.addAxis(this);

            Objects.toString(range);
        }
    }
}
