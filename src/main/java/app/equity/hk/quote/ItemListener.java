/*
 * Callbacks from StockPairList for a confirmed code or a closed picker.
 */
package app.equity.hk.quote;

public interface ItemListener {
	void onItemPicked(StockPairList stockPairList, String code);

	void onPanelClosed(StockPairList stockPairList);
}
