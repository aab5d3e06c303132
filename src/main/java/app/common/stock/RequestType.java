/*
 * Command prefixes that QuoteClient writes at the start of request lines.
 */
package app.common.stock;

public enum RequestType
{
	None, C1, D1, C2, C3, C6, C7, C8, B10, D10, Z10, S10, L10, K10
}
