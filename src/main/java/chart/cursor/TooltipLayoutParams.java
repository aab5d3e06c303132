/*
 * Layout params for tooltip views in TooltipOverlayLayout, adding a per-child Rect that
 * layoutChild fills with the tooltip's placement and that layoutHorizontal or layoutVertical then
 * shift; each constructor mirrors a GravityLayoutParams constructor and allocates that Rect.
 */
package chart.cursor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import chart.view.layout.GravityLayoutParams;

public final class TooltipLayoutParams extends GravityLayoutParams {

    /**
     * Overwritten on each layout pass, and also referenced by TooltipOverlayLayout.rects until that
     * pass ends.
     */
    public final Rect bounds;

    public TooltipLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
    }

    public TooltipLayoutParams(int width, int height) {
        super(width, height);
        bounds = new Rect();
    }

    public TooltipLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        bounds = new Rect();
    }
}
