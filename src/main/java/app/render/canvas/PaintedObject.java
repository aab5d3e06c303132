/*
 * Gives each brush and pen its own Paint, which subclasses configure and draw with.
 */
package app.render.canvas;

import android.graphics.Paint;

import core.observable.AbstractDisposable;

public abstract class PaintedObject extends AbstractDisposable {
    public Paint paint = new Paint();
}
