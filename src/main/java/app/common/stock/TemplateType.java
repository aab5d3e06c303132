/*
 * Names of template data kinds, along with a NONE value.
 */
package app.common.stock;

public enum TemplateType
{
	NONE, TEMPLATE_DATA_E01, TEMPLATE_DATA_E02,
}
