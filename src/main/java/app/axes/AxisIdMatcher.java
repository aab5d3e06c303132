/*
 * Predicate that accepts an axis whose title text equals the stored string, using Objects.equals
 * so two nulls match.
 */
package app.axes;

import chart.axis2.Axis;
import core.functional.Predicate;

import java.util.Objects;

public class AxisIdMatcher implements Predicate {
    public final String axisId;

    public AxisIdMatcher(AxisCollection owner, String id) {
        axisId = id;
    }

    @Override
    public boolean test(Object o) {
        return Objects.equals(((Axis) o).getTitleText(), axisId);
    }
}
