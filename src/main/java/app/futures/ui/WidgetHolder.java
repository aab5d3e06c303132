package app.futures.ui;

import android.widget.TextView;

/**
 * The value labels of the futures quote panel, one per shown field; a label the layout lacks
 * stays null.
 */
public class WidgetHolder {
	public TextView expiryView, cashLabel, priceView, changeView, nChgView, pctChgView, prevPriceView,
		lastPriceView, highView, lowView, askPriceView, bidPriceView, askQtyView, bidQtyView,
		numOfTradeView, lastQty0View, lastPrice1View, lastQty1View, lastPrice2View, lastQty2View,
		lastPrice3View, lastQty3View, premiumView, lifeHighView, lifeLowView, prevVolView,
		volNetChgView, oiChgView, volumeView, turnoverView, volPerTradeView, openInterestView;
}
