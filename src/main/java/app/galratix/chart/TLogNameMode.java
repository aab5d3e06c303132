package app.galratix.chart;

/**
 * Two display choices: ID only, or ID together with name.
 */
public enum TLogNameMode
{
	IDOnly,
	IDAndName
}
