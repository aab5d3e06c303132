package app.chart.modifier;

/**
 * Corner of the touch point a tooltip is placed at; TooltipCursorModifier reads the ordinal.
 */
public enum Corner {
  TopLeft,
  TopRight,
  BottomLeft,
  BottomRight
}
