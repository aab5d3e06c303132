/*
 * When run, applies one visibility value to two labels of the queue's row holder, bidCountText and
 * askPriceText, and skips either one if it is null.
 */
package app.quote.detail;

import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public class TextVisibilityRunnable implements Runnable {
    public final OrderQueueView queueView;
    /**
     * This value is passed to setVisibility, so it takes View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public final int visibility;


    @Override
    public void run() {
        TextView textView = this.queueView.priceHolder.bidCountText;
        if (textView != null) {
            textView.setVisibility(this.visibility);
        }
        TextView textView2 = this.queueView.priceHolder.askPriceText;
        if (textView2 != null) {
            textView2.setVisibility(this.visibility);
        }
    }

    public TextVisibilityRunnable(OrderQueueView qv, int iv) {
        this.queueView = qv;
        this.visibility = iv;
    }
}
