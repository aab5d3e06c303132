/*
 * Chart layout manager installed by LayoutCoordinator. It passes its width and height counters as
 * the first two strategies and reuses the wrapped chart's right, bottom and four inner strategies.
 * After each measure it compares every registered surface's counters with the shared maxima and
 * invalidates any that differ. A surface measured before a larger value arrived is therefore laid
 * out again and picks up the larger size.
 */
package c.c.a.q.marker;

import chart.layout.ChartLayoutManager;
import core.functional.Size;

import java.util.ArrayList;

public class MarkerLayoutManager extends ChartLayoutManager {
	public final LayoutCoordinator coordinator;
	public final WidthCounter widthCounter;
	public final HeightCounter heightCounter;

	@Override
	public Size measure(int widthSpec, int heightSpec) {
		Size ret = super.measure(widthSpec, heightSpec);

		// Surfaces whose axis sizes differ from the shared maximum have to lay out again
		for (MarkerLayoutManager layout : (ArrayList<MarkerLayoutManager>) coordinator.layouts) {
			// Includes this manager's own surface, since it is in the coordinator's list too.
			if (layout.widthCounter.width != layout.coordinator.maxWidth
					|| layout.heightCounter.height != layout.coordinator.maxHeight)
				layout.surface.invalidateLayout();
		}

		return ret;
	}

	public MarkerLayoutManager(
			LayoutCoordinator coordinator,
			ChartLayoutManager chart,
			WidthCounter widthCounter,
			HeightCounter heightCounter
	) {
		super(
				widthCounter,
				heightCounter,

				chart.rightStrategy,
				chart.bottomStrategy,

				chart.innerLeftStrategy,
				chart.innerRightStrategy,
				chart.innerTopStrategy,
				chart.innerBottomStrategy
		);
		this.coordinator = coordinator;
		this.widthCounter = widthCounter;
		this.heightCounter = heightCounter;
	}
}
