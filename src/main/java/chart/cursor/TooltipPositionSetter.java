/*
 * Positions a tooltip view at a point by writing the point into its gravity layout params as
 * horizontal and vertical anchors, truncated to int, so 12.7 becomes 12.
 */
package chart.cursor;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import app.compat.StringUtils;
import chart.view.layout.GravityLayoutParams;
import core.functional.BiConsumer;

public final class TooltipPositionSetter implements BiConsumer {

    public TooltipPositionSetter(EmptyCursorConfig config) {

    }

    @Override
    public void accept(Object left, Object right) {
        View surface = (View) left;
        PointF point = (PointF) right;
        ViewGroup.LayoutParams lp = surface.getLayoutParams();
        GravityLayoutParams params = (GravityLayoutParams) StringUtils.castOrNull(lp, GravityLayoutParams.class);
        if (params == null) {
            // A view without GravityLayoutParams gets new wrap-content TooltipLayoutParams, and
            // setLayoutParams itself requests a new layout.
            params = new TooltipLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setHorizontalAnchor((int) point.x);
            params.setVerticalAnchor((int) point.y);
            surface.setLayoutParams(params);
        } else {
            params.setHorizontalAnchor((int) point.x);
            params.setVerticalAnchor((int) point.y);
            // Changing params in place does not trigger layout, so a relayout and a redraw are
            // requested explicitly.
            surface.requestLayout();
            surface.invalidate();
        }
    }
}
