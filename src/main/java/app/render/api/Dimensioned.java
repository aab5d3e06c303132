/*
 * Disposable object that reports an integer width and height.
 */
package app.render.api;

import core.observable.Disposable;

public interface Dimensioned extends Disposable {
    int getHeight();
    int getWidth();
}
