/*
 * Mutable holder for an annotation's two anchor points, an integer offset and the surface bounds.
 * AnnotationView refills it in place on each bounds update, and its controller reads it for
 * fitting, layout and drawing.
 */
package annotations;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import core.observable.Clearable;
import lib.common.text.util.StringBuilders;

/**
 * Defines the coordinates of the annotation in view space
 */
public final class AnnotationCoordinates implements Clearable {
    public final PointF pt1 = new PointF();
    public final PointF pt2 = new PointF();
    public final Point offset = new Point();
    public final Rect surfaceBounds = new Rect();

    @Override
    public void clear() {
        // NaN marks both anchor points as not yet computed, while the offset goes back to zero and
        // the bounds become empty.
        pt1.set(Float.NaN, Float.NaN);
        pt2.set(Float.NaN, Float.NaN);
        offset.set(0, 0);
        surfaceBounds.setEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && AnnotationCoordinates.class == obj.getClass()) {
            AnnotationCoordinates that = (AnnotationCoordinates) obj;
            return !pt1.equals(that.pt1) ? false :
                    !pt2.equals(that.pt2) ? false :
                    !offset.equals(that.offset) ? false :
                            surfaceBounds.equals(that.surfaceBounds);

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes with multiplier 31 over the same fields that equals
        // compares, so equal instances hash alike.
        int result = pt1.hashCode();
        result = 31 * result + pt2.hashCode();
        result = 31 * result + offset.hashCode();
        result = 31 * result + surfaceBounds.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return StringBuilders.startBuilder("AnnotationCoordinates{")
                .append("pt1=")
                .append(pt1)
                .append(", pt2=")
                .append(pt2)
                .append(", offset=")
                .append(offset)
                .append(", annotationsSurfaceBounds=")
                .append(surfaceBounds)
                .append('}')
                .toString();
    }



}
