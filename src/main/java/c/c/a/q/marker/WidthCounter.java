/*
 * Bottom stack layout that runs its normal measure and records the resulting leftInset for itself
 * in the shared coordinator. It then recomputes the largest value over all width counters and
 * raises its own inset and width to that maximum.
 */
package c.c.a.q.marker;

import chart.layout.BottomStackLayout;
import chart.layout.LayoutSizes;

public class WidthCounter extends BottomStackLayout {
	public final LayoutCoordinator coordinator;
	public int width;

	@Override
	public void measure(int widthSpec, int heightSpec, LayoutSizes data) {
		super.measure(widthSpec, heightSpec, data);

		// Recording before the maximum is taken means this counter's own value counts toward it.
		coordinator.widthCounters.put(this, data.leftInset);
		coordinator.maxWidth = LayoutCoordinator.maxValue(coordinator.widthCounters);

		// Example: measuring 30 while another counter holds 48 gives 48. MarkerLayoutManager
		// compares width with maxWidth to find surfaces that must lay out again.
		width = data.leftInset = Math.max(data.leftInset, coordinator.maxWidth);
	}

	public WidthCounter(LayoutCoordinator coordinator, ConstructorToken token) {
		super();
		this.coordinator = coordinator;
	}
}
