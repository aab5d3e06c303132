package app.chart.modifier;

/**
 * Side or corner a touch point is moved toward; StringUtils.applyAnchor reads the name.
 */
public enum AnchorPoint {
  Left,
  Top,
  Right,
  Bottom,
  TopLeft,
  TopRight,
  BottomLeft,
  BottomRight
}
