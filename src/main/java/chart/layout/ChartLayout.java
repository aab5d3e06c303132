/*
 * Layout contract that turns an available width and height into a size.
 */
package chart.layout;

import core.functional.Size;
import core.observable.ServiceHost;

public interface ChartLayout extends ServiceHost {
    Size measure(int width, int height);
}
