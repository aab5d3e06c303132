/*
 * Marks an element that renders, takes parent services, refreshes and can be disposed.
 */
package chart.axis2;

import app.render.api.Renderable;
import app.view.events.Refreshable;
import core.observable.Disposable;
import core.observable.ServiceHost;

public interface ChartDecorator extends Renderable, ServiceHost, Refreshable, Disposable {
}
