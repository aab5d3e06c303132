/*
 * Adds a radius-free hitTestY to the base Y tester: it runs a nearest search on the yValues list
 * using only the x position, then fills the HitTestInfo with a zero radius. Subclasses supply only
 * hitTestXY.
 */
package app.chart.hittest;

import com.scichart.data.model.SciListUtil;

import app.charting.modes.SearchMode;
import app.chart.renderpass.data.BaseRenderPassData;
import core.collections.FloatList;
import app.compat.StringUtils;

public abstract class YHitTester extends BaseHitTester {
    public YHitTester(Class seriesType) {
        super(seriesType);
    }

    @Override
    public void hitTestY(HitTestInfo hitTestInfo, float x, float y) {
        BaseRenderPassData baseRenderPassData = (BaseRenderPassData) renderPassData;
        FloatList xCoordinates = baseRenderPassData.yValues;
        StringUtils.fillHitTestInfo(hitTestInfo, x, y, 0.0f, (BaseRenderPassData) renderPassData, SciListUtil.a.floatFindIndex(xCoordinates.data, 0, xCoordinates.size, baseRenderPassData.isInverted, x, SearchMode.Nearest));
    }
}
