package app.data.context.chart;

/**
 * Key of a chart in the chart cache.
 */
public class ChartKey
{
}
