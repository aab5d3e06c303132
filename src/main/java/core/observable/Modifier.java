/*
 * Hit-testing contract for an x,y pair, a PointF or a RectF, the latter two also taking another
 * Modifier, plus an Android View getter.
 */
package core.observable;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public interface Modifier {

    boolean hitTestXY(final float x, final float y);

    boolean hitTestPoint(final PointF point, final Modifier modifier);

    boolean hitTestRect(RectF rect, final Modifier modifier);

    View getView();
}
