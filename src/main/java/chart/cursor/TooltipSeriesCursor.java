/*
 * Tooltip cursor that handles press, move and release only when the bound flag is true. It counts
 * a hit or a nearest hit, and applies OffsetSeriesAction to each series.
 */
package chart.cursor;

import android.content.Context;
import android.graphics.PointF;

import app.chart.hittest.HitTestInfo;

public class TooltipSeriesCursor extends TooltipCursorModifier {
    @Override
    public void onRelease(PointF touchPoint, boolean bound) {
        if (bound) {
            position.set(touchPoint);
            clearSeries();
            // Position is reset after the series are cleared, so no position is left once
            // released.
            resetPosition();
        }
    }

    @Override
    public boolean isSeriesHittable(HitTestInfo hti) {
        // Either flag suffices; a nearest hit that is not a direct hit still shows its entry.
        return !hti.isEmpty && (hti.isHit || hti.isNearestHit);
    }

    @Override
    public void onPress(PointF touchPoint, boolean bound) {
        if (bound) {
            position.set(touchPoint);
            onMove(touchPoint, bound);
        }
    }

    public TooltipSeriesCursor(Class type, int layoutId) {
        super(type, layoutId);
    }

    @Override
    public void onMove(PointF touchPoint, boolean bound) {
        if (bound)
            super.onMove(touchPoint, bound);
    }

    @Override
    public TooltipLayout createTooltipView(Context context) {
        return new TooltipLayout(context);
    }

    @Override
    public void showAt(float x, float y) {
        applyActionToSeries(new OffsetSeriesAction(this, x, y));
    }
}
