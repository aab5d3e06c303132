/*
 * Responds to changes in the surface's series collection while a SurfaceLease on the surface is
 * open. Removed series lose the H visitor, leave h and are detached from their services. Added
 * series are attached to r, have H registered and join h if enabled. Removals run first, so a
 * series found in both lists ends up attached. The surface is then invalidated, and in finally the
 * change args are forwarded to q whenever q is non-empty, even if handling threw.
 */
package app.chart2;

import app.chart.series2.RenderableSeries;
import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;
import core.observable.SurfaceLease;

import com.scichart.charting.visuals.SciChartSurface;

import java.util.List;

public class SeriesSwapHandler implements CollectionChangedListener {

    public final SciChartSurface surface;

    public SeriesSwapHandler(SciChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
        List oldList = args.oldItems;
        List newList = args.newItems;

        try (SurfaceLease ignored = new SurfaceLease(surface)) {
            // remove items
            for (Object item : oldList) {
                RenderableSeries series = (RenderableSeries) item;
                series.removeVisitor(surface.H);
                if (surface.h.contains(series)) surface.h.remove(series);

                series.clearParentServices();
            }

            // add items
            for (Object item : newList) {
                RenderableSeries series = (RenderableSeries) item;
                series.setParentServices(surface.r);
                // Removing before adding keeps H registered exactly once, even for a series that
                // already had it.
                series.removeVisitor(surface.H);
                series.addVisitor(surface.H);

                // add selectable series
                if (series.isEnabled() && !surface.h.contains(series)) surface.h.add(series);
            }

            surface.invalidateElement();
        } finally {
            // forward the change
            if (surface.q != null && !surface.q.isEmpty()) {
                surface.q.onDragEvent(args);
            }
        }

    }
}
