/*
 * XY pass data plus the two band values that the band hit testers read; clear resets both to NaN.
 */
package app.chart.renderpass.data;

public class BandRenderPassData extends XyRenderPassData {
    public float upperBound;
    public float lowerBound;

    @Override
    public void clear() {
        super.clear();
        this.upperBound = Float.NaN;
        this.lowerBound = Float.NaN;
    }
}
