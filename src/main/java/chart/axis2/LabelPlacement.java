/*
 * Label placement choices: inside, one of four sides, or Auto.
 */
package chart.axis2;

public enum LabelPlacement {
    Inside,
    Left,
    Right,
    Top,
    Bottom,
    Auto
}
