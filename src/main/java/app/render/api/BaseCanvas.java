/*
 * Partial canvas that fixes drawImageAt and drawImage as fully opaque calls. They pass alpha 1 to
 * drawImageTinted and drawImageAlpha, and subclasses supply every other RenderCanvas call.
 */
package app.render.api;

import core.observable.AbstractDisposable;

public abstract class BaseCanvas extends AbstractDisposable implements RenderCanvas {

    @Override
    public final void drawImageAt(Dimensioned image, float left, float top) {
        drawImageTinted(image, left, top, 1f);
    }

    @Override
    public final void drawImage(Dimensioned image, float left, float top, float width, float height) {
        drawImageAlpha(image, left, top, width, height, 1f);
    }

}
