/*
 * Holds one quote row's cell views; QuoteRowController.createCell fills them and updateField
 * writes them. A field stays null when its column was never created.
 */
package app.quote.list;

import android.widget.TextView;

import app.galratix.chart.StockNameView;

public final class ItemViews {
	public TextView symbolView;

	public TextView longNameView;

	public TextView priceView;

	public TextView netChgView;

	public TextView pctChgView;

	public TextView affeffView;

	public TextView volumeView;

	public TextView turnoverView;

	public StockNameView heatmapView;
}
