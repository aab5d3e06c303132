/*
 * Responds to changes in a collection of AnnotationHost items while a SurfaceLease on the surface
 * is open. Removed items are detached from their services, while added ones are attached to r and
 * refreshed. The surface is then invalidated. In finally, the change args go to q's onGestureStart
 * whenever q is non-empty, so they are forwarded even if handling threw.
 */
package app.chart2;

import annotations.AnnotationHost;
import core.observable.SurfaceLease;
import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;

import com.scichart.charting.visuals.SciChartSurface;

import java.util.List;

public class SeriesUpdateHandler implements CollectionChangedListener {

    public final SciChartSurface surface;

    public SeriesUpdateHandler(SciChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
        List oldList = args.oldItems;
        List newList = args.newItems;

        // Removals run before additions, so an item present in both lists ends up attached and
        // refreshed.
        try (SurfaceLease ignored = new SurfaceLease(surface)) {
            // remove objects
            for (Object object : oldList) {
                AnnotationHost annotation = (AnnotationHost) object;
                annotation.clearParentServices();
            }

            // refresh objects
            for (Object object : newList) {
                AnnotationHost annotation = (AnnotationHost) object;
                annotation.setParentServices(surface.r);
                annotation.refresh();
            }

            surface.invalidateElement();
        } finally {
            // forward the change
            if (surface.q != null && !surface.q.isEmpty()) {
                surface.q.onGestureStart(args);
            }
        }
    }
}
