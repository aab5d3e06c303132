/*
 * Casts the tested object to Axis and returns its isReady result, so any non-Axis argument throws
 * ClassCastException.
 */
package app.dimension;

import chart.axis2.Axis;
import core.functional.Predicate;

public final class ChartReadyPredicate
  implements Predicate
{
  public boolean test(Object paramObject)
  {
    return ((Axis)paramObject).isReady();
  }
}
