/*
 * Predicate that accepts a RenderableSeries whose x-axis id equals the stored id;
 * DateLabelProvider uses it to find its series.
 */
package app.chart.labels;

import app.chart.series2.RenderableSeries;
import core.functional.Predicate;

import java.util.Objects;

public class XAxisIdMatcher implements Predicate
{
    public final String axisId;

    public XAxisIdMatcher(DateLabelProvider dateLabelProvider, String axisId)
    {
        this.axisId = axisId;
    }

    @Override
    public boolean test(Object item)
    {
        // Objects.equals lets a null id match a series whose x-axis id is null.
        return Objects.equals(((RenderableSeries)item).getXAxisId(), axisId);
    }
}
