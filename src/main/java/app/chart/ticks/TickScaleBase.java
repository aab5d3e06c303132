/*
 * Empty abstract base that tick scale types such as TickScaleHolder extend.
 */
package app.chart.ticks;

public abstract class TickScaleBase
{

}
