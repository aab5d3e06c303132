/*
 * Extends the service-host contract with a request to refresh the axis.
 */
package chart.axis;

import core.observable.ServiceHost;

public interface AxisModifier extends ServiceHost {
    void refreshAxis();
}
