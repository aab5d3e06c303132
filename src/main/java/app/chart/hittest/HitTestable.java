/*
 * Something that owns a RenderableSeries, can be cleared, and refreshes itself from a HitTestInfo
 * result.
 */
package app.chart.hittest;

import app.chart.series2.RenderableSeries;
import core.observable.Clearable;

public interface HitTestable extends Clearable {
    RenderableSeries getRenderableSeries();

    void updateHitInfo(HitTestInfo hitTestInfo, boolean shouldUpdate);
}
