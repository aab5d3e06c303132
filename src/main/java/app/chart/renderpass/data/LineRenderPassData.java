package app.chart.renderpass.data;

/**
 * Line render data; hit testers read both flags to choose stepped segments and closed-path
 * neighbour search.
 */
public class LineRenderPassData extends XyRenderPassData {
    public boolean isStepped;
    public boolean isClosed;
}
