/*
 * Chooses whether AxisDragModifierBase.onScroll scales or pans the dragged axis.
 */
package app.chart.modifier;

public enum ScaleOrPanMode
{
  Scale,

  Pan
}
