/*
 * Caches one ChartTheme per style id. applyThemeTo builds a ThemeValues on the first request for
 * an id and hands the cached instance to the consumer on later requests. The context is used only
 * when the id is not cached yet.
 */
package app.chart.theme;

import android.content.Context;

import app.chart.StyleIds;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {
    public static void applyThemeTo(ThemeConsumer obj, int themeId, Context context) {
        ChartTheme theme;
        if (themeCache.containsKey(themeId)) {
            theme = (ChartTheme)themeCache.get(themeId);
        } else {
            ThemeValues themeValues = new ThemeValues(context, themeId);
            themeCache.put(themeId, themeValues);
            theme = themeValues;
        }

        obj.applyTheme(theme);
    }

    public static ChartTheme getCachedTheme(int themeId) {
        // Returns null for an id that applyThemeTo has not cached yet.
        return (ChartTheme)themeCache.get(themeId);
    }

    public static final int DEFAULT_THEME = StyleIds.SciChart_SciChartv4DarkStyle;

    public static final Map themeCache = new HashMap();
}
