package chart.cursor;

import android.content.Context;
import android.view.View;

import chart.view.layout.InteractiveLayout;

/**
 * Layout hosting the tooltip container, keeping the tooltip within its bounds.
 */
public class TooltipLayout extends InteractiveLayout {

    public TooltipLayout(Context context) {
        super(context);
    }

    @Override
    public void layoutChild(View view, int left, int top, int right, int bottom) {
        final int ttipWidth = view.getMeasuredWidth();
        // Gap of 6 px between the cursor and the tooltip.
        final float ttipSpacer = 3 * 2;
        left += ttipSpacer;
        // shift to left if > width
        right += ttipSpacer;
        // If the tooltip overflows the right edge, it flips to the left of the point: width 100
        // moves it by 112.
        if (right > getWidth()) {
            left -= ttipWidth + 2 * ttipSpacer;
            right -= ttipWidth + 2 * ttipSpacer;
        }
        // shift up if > height
        if (bottom > getHeight()) {
            final int offset = bottom - getHeight();
            // Shifts up by the overflow and keeps the height unchanged.
            top -= offset;
            bottom -= offset;
        }
        // shift down if < 0
        if (top < 0) {
            final int offset = -top;
            top += offset;
            bottom += offset;
        }
        view.layout(left, top, right, bottom);
    }
}
