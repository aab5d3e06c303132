/*
 * Grip renderer for horizontal label annotations whose grips and hit tests depend on the
 * annotation's masked horizontal gravity. CENTER and FILL reuse the inherited grip drawing, while
 * LEFT and RIGHT show a single grip at pt1. findHitPoint reports a grip as index 0, which the base
 * createDragHandler turns into a resize drag. When no grip or body is hit, touching any child
 * label starts a vertical-only label drag.
 */
package annotations;

import app.compat.StringUtils;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.ViewGroup;
import chart.view.layout.GravityLayoutParams;

import java.util.ArrayList;

public class LabelGripRenderer extends GripRenderer {
    public LabelGripRenderer(HorizontalLabelsAnnotation annotation, boolean allowOutside) {
        super(annotation, allowOutside);
    }

    /**
     * Makes the annotation fill its parent with zero anchors, then reads the first label's
     * resolved placement. With no labels, only this fill setup applies.
     */
    @Override
    public void layout(AnnotationCoordinates coordinates, GravityLayoutParams layoutParams) {
        layoutParams.setHorizontalAnchor(0);
        layoutParams.setVerticalAnchor(0);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ArrayList<AxisLabel> children = ((CompositeAnnotation) view).children;
        if (children.size() > 0) {
            AxisLabel label = children.get(0);
            LabelPlacement mode = ((CompositeAnnotation) view).resolveAutoMode(label.getLabelPlacement());
            PointF refPoint = coordinates.pt1;
            float y = refPoint.y;
            float x = refPoint.x;
            float bounds = coordinates.pt2.x;

            int right;
            int left;
            // Orders the ends so that left <= right whichever way the line was defined, truncating
            // to ints; for example, 250 and 40 give left 40 and right 250.
            if (x < bounds) {
                left = (int) x;
                right = (int) bounds;
            } else {
                left = (int) bounds;
                right = (int) x;
            }

            switch (mode.ordinal()) {
                case 0:
                    throw null;
                case 1:
                    throw null;
                case 2:
                    throw null;
                case 3: {
                    int mid = (right + left) / 2;
                    throw null;
                }
                case 4:
                    throw null;
                case 5:
                    throw null;
                case 6:
                    throw null;
                case 7: {
                    int mid = (right + left) / 2;
                    throw null;
                }
                case 8:
                    throw null;
                default:
                    throw new UnsupportedOperationException("There was unsupported label placement");
            }

        }
    }

    @Override
    public AnnotationDragHandler createDragHandler(float x, float y, AdornerLayer probe) {
        // Grip and body hits from the base class take priority over labels.
        AnnotationDragHandler handler = super.createDragHandler(x, y, probe);
        if (handler == null) {
            ArrayList<AxisLabel> children = ((CompositeAnnotation) view).children;

            for (int i = 0; i < children.size(); i++) {
                // Label hits use the untranslated layer coordinates, unlike grip hits, which are
                // shifted into the surface frame.
                if (StringUtils.hitTestLabel(children.get(i), x, y, probe)) {
                    return new LabelDragHandler(this);
                }
            }

            return null;
        }
        return handler;
    }

    @Override
    public void drawContent(Canvas canvas, AnnotationCoordinates coordinates) {
        int gravity = HorizontalLabelsAnnotation.getMaskedHorizontalGravity((HorizontalLabelsAnnotation) view);
        if (gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.FILL_HORIZONTAL) {
            super.drawContent(canvas, coordinates);
        } else {
            // The pt1 grip is offset by the surface origin to move it from surface to layer
            // coordinates.
            float x = coordinates.pt1.x + coordinates.surfaceBounds.left;
            float y = coordinates.pt1.y + coordinates.surfaceBounds.top;
            ((HorizontalLabelsAnnotation) view).getResizingGrip().draw(canvas, x, y);
        }

    }

    /**
     * CENTER returns the inherited index unchanged. FILL collapses any inherited grip hit to index
     * 0, so every grip drag moves point 0. LEFT and RIGHT test only the pt1 grip, and any other
     * gravity returns -1.
     */
    @Override
    public int findHitPoint(float x, float y, AnnotationCoordinates coordinates) {
        int gravity = HorizontalLabelsAnnotation.getMaskedHorizontalGravity((HorizontalLabelsAnnotation) view);
        int hitIndex = -1;
        if (gravity != Gravity.CENTER_HORIZONTAL) {
            if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
                PointF refPoint = coordinates.pt1;
                float refX = refPoint.x;
                float refY = refPoint.y;
                if (((HorizontalLabelsAnnotation) view).getResizingGrip().intersects(x, y, refX, refY)) {
                    hitIndex = 0;
                }
            } else if (gravity == Gravity.FILL_HORIZONTAL) {
                if (super.findHitPoint(x, y, coordinates) != -1) {
                    hitIndex = 0;
                }
            }

        } else {
            return super.findHitPoint(x, y, coordinates);
        }
        return hitIndex;
    }

    /**
     * Left empty, so drawPath hands the selection drawable an empty path.
     */
    @Override
    public void buildPath(Path path, AnnotationCoordinates coordinates) {
    }
}
