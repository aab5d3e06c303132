/*
 * Combines attaching, service hosting, refreshing and disposal into one element contract.
 */
package chart.axis2;

import app.view.events.Refreshable;
import core.observable.Disposable;
import core.observable.ServiceHost;

public interface AttachableElement extends Attachable, ServiceHost, Refreshable, Disposable {
}
