/*
 * Y hit tester for plain XY pass data: the nearest point within the radius is searched over the
 * yValues and yBuffer pixel lists, honouring the sorted flag, and the index goes to
 * StringUtils.fillHitTestInfo.
 */
package app.chart.hittest;

import app.compat.StringUtils;
import app.chart.renderpass.data.BaseRenderPassData;
import app.chart.renderpass.data.XyRenderPassData;

public class XyYHitTester extends YHitTester {
    public XyYHitTester() {
        super(XyRenderPassData.class);
    }

    @Override
    public void hitTestXY(HitTestInfo hitTestInfo, float x, float y, float radius) {
        XyRenderPassData xyRenderPassData = (XyRenderPassData) renderPassData;
        StringUtils.fillHitTestInfo(hitTestInfo, x, y, radius, (BaseRenderPassData) renderPassData, StringUtils.findNearestIndex(xyRenderPassData.yValues, xyRenderPassData.yBuffer, xyRenderPassData.isInverted, x, y, radius));
    }
}
