/*
 * Full-size view on the modifier surface that draws its owner's overlay only while the owner is
 * both enabled and visible.
 */
package chart.cursor;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import chart.view.layout.GravityLayoutParams;

/** 
 A full-size view on the chart's modifier surface that draws the overlay of its {@link OverlayModifier}.
 **/
public class OverlayView extends View {
    public final OverlayModifier owner;
    public final GravityLayoutParams fullSizeParams = new GravityLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    public void onDraw(Canvas canvas) {
        final OverlayModifier _OverlayModifier = owner;
        // Checking both flags lets hide and release suppress drawing with just an invalidate,
        // without removing the view.
        if (_OverlayModifier.enabled && _OverlayModifier.visible) {
            owner.drawOverlay(canvas);
        }
    }

    public OverlayView(OverlayModifier owner, Context context) {
        super(context);
        this.owner = owner;
        setLayoutParams(fullSizeParams);
        // Views skip onDraw by default; clearing this flag makes the overlay draw.
        setWillNotDraw(false);
    }
}
