package chart.cursor;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import chart.axis2.Axis;
import chart.axis2.AxisAlignment;
import chart.view.layout.GravityLayoutParams;
import core.functional.Consumer;
import core.observable.AbstractDisposable;
import app.compat.StringUtils;

/**
 * Positions a cursor label view along an {@link Axis} at {@link #offset}.
 */
public final class AxisLabelModifier extends AbstractDisposable implements Consumer {
    /**
     * The {@link Axis} that the label view modified by this class is associated with.
     */
    public Axis axis;
    /**
     * The pixel position of the label along the {@link #axis}.
     */
    public float offset;

    @Override
    public void accept(Object t) {
        // Finds existing gravity params on the view, or null when the view uses another params
        // type.
        final GravityLayoutParams layoutParams = (GravityLayoutParams) StringUtils.findInstance(((View) t).getLayoutParams(), GravityLayoutParams.class);
        final GravityLayoutParams gravityLayoutParams = layoutParams;
        // A view without gravity params gets fresh wrap-content params; setting them triggers its
        // own layout pass.
        if (gravityLayoutParams == null) {
            final GravityLayoutParams layoutParams1 = new GravityLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            alignLabel(layoutParams1);
            ((View) t).setLayoutParams(layoutParams1);
        } else {
            // Existing params are edited in place, so layout and redraw must be requested
            // explicitly.
            alignLabel(gravityLayoutParams);
            ((View) t).requestLayout();
            ((View) t).invalidate();
        }
    }

    /**
     * Disposes, releasing references to parent {@link Axis}.
     */
    @Override
    public void dispose() {
        // Dropping the axis reference means alignLabel must not run again until a new axis is
        // assigned.
        axis = null;
    }

    /**
     * Applies gravity and anchors for the label to the specified {@link GravityLayoutParams},
     * depending on the orientation and layout position of the {@link #axis}.
     */
    public final void alignLabel(GravityLayoutParams _GravityLayoutParams) {
        // Auto is grouped with Right horizontally and with Bottom vertically.
        final Axis _axis = axis;
        final float _offset = offset;
        // Requires a non-null axis; the offset is truncated to whole pixels.
        if (_axis.isAnimating()) {
            _GravityLayoutParams.setHorizontalLayout((int) _offset, 1);
        }
        else {
            final AxisAlignment layoutPosition = _axis.getLayoutPosition();
            if (layoutPosition == AxisAlignment.Auto || layoutPosition == AxisAlignment.Right)
                _GravityLayoutParams.setHorizontalAnchor(0);
            else {
                _GravityLayoutParams.horizontalAnchor = 0;
                // Keeps only the other anchor bit before setting a new horizontal gravity.
                _GravityLayoutParams.anchorFlags &= 0x2;
                // Preserves the vertical gravity bits (0xC) and replaces the horizontal bits with
                // 2.
                _GravityLayoutParams.gravity = _GravityLayoutParams.gravity & 0xC | 2;
            }
        }

        final Axis _axis1 = axis;
        final float _offset1 = offset;
        // The vertical step uses the opposite branch from the horizontal step, so exactly one axis
        // direction takes the offset.
        if (_axis1.isAnimating()) {
            final AxisAlignment layoutPosition = _axis1.getLayoutPosition();
            if (layoutPosition == AxisAlignment.Auto || layoutPosition == AxisAlignment.Bottom) {
                _GravityLayoutParams.setVerticalAnchor(0);
            }
            else {
                _GravityLayoutParams.verticalAnchor = 0;
                _GravityLayoutParams.anchorFlags &= 0x1;
                // Preserves the horizontal gravity bits (0x3) and replaces the vertical bits with
                // 8.
                _GravityLayoutParams.gravity = _GravityLayoutParams.gravity & 0x3 | 8;
            }
        }
        else {
            final int gravityAnchorSide = (int) _offset1;
            _GravityLayoutParams.setVerticalLayout(gravityAnchorSide, 4);
        }
    }
}
