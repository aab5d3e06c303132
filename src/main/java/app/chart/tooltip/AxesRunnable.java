/*
 * Wires up the volume surface by appending the tick axis as its x axis and the volume axis as its
 * y axis, and by adding the reference series to its renderable series.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Collections;

public class AxesRunnable implements Runnable
{
    public AxesRunnable(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        Collections.addAll(this.view.volumeSurface.getXAxes(), view.tickAxis);
        Collections.addAll(this.view.volumeSurface.getYAxes(), view.volumeAxis);
        this.view.volumeSurface.getRenderableSeries().add(view.referenceSeries);
    }
}
