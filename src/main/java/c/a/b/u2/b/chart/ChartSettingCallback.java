/*
 * Empty marker type; ChartSettingView casts its listener to ChartFragment before calling
 * applyIndicatorSettings.
 */
package c.a.b.u2.b.chart;

public interface ChartSettingCallback
{
}
