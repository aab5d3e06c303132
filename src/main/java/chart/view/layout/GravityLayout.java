/*
 * Places each child at an anchor point taken from its GravityLayoutParams, shifted by gravity, and
 * draws the children grouped by groupId. onLayout positions the visible children and files their
 * indices into per-group lists. It then joins those lists into orderTracker, which
 * getChildDrawingOrder reads, so the drawing order follows the last layout pass. Children are
 * measured unconstrained, while the layout's own size comes only from its suggested minimum and
 * the incoming specs.
 */
package chart.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import core.collections.IntList;

public class GravityLayout extends ViewGroup {
    public final IntList orderTracker;
    /**
     * Per-group lists of child indices, keyed by groupId; they are kept across layouts and emptied
     * after each pass for reuse.
     */
    public final SparseArray<IntList> groupsByIndex;


    public GravityLayout(Context context) {
        super(context);

        orderTracker = new IntList();
        groupsByIndex = new SparseArray();

        setChildrenDrawingOrderEnabled(true);
    }

    public GravityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        orderTracker = new IntList();
        groupsByIndex = new SparseArray();

        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int drawingIndex) {
        // orderTracker is used only when it covers every child. GONE children are never filed into
        // groups, so if any exist the sizes differ and the plain index order applies.
        if (orderTracker.size == childCount) {
            return orderTracker.get(drawingIndex);
        }

        return drawingIndex;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public void layoutChild(View v, int left, int top, int right, int bottom) {
        v.layout(left, top, right, bottom);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof GravityLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT. This constructor also flags both anchors at 0, which pins the
        // child's top-left corner to the layout's origin.
        return new GravityLayoutParams(-2, -2);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GravityLayoutParams(this.getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new GravityLayoutParams(p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Mode 0 is UNSPECIFIED, so children report their desired size.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, 0);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, 0);

        this.measureChildren(childWidthSpec, childHeightSpec);
        // Suggested minimum width goes to the width and height to the height.
        setMeasuredDimension(resolveSizeAndState(this.getSuggestedMinimumWidth(), widthMeasureSpec, 0), resolveSizeAndState(this.getSuggestedMinimumHeight(), heightMeasureSpec, 0));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        int width = r - l;
        int height = b - t;

        // First pass, lay out children and collect their indices into groups
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                GravityLayoutParams params = (GravityLayoutParams) child.getLayoutParams();

                int gravity = params.gravity;
                // Bits 1 and 2 select the horizontal gravity and bits 4 and 8 the vertical; any
                // other value falls to the switch defaults and acts like 0.
                int layoutParamsHorizontalGravity = gravity & 3;
                int layoutParamsVerticalGravity = gravity & 12;
                int layoutFlags = params.anchorFlags;
                int childWidth = params.width == ViewGroup.LayoutParams.MATCH_PARENT ? width : child.getMeasuredWidth();


                // With flag bit 1 set, horizontalAnchor is an x measured from the left edge;
                // without it, the anchor is a distance from the right edge. Gravity 1 centres the
                // child on the anchor and 2 puts its right edge there. Example: width 400, anchor
                // 100, child width 60, gravity 1 gives 100 - 30 = 70 when flagged and 400 - 100 -
                // 30 = 270 when not.
                boolean isRightAnchored = (layoutFlags & 1) != 0;

                int posX;
                if (isRightAnchored) {
                    int explicitX;
                    switch (layoutParamsHorizontalGravity) {
                        case 1:
                            explicitX = childWidth / 2;
                            posX = params.horizontalAnchor - explicitX;
                            break;

                        case 2:
                            explicitX = childWidth;
                            posX = params.horizontalAnchor - explicitX;
                            break;

                        default:
                            posX = params.horizontalAnchor;
                    }
                } else {
                    int explicitX2;
                    switch (layoutParamsHorizontalGravity) {
                        case 1:
                            explicitX2 = childWidth / 2;
                            break;

                        case 2:
                            explicitX2 = childWidth;
                            break;

                        default:
                            explicitX2 = 0;
                    }

                    posX = width - params.horizontalAnchor;
                    posX -= explicitX2;
                }

                int childHeight = params.height == ViewGroup.LayoutParams.MATCH_PARENT ? height : child.getMeasuredHeight();
                // Vertical placement mirrors horizontal: with flag bit 2 set, verticalAnchor is
                // measured from the top, otherwise from the bottom; gravity 4 centres the child
                // and 8 puts its bottom edge on the anchor.
                boolean isBottomAnchored = (layoutFlags & 2) != 0;


                int posY;
                if (isBottomAnchored) {
                    int explicitY;
                    switch (layoutParamsVerticalGravity) {
                        case 4:
                            explicitY = childHeight / 2;
                            posY = params.verticalAnchor - explicitY;
                            break;

                        case 8:
                            explicitY = childHeight;
                            posY = params.verticalAnchor - explicitY;
                            break;

                        default:
                            posY = params.verticalAnchor;
                    }
                } else {
                    int explicitY2;
                    switch (layoutParamsVerticalGravity) {
                        case 4:
                            explicitY2 = childHeight / 2;
                            break;

                        case 8:
                            explicitY2 = childHeight;
                            break;

                        default:
                            explicitY2 = 0;
                    }

                    posY = height - params.verticalAnchor;
                    posY -= explicitY2;
                }

                // Groups are created on first use. SparseArray keeps its keys sorted, so drawing
                // runs from the lowest groupId up, and by child index within a group.
                int groupId = params.groupId;
                IntList group = groupsByIndex.get(groupId);
                if (group == null) {
                    group = new IntList();
                    groupsByIndex.append(groupId, group);
                }

                group.add(i);

                layoutChild(child, posX, posY, posX + childWidth, posY + childHeight);
            }
        }

        // Second pass: rebuild the drawing order group by group
        orderTracker.size = 0;

        for (int i = 0; i < groupsByIndex.size(); ++i) {
            IntList group = groupsByIndex.valueAt(i);

            int[] data = group.data;
            int size = group.size;
            // ensureCapacity must come before the copy, because arraycopy writes directly into
            // orderTracker.data. Each group's size is then reset to 0 so the next layout refills
            // it without allocating.
            orderTracker.ensureCapacity(orderTracker.size + size);

            System.arraycopy(data, 0, orderTracker.data, orderTracker.size, size);
            orderTracker.size += size;
            group.size = 0;
        }
    }
}
