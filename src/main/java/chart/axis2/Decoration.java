/*
 * Tags a service host used as a chart decoration; it declares no members of its own.
 */
package chart.axis2;

import core.observable.ServiceHost;

public interface Decoration extends ServiceHost {
}
