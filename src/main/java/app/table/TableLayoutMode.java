package app.table;

/**
 * How the table divides its available width.
 */
public enum TableLayoutMode
{
	TABLE_LAYOUT_NONE,
	TABLE_LAYOUT_FULL,
	TABLE_LAYOUT_HALF,
	TABLE_LAYOUT_CUSTOM
}
