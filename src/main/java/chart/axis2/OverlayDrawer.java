/*
 * Canvas consumer that first clears the canvas with CLEAR blending, which erases earlier pixels
 * rather than blending over them, and then draws the renderer's current text.
 */
package chart.axis2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import core.functional.Consumer;

public class OverlayDrawer implements Consumer<Canvas> {
    public final AbstractLabelPainter renderer;

    @Override
    public void accept(Canvas into) {
        Canvas canvas = into;
        PorterDuff.Mode clear = PorterDuff.Mode.CLEAR;
        canvas.drawColor(Color.TRANSPARENT, clear);
        this.renderer.drawText(into, renderer.text);
    }

    public OverlayDrawer(AbstractLabelPainter renderer) {
        this.renderer = renderer;
    }

}
