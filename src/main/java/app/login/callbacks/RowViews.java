package app.login.callbacks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.galratix.chart.StockNameView;

/**
 * The cells of one QuoteDetailView row, kept by column key when createCell builds them. Every
 * field stays null until its column is created, so readers check for null first.
 */
public final class RowViews {
    public TextView afeFundView = null;
    public TextView askPriceView = null;
    public TextView bidPriceView = null;
    public TextView peView = null;
    public TextView fBuyView = null;
    public TextView fSellView = null;
    public TextView highView = null;
    public TextView lowView = null;
    public TextView openView = null;
    public TextView flagView = null;
    public TextView askQtyView = null;
    public TextView bidQtyView = null;
    public TextView oiPctChgView = null;
    public TextView openInterestView = null;
    public TextView priceView = null;
    public TextView prevCloseView = null;
    public TextView netChgView = null;
    public TextView pctChgView = null;
    public TextView volumeView = null;
    public TextView turnoverView = null;
    public TextView epsView = null;
    public TextView estPremiumView = null;
    public TextView expiryView = null;
    public TextView symbolView = null;
    /** The market label beside the symbol. */
    public TextView valueText = null;
    public TextView longNameView = null;
    public StockNameView nameView = null;
    public ImageView indexTypeView = null;
    public View heatmapView = null;
    public ImageButton upButton = null;
    public ImageButton downButton = null;
    public ImageButton checkButton = null;
}
