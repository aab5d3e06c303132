/*
 * Element base that adds binding to an axis and measuring into a rectangle for a given axis.
 */
package chart.axis2;

import android.graphics.Rect;

public abstract class RectElementBase extends ElementBase {

    public abstract void onAxisBound(Axis axis);
    public abstract void measureInto(Rect bounds, Axis axis);
}
