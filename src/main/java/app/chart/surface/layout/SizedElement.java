/*
 * Combines refresh, service-host and layout roles with an integer width and height.
 */
package app.chart.surface.layout;

import app.view.events.LayoutElement;
import core.observable.Refreshable;
import core.observable.ServiceHost;

public interface SizedElement extends Refreshable, ServiceHost, LayoutElement {
    int getHeight();

    int getWidth();
}
