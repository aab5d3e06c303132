/*
 * Attaches the view's date axis, price axis, line annotation and price annotation to the tick
 * surface by appending them to the surface's x-axis, y-axis and annotation collections.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Collections;

public class AnnotationsRunnable implements Runnable
{
    public AnnotationsRunnable(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        Collections.addAll(this.view.tickSurface.getXAxes(), view.dateAxis);
        Collections.addAll(this.view.tickSurface.getYAxes(), view.priceAxis);
        Collections.addAll(this.view.tickSurface.getAnnotations(), view.lineAnnotation, view.priceAnnotation);
    }
}
