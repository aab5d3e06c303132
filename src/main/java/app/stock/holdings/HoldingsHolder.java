package app.stock.holdings;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.galratix.chart.StockNameView;

/**
 * The cell views of one holdings row, stored by column as PortfolioTableView creates them so that
 * later binds update them directly. A column the layout does not show leaves its view null.
 */
public class HoldingsHolder {
    public StockNameView stockNameView = null;
    public TextView codeView = null;
    public TextView subCodeView = null;
    public TextView exchangeView = null;
    public TextView statusView = null;
    public ImageView typeIcon = null;

    public TextView avgPriceView = null;
    public TextView bidPriceView = null;
    public TextView askPriceView = null;
    public TextView realizedPLView = null;
    public TextView unrealizedPLView = null;
    public TextView marginValueView = null;

    public TextView sellQtyView = null;
    public TextView availQtyView = null;
    public TextView sellingQtyView = null;
    public TextView receivingQtyView = null;
    public TextView acbsReceivingQtyView = null;
    public TextView onHoldQtyView = null;
    public TextView boughtT1View = null;
    public TextView boughtT2View = null;
    public TextView boughtT3View = null;
    public TextView netQtyView = null;
    public TextView bfQtyView = null;
    public TextView longQtyView = null;
    public TextView shortQtyView = null;

    public Button buyButton = null;
    public Button sellButton = null;
    public Button sellView = null;
    public ImageButton transferButton = null;
}
