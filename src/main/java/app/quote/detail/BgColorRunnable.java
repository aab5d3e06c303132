/*
 * Paints the order-queue price row background as a two-colour bar: when run, it reads the quote's
 * bid ratio, picks the bid and ask theme colours and sets a left-to-right RatioBarDrawable on the
 * row layout.
 */
package app.quote.detail;

import android.widget.RelativeLayout;

import app.ui.ThemeKey;
import app.data.context.Quote;
import app.format.StockHelper;
import app.base.Orientation;
import app.base.RatioBarDrawable;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public class BgColorRunnable implements Runnable {
    public final OrderQueueView queueView;
    public final Quote item;


    @Override
    public void run() {
        RelativeLayout rowLayout = this.queueView.priceHolder.rowLayout;
        // A missing row layout means nothing is drawn.
        if (rowLayout != null) {
            double num = this.item.bidRatio;
            // A NaN ratio uses BGCOLOR_ZERO for both sides, so the two halves share one colour.
            boolean isNan = Double.isNaN(num);
            int bidColor = StockHelper.getThemeColor(isNan ? ThemeKey.BGCOLOR_ZERO : ThemeKey.BGCOLOR_ROW_BID);
            int askColor = StockHelper.getThemeColor(isNan ? ThemeKey.BGCOLOR_ZERO : ThemeKey.BGCOLOR_ROW_ASK);
            // Without a ratio the bar is split evenly.
            float resolved = isNan ? 0.5f : (float) num;
            // A bid ratio of 0.3 passes 0.3 with the bid and ask row colours, while NaN passes 0.5
            // with the zero colour on both sides.
            rowLayout.setBackground(new RatioBarDrawable(bidColor, askColor, resolved, Orientation.LR));
        }
    }

    public BgColorRunnable(OrderQueueView qv, Quote specItem) {
        this.queueView = qv;
        this.item = specItem;
    }
}
