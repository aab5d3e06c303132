package chart.axis2;

public enum AxisAlignment {
    Right,
    Left,
    Top,
    Bottom,
    Auto
}
