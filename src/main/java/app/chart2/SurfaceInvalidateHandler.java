/*
 * Forwards every collection change straight to q's onGestureEnd, doing nothing when q is null or
 * empty; it touches no items and opens no lease.
 */
package app.chart2;

import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;

import com.scichart.charting.visuals.SciChartSurface;

public class SurfaceInvalidateHandler implements CollectionChangedListener {

    public final SciChartSurface surface;

    public SurfaceInvalidateHandler(SciChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
        if (surface.q != null && !surface.q.isEmpty()) {
            surface.q.onGestureEnd(args);
        }
    }
}
