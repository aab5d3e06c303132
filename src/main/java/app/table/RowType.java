/*
 * Two constants distinguishing section header rows from item content rows.
 */
package app.table;

public enum RowType
{
	SECTION_HEADER,
	ITEM_CONTENT
}
