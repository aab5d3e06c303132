/*
 * Disposable geometry resource that reports a point count.
 */
package app.render.api;

import core.observable.Disposable;

public interface Geometry extends Disposable {
    int getPointCount();
}
