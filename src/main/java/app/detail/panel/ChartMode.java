/*
 * Tabs of the quote panel; each tab click listener stores one of these in QuoteVNView.tabMode.
 */
package app.detail.panel;

public enum ChartMode {
	None, TLog, MTC, MTH, Wnt, Fut,;
}
