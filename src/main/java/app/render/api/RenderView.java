/*
 * View contract covering readiness, hit testing, bitmap content and a RenderTarget renderer, on
 * top of Viewable and Refreshable.
 */
package app.render.api;

import android.graphics.Bitmap;

import core.observable.Refreshable;
import core.observable.Viewable;

public interface RenderView extends Viewable, Refreshable {
    boolean isReady();
    boolean hitTest(float x, float y);
    void setBitmap(Bitmap bitmap);
    void setRenderer(RenderTarget renderer);
}
