/*
 * Overlay view that holds the tooltip views of a ChartModifierBase and draws indicators for
 * selected series. Each child's rect is computed in layoutChild and inserted into rects in order
 * of left edge, or of top edge when the owner's isVerticalAxis is set, with sortedIndices
 * recording which child each slot belongs to. After the superclass layout, onLayout walks that
 * order and pushes each rect past the previous one so that tooltips don't overlap, then empties
 * both lists for the next pass.
 */
package chart.cursor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import chart.tooltip.TooltipSurface;
import chart.view.layout.InteractiveLayout;
import core.collections.IntList;

import java.util.ArrayList;
import java.util.List;

public final class TooltipOverlayLayout extends InteractiveLayout {

    public final ChartModifierBase owner;
    public final IntList sortedIndices = new IntList();
    public final List<Rect> rects = new ArrayList<>();

    public TooltipOverlayLayout(ChartModifierBase owner, Context context) {
        super(context);
        this.owner = owner;
        // ViewGroups skip onDraw by default, and onDraw is needed here to paint the indicators.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Indicators are drawn only while the owner has a position, and only for surfaces whose
        // series is selected.
        if (owner.hasPosition()) {
            for (SeriesGroup group : owner.groups) {
                ArrayList<TooltipSurface> series = group.series;
                for (int i = 0; i < series.size(); i++) {
                    TooltipSurface surface = series.get(i);
                    if (surface.getSeriesInfo().selected) {
                        surface.drawIndicator(canvas);
                    }
                }
            }
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepting only TooltipLayoutParams keeps the cast in layoutChild valid; the generate
        // methods convert any other params.
        return p instanceof TooltipLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new TooltipLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new TooltipLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new TooltipLayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int surfaceCount = sortedIndices.size;
        if (surfaceCount > 0) {
            try {
                if (owner.isVerticalAxis) {
                    layoutVertical(surfaceCount);
                } else {
                    layoutHorizontal(surfaceCount);
                }
            } finally {
                // The reset sits in a finally block so that a throwing layout can't leave stale
                // entries; setting size to 0 keeps the backing array.
                sortedIndices.size = 0;
                rects.clear();
            }
        }

    }

    public final void layoutHorizontal(int surfaceCount) {
        int gap = 0;
        for (int surfaceId = 0; surfaceId < surfaceCount; surfaceId++) {
            int index = sortedIndices.get(surfaceId);
            Rect bounds = rects.get(surfaceId);
            // gap is the right edge of the previously placed rect, so rects at 10..40 and 30..60
            // become 10..40 and 40..70; because gap starts at 0, a first rect with a negative left
            // is also pulled back to 0. The shift edits the rect in place, and that rect is the
            // child's bounds.
            if (bounds.left < gap) {
                int offset = gap - bounds.left;
                bounds.left += offset;
                bounds.right += offset;
            }
            View surface = getChildAt(index);
            surface.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            gap = bounds.right;
        }
    }

    public final void layoutVertical(int surfaceCount) {
        int gap = 0;
        for (int surfaceId = 0; surfaceId < surfaceCount; surfaceId++) {
            int index = sortedIndices.get(surfaceId);
            Rect rect = rects.get(surfaceId);
            // Same pass as layoutHorizontal along the vertical axis, using bottom edges as the
            // gap.
            if (rect.top < gap) {
                int offset = gap - rect.top;
                rect.top += offset;
                rect.bottom += offset;
            }
            View view = getChildAt(index);
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
            gap = rect.bottom;
        }
    }

    @Override
    public void layoutChild(View child, int l, int t, int r, int b) {
        // offset the tooltip from its anchor, flipping it to the left and keeping it inside the layout
        int width = child.getMeasuredWidth();
        // With a measured width of 100, a layout 300 wide and l=250, r=350, the 6-pixel offset
        // gives 256..356; that overflows, so the rect shifts left by 112 to 144..244 and ends 6
        // pixels left of l.
        int left = (int) (l + 6.f);
        int right = (int) (r + 6.f);
        int top = (int) (t + 6.f);
        int bottom = (int) (b + 6.f);
        if (right > getWidth()) {
            left -= width + 6.f * 2.f;
            right -= width + 6.f * 2.f;
        }
        int height = getHeight();
        // Overflow at the bottom moves the rect up, and the top check runs afterwards, so a
        // tooltip taller than the layout ends up pinned at top 0.
        if (bottom > height) {
            int offset = bottom - height;
            top -= offset;
            bottom -= offset;
        }
        if (top < 0) {
            int offset = 0 - top;
            top += offset;
            bottom += offset;
        }

        TooltipLayoutParams lp = (TooltipLayoutParams) child.getLayoutParams();
        Rect rect = lp.bounds;
        rect.set(left, top, right, bottom);
        int elements = rects.size();
        if (elements > 0) {
            if (owner.isVerticalAxis) {
                // Equal keys continue past existing entries, so ties keep arrival order. For
                // example, lefts arriving as 50, 10, 30 give rects ordered 10, 30, 50 and
                // sortedIndices 1, 2, 0.
                if (rect.top < rects.get(0).top) {
                    insertRect(0, rect);
                } else {
                    for (int i = 0; i < elements; i++) {
                        if (rect.top >= rects.get(i).top) {
                            continue;
                        }
                        insertRect(i, rect);
                        return;
                    }
                    insertRect(elements, rect);
                }
            } else {
                if (rect.left < rects.get(0).left) {
                    insertRect(0, rect);
                } else {
                    for (int i = 0; i < elements; i++) {
                        if (rect.left >= rects.get(i).left) {
                            continue;
                        }
                        insertRect(i, rect);
                        return;
                    }
                    insertRect(elements, rect);
                }
            }
        } else {
            insertRect(0, rect);
        }
    }

    // keeps rects sorted by position; sortedIndices holds the child index for each sorted slot
    public final void insertRect(int location, Rect rect) {
        rects.add(location, rect);
        IntList indices = sortedIndices;
        final int size = indices.size;
        if (location <= size) {
            indices.ensureCapacity(size + 1);
            if (location < indices.size) {
                System.arraycopy(indices.data, location, indices.data, location + 1, indices.size - location);
            }
            // The child index stored is the count of rects before this one, which matches the real
            // child index only if layoutChild runs once per child, in child order from 0, in each
            // pass.
            indices.data[location] = size;
            ++indices.size;
        } else {
            throw new ArrayIndexOutOfBoundsException("location");
        }
    }

}
