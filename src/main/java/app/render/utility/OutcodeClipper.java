package app.render.utility;

import android.graphics.RectF;

/**
 * Region codes of a point against a clip rectangle, as ClippedLine's Cohen-Sutherland loop reads
 * them: 1 left, 2 right, 4 below, 8 above; 0 inside.
 */
public final class OutcodeClipper {
    public final RectF clippingRect;

    public OutcodeClipper(RectF clippingRect) {
        this.clippingRect = clippingRect;
    }

    public byte outcode(float x, float y) {
        byte code = 0;
        if (x < clippingRect.left)
            code |= 1;
        else if (x > clippingRect.right)
            code |= 2;
        if (y > clippingRect.bottom)
            code |= 4;
        else if (y < clippingRect.top)
            code |= 8;
        return code;
    }
}
