/*
 * Eight named widget kinds, declared as constants with no behaviour.
 */
package app.table;

public enum ItemWidgetType
{
	LABEL_VAL,
	LABEL_CAP,
	LABEL,
	BUTTON,
	VIEWGROUP,
	CUSTBUTTON,
	IMAGEBUTTON,
	CHECKBOX
}
