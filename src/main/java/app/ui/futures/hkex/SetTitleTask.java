/*
 * Runnable that keeps a text until it runs, then writes it into the view's title label; it skips
 * the write if the title view has not been set.
 */
package app.ui.futures.hkex;

import android.widget.TextView;

public class SetTitleTask implements Runnable {
    public final HkexFuturesView view;
    public final String text;

    public SetTitleTask(HkexFuturesView hkexFuturesView, String str) {
        this.view = hkexFuturesView;
        this.text = str;
    }

    @Override
    public void run() {
        TextView textView = this.view.viewHolder.titleView;
        if (textView != null) {
            textView.setText(this.text);
        }
    }
}
