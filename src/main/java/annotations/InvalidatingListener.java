/*
 * Forwards a changed stroke value to a line annotation. The value is cast to StrokeStyle and
 * passed to onStrokeChanged, then a redraw is posted.
 */
package annotations;

import app.render.api.StrokeStyle;
import app.compat.StringUtils;
import core.observable.PropertyListener;

public class InvalidatingListener implements PropertyListener {
    public final BaseLineAnnotation target;

    @Override
    public void onChanged(Object old, Object value) {
        target.onStrokeChanged((StrokeStyle) StringUtils.cast(value, StrokeStyle.class));
        target.postInvalidate();
    }

    public InvalidatingListener(BaseLineAnnotation target) {
        this.target = target;
    }
}
