/*
 * Abstract vertical linear layout for tooltip containers, padded by 4 dp on each side; subclasses
 * supply the background colour.
 */
package chart.cursor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import chart.view.layout.InteractiveLinearLayout;

public abstract class TooltipContainer extends InteractiveLinearLayout implements TooltipContainerView {
    public TooltipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        // Converts 4 dp to pixels and rounds, e.g. 8 pixels at density 2.
        final int dpToPx = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        context.getResources().getDisplayMetrics()));
        setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
    }

    @Override
    public abstract int getTooltipContainerBackgroundColor();

}
