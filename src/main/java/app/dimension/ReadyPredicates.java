/*
 * Holds one shared ChartReadyPredicate, created when this class is initialized.
 */
package app.dimension;

import core.functional.Predicate;

public final class ReadyPredicates
{
  public static final Predicate readyPredicate = new ChartReadyPredicate();
}
