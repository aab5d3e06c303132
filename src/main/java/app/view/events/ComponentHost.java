package app.view.events;

import app.chart2.ChartSurface;
import app.render.api.CacheKey;
import core.observable.AbstractDisposable;
import core.observable.Disposable;

/**
 * Disposable holder for a chart surface, a cache key and a priority value.
 */
public final class ComponentHost extends AbstractDisposable implements Disposable {

    /**
     * The surface passed at construction; it cannot be replaced afterwards.
     */
    public final ChartSurface owner;
    public final CacheKey state = new CacheKey();
    /**
     * Starts at -32 and is public and mutable, so callers may change it at any time.
     */
    public int priority = -32;


    // Nothing to release.
    @Override
    public void dispose() {

    }

    public ComponentHost(ChartSurface owner) { this.owner = owner; }
}
