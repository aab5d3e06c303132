package shared.chart.util.internal;

import android.view.View;

import app.compat.StringUtils;
import core.observable.Modifier;

/**
 * StringUtils plus the point tests annotations use.
 */
public class ChartUtils extends StringUtils {

    /**
     * Whether (x, y), given in the coordinates of the modifier's view, lies inside view.
     */
    public static boolean isPointWithinModifier(View view, float x, float y, Modifier modifier) {
        int[] location = new int[2];
        modifier.getView().getLocationInWindow(location);
        float windowX = x + location[0];
        float windowY = y + location[1];
        view.getLocationInWindow(location);
        return windowX >= location[0] && windowX < location[0] + view.getWidth()
                && windowY >= location[1] && windowY < location[1] + view.getHeight();
    }

    /**
     * Whether (x, y), in the view's own coordinates, lies inside it.
     */
    public static boolean isPointWithinBounds(View view, float x, float y) {
        return isInsideView(view, x, y);
    }
}
