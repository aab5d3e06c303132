package app.galratix.chart;

/**
 * Layout modes for the trade-log chart, from none to compact variants.
 */
public enum TLogChartMode
{
	TLogChartModeNone,
	TLogChartModeHorizontal,
	TLogChartModeVertical,
	TLogChartModeCompactH,
	TLogChartModeCompactV
}
