/*
 * Layout container that serves as an axis's chart context. It keeps the rectangle passed to
 * arrange and reports that rectangle's size as its layout size. It measures itself to the axis's
 * layout size. When it lays out a child, it shifts the child, without resizing it, so the child
 * stays inside the container on the side chosen by the axis alignment.
 */
package chart.axis2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import app.util.ViewLayoutRequester;
import chart.view.layout.InteractiveLayout;

public class ChartContainer extends InteractiveLayout implements ChartContext {

    public final Rect bounds = new Rect();
    /**
     * Built on this view and posted after each arrange, so it runs later on the view's queue and
     * not during the arrange call.
     */
    public final Runnable layoutRunnable = new ViewLayoutRequester(this);

    /**
     * Must be set before the first measure or child layout, because both dereference it.
     */
    public Axis axis;

    public ChartContainer(Context context) {
        super(context);
    }

    @Override
    public final Rect getLayoutRect() {

        return bounds;
    }

    @Override
    public final int getLayoutWidth() {

        return bounds.width();
    }

    @Override
    public final int getLayoutHeight() {

        return bounds.height();
    }

    @Override
    public void arrange(int left, int top, int right, int bottom) {

        // These bounds only feed getLayoutRect, getLayoutWidth and getLayoutHeight; they are not
        // applied to the view's own frame here.
        bounds.set(left, top, right, bottom);
        post(layoutRunnable);
    }

    @Override
    public void layoutChild(View child, int left, int top, int right, int bottom) {

        int delta;

        // Keeps the child inside the container on the side given by the axis alignment's ordinal.
        switch (axis.getLayoutPosition().ordinal()) {
            // Ordinal 0 pulls the child left by however far its right edge passes the container
            // width. For example, right 120 in a width of 100 moves both edges left by 20.
            case 0:

                delta = right - getWidth();

                if (delta > 0) {
                    left -= delta;
                    right -= delta;
                }
                break;
            // Ordinal 1 moves a child that starts left of 0 so it starts at 0 with the same width;
            // left -10 and right 40 become 0 and 50.
            case 1:

                if (left < 0) {
                    right -= left;
                    left = 0;
                }
                break;
            // Ordinal 2 does the same on the top edge, moving a child that starts above 0 down to
            // 0.
            case 2:

                if (top < 0) {
                    bottom -= top;
                    top = 0;
                }
                break;
            // Ordinal 3 lifts the child by however far its bottom edge passes the container
            // height.
            case 3:

                delta = bottom - getHeight();

                if (delta > 0) {
                    top -= delta;
                    bottom -= delta;
                }
                break;
            // Ordinal 4 applies the right-edge rule for a horizontal axis and the bottom-edge rule
            // for a vertical one.
            case 4:

                if (!axis.isVertical()) {

                    delta = right - getWidth();

                    if (delta > 0) {
                        left -= delta;
                        right -= delta;
                    }
                } else {

                    delta = bottom - getHeight();

                    if (delta > 0) {
                        top -= delta;
                        bottom -= delta;
                    }
                }
                break;
            default:
                throw new IllegalArgumentException();
        }

        child.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A zero spec is UNSPECIFIED with size 0, so each child is free to take its own preferred
        // size.
        measureChildren(0, 0);

        // The container's size comes from the axis, and the parent's specs are ignored.
        setMeasuredDimension(axis.getLayoutWidth(), axis.getLayoutHeight());
    }
}
