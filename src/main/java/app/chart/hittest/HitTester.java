/*
 * Hit-testing contract for one series; both methods write their results into the HitTestInfo
 * passed in.
 */
package app.chart.hittest;

import core.observable.ServiceHost;

public interface HitTester extends ServiceHost {
    void hitTest(HitTestInfo hitTestInfo);

    void hitTestNearest(HitTestInfo hitTestInfo);
}
