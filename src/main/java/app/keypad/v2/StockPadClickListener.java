/*
 * Click listener that hands each click and the clicked view to the static StockPadView.onTagClick
 * handler of its pad.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadClickListener implements View.OnClickListener {

    public final StockPadView pad;

    public StockPadClickListener(StockPadView pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        StockPadView.onTagClick(pad, v);
    }

}
