/*
 * Keeps several chart surfaces in step so they reserve the same axis sizes. install wraps a
 * surface's existing chart layout manager in a MarkerLayoutManager, whose width and height
 * counters report their measured sizes into this object's maps. maxWidth and maxHeight hold the
 * largest values reported so far, and layouts lists every installed manager so each measure can
 * recheck all of them.
 */
package c.c.a.q.marker;

import com.scichart.charting.visuals.SciChartSurface;

import chart.layout.ChartLayoutManager;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LayoutCoordinator {
	public final ArrayList layouts = new ArrayList(); // <MarkerLayoutManager>
	public final HashMap heightCounters = new HashMap(); // <HeightCounter, Integer>
	public final HashMap widthCounters = new HashMap(); // <WidthCounter, Integer>
	public int maxHeight;
	public int maxWidth;

	public void install(SciChartSurface surface) {
		WidthCounter widthCounter = new WidthCounter(this, null);
		HeightCounter heightCounter = new HeightCounter(this, null);

		// requireInstance checks that the surface's layout manager is a ChartLayoutManager, whose
		// strategies the new manager reuses.
		ChartLayoutManager chartLayout = (ChartLayoutManager) StringUtils.requireInstance(
				surface.getLayoutManager(), ChartLayoutManager.class, "Expected instance of %s");
		MarkerLayoutManager layout = new MarkerLayoutManager(this, chartLayout, widthCounter, heightCounter);

		// New counters start at 0, so they are in the maps before their first measure.
		widthCounters.put(widthCounter, 0);
		heightCounters.put(heightCounter, 0);
		layouts.add(layout);

		surface.setLayoutManager(layout);
	}

	/**
	 * Returns the largest value, or 0 when the map is empty or holds only negative values; every
	 * value must be an Integer. For example, values 40 and 55 give 55.
	 */
	public static int maxValue(HashMap items /* <Object, Integer> */) {
		int max = 0;

		for (Object value : items.values())
			max = Math.max(max, (Integer) value);

		return max;
	}
}
