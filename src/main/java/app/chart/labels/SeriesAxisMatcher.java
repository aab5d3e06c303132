package app.chart.labels;

import app.chart.series2.RenderableSeries;
import core.functional.Predicate;

import java.util.Objects;

/**
 * Tests that a RenderableSeries uses the X axis with the Id specified in the constructor
 */
public class SeriesAxisMatcher implements Predicate
{
    public final String axisId;

    /**
     * The label provider argument is not kept. Only the Id takes part in matching.
     */
    public SeriesAxisMatcher(LabelProviderBase labelProvider, String axisId)
    {
        this.axisId = axisId;
    }

    @Override
    public boolean test(Object item)
    {
        // Uses Objects.equals, so a null Id matches a null axisId. Items that are not
        // RenderableSeries throw on the cast.
        return Objects.equals(((RenderableSeries)item).getXAxisId(), axisId);
    }
}
