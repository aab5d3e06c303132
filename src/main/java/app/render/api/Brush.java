/*
 * Fill style that configures a Paint for a given rectangle and reports one color.
 */
package app.render.api;

import android.graphics.Paint;

public abstract class Brush extends Style {
    public abstract void applyToPaint(Paint paint, int left, int top, int width, int height);
    public abstract int getColor();
}
