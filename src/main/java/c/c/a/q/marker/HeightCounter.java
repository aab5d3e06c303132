/*
 * Vertical stack layout that runs its normal measure and records the resulting rightInset for
 * itself in the shared coordinator. It then recomputes the largest value over all height counters
 * and raises its own inset and height to that maximum, so every surface sharing the coordinator
 * reserves the same space.
 */
package c.c.a.q.marker;

import chart.layout.LayoutSizes;
import chart.layout.VerticalStartStackLayout;

public class HeightCounter extends VerticalStartStackLayout {
	public final LayoutCoordinator coordinator;
	public int height;

	@Override
	public void measure(int widthSpec, int heightSpec, LayoutSizes data) {
		super.measure(widthSpec, heightSpec, data);

		// Recording before the maximum is taken means this counter's own value counts toward it.
		coordinator.heightCounters.put(this, data.rightInset);
		coordinator.maxHeight = LayoutCoordinator.maxValue(coordinator.heightCounters);

		// Example: measuring 40 while another counter holds 55 gives 55 here. A counter that
		// measured before a larger value arrived keeps a smaller height, which MarkerLayoutManager
		// detects.
		height = data.rightInset = Math.max(data.rightInset, coordinator.maxHeight);
	}

	public HeightCounter(LayoutCoordinator coordinator, ConstructorToken token) {
		super();
		this.coordinator = coordinator;
	}
}
