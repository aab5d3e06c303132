package chart.render.category;

import app.chart.series2.RenderableSeries;
import core.functional.Predicate;

/**
 * A Predicate to test whether a {@link RenderableSeries} is attached to the X axis with the given id
 */
public class SeriesXAxisPredicate implements Predicate {
    public final String axisId;

    /**
     * The axis argument is not kept; only the id is used for matching.
     */
    public SeriesXAxisPredicate(CategoryDateAxis seriesXAxisPredicate, String axisId) {
        this.axisId = axisId;
    }

    @Override
    public boolean test(Object obj) {
        // Throws ClassCastException for anything that is not a RenderableSeries.
        RenderableSeries renderableSeries = (RenderableSeries) obj;
        // Matches on X axis id and also requires the series to be selected and animated.
        return RangeCalculator.isXAxisMatch(renderableSeries, axisId);
    }
}
