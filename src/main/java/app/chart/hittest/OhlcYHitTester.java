/*
 * Y hit tester for OHLC series: it finds the nearest point within the radius by pairing the
 * yValues pixel list with the close prices' pixel list in closeIndices, honouring the sorted flag,
 * and fills the HitTestInfo with that index.
 */
package app.chart.hittest;

import app.compat.StringUtils;
import app.chart.renderpass.data.BaseRenderPassData;
import app.chart.renderpass.data.OhlcRenderPassData;

public class OhlcYHitTester extends YHitTester {
    public OhlcYHitTester() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void hitTestXY(HitTestInfo hitTestInfo, float x, float y, float radius) {
        OhlcRenderPassData ohlcRenderPassData = (OhlcRenderPassData) this.renderPassData;
        StringUtils.fillHitTestInfo(hitTestInfo, x, y, radius, (BaseRenderPassData) this.renderPassData, StringUtils.findNearestIndex(ohlcRenderPassData.yValues, ohlcRenderPassData.closeIndices, ohlcRenderPassData.isInverted, x, y, radius));
    }
}
