/*
 * Contract for per-series render-pass data. The coordinate calculators and data range are set
 * first; update then fills the pixel buffers and decides isRenderable, and hit testers read the
 * result. It also supplies a read-write lock for the pass state, a metadata refresh from a data
 * series, and clear and dispose.
 */
package app.chart.renderpass.data;

import app.buffer.OrderedData;
import app.series.DataSeries;
import app.dimension.ReadWriteLocker;
import chart.axis.calc.CoordinateCalculator;
import core.functional.Size;
import core.observable.Clearable;
import core.observable.Disposable;

public interface RenderPassData extends Clearable, OrderedData, Disposable {
    CoordinateCalculator getXCoordinateCalculator();

    void updateObjValues(DataSeries dataSeries);

    Size getDataRange();

    CoordinateCalculator getYCoordinateCalculator();

    void setCoordinateCalculators(CoordinateCalculator xcalc, CoordinateCalculator ycalc, Size dataRange);

    ReadWriteLocker getRenderPassState();

    void update(boolean isSorted, boolean flag);

    boolean isRenderable();

    boolean hitTest(DataSeries dataSeries, CoordinateCalculator xcalc, CoordinateCalculator ycalc);

    boolean isXAxisUnbounded();
}
