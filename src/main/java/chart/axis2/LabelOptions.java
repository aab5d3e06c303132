/*
 * Plain holder for grid, tick and label flags plus spacing and padding, read by ChartModelBase
 * when it builds the calculator.
 */
package chart.axis2;

public class LabelOptions {

    public boolean hasGrid;
    public boolean hasTicks;
    public boolean hasLabels;
    public int spacing;
    public int padding;
}
