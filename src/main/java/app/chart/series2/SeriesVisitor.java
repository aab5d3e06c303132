package app.chart.series2;

/**
 * Callback applied to series registered through addVisitor.
 */
public interface SeriesVisitor {

    void visit(RenderableSeries series);
}
