package app.ui.anim;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Interpolates Rect values for ObjectAnimator; both endpoints must be Rect or the cast throws.
 */
public final class RectEvaluator implements TypeEvaluator
{
    @Override
    public Object evaluate(float fraction, Object a, Object b)
    {
        // Cast to Rect to access left, top, right, and bottom
        Rect rectA = (Rect) a;
        Rect rectB = (Rect) b;

        // Interpolate between Rect properties (left, top, right, bottom)
        int newLeft   = interpolate(rectA.left, rectB.left, fraction);
        int newTop    = interpolate(rectA.top, rectB.top, fraction);
        int newRight  = interpolate(rectA.right, rectB.right, fraction);
        int newBottom = interpolate(rectA.bottom, rectB.bottom, fraction);

        // Return the new interpolated Rect
        return new Rect(newLeft, newTop, newRight, newBottom);
    }

    // Helper method for interpolation between two values
    public int interpolate(int startValue, int endValue, float fraction)
    {
        // Truncates toward zero: start 0, end 10, fraction 0.25 gives 2, and -2.5 becomes -2.
        return (int) (startValue + fraction * (endValue - startValue));
    }
}
