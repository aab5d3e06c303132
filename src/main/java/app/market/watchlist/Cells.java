package app.market.watchlist;

import android.widget.ImageView;
import android.widget.TextView;

import app.galratix.chart.StockNameView;

/**
 * The cells of one ranked quote row, each bound to one field; a cell the layout lacks stays null.
 */
public class Cells {
    public StockNameView stockName;
    public TextView name;
    public ImageView indexType;
    public TextView caption;
    public TextView price, netChg, pctChg;
    public TextView open, high, low;
    public TextView volume, turnover;
    public TextView afeFlow, pctFluct;
    public TextView fBuyVol, fSellVol, relVol;
    public TextView circle;
    public TextView ceFl;
}
