/*
 * Range calculator for an index-based X axis. Instead of merging data ranges, it spans the point
 * indices of one series, and it refuses Y-axis use by throwing InvalidParameterException.
 */
package chart.render.category;

import java.security.InvalidParameterException;

import app.axes.DefaultAxisCollection;
import app.buffer.DoubleRange;
import app.charting.numerics.NumericOpsRegistry;
import app.chart.series2.RenderableSeries;
import app.series.DataSeries;
import app.compat.StringUtils;

/**
 * Range calculator for an X axis whose range spans the point indices of the first matching series
 */
public class CategoryDateAxis extends RangeCalculator {

    public CategoryDateAxis() {
        super(new DoubleRange(), new DoubleRange(), NumericOpsRegistry.doubleOps);
    }

    @Override
    public void computeYRange(DefaultAxisCollection renderableSeriesList) {
        throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
    }

    @Override
    public void computeXRange(DefaultAxisCollection renderableSeriesList) {
        if (!renderContext.isVertical()) {
            throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
        }

        defaultRange.scaleBy(Double.NaN, Double.NaN);

        RenderableSeries renderableSeries = null;
        String axisId = renderContext.getTitleText();
        // Only the first series that matches this axis's title text and is selected and animated
        // is used.
        renderableSeries = (RenderableSeries) StringUtils.findFirst(dataSurface.getRenderableSeries(), new SeriesXAxisPredicate(this, axisId));

        if (renderableSeries != null) {
            DataSeries dataSource = renderableSeries.getDataSource();
            if (dataSource != null && dataSource.hasData()) {
                double count = dataSource.getCount();
                // This leaves half a unit on each side: 5 points give -0.5 to 4.5, so indices 0 to
                // 4 each sit centred in a unit-wide slot.
                double start = -0.5;
                double end = count - 0.5;
                defaultRange.unionWith(start, end);
            }
        }
    }
}
