package app.chart.modifier;

/**
 * The gesture that makes ZoomResetModifier reset the zoom.
 */
public enum GestureType
{
  /**
   * Performs a reset-zoom if the user single-taps anywhere on the chart
   */
  SingleTap,

  /**
   * Performs a reset zoom if the user double-taps anywhere on the chart
   */
  DoubleTap,

  /**
   * Performs a reset zoom if the user performs a long-touch anywhere on the chart
   */
  LongPress,

  /**
   * Performs a reset zoom if the user flings anywhere on the chart
   */
  Fling
}
