/*
 * Adds and removes ViewAttacher children one at a time.
 */
package app.chart2;

import core.observable.ViewAttacher;

public abstract interface ChildCollection
{
  public abstract void add(ViewAttacher paramViewAttacher);
  
  public abstract void remove(ViewAttacher paramViewAttacher);
}
