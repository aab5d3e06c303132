/*
 * Empties the title and subtitle texts when those views exist, then passes six views of a row to
 * PairView.attachView in a fixed order: separator, value, label, title, hint, subtitle.
 */
package app.keypad.v2.grid;

import android.view.View;
import android.widget.TextView;

public class GridClearRunnable implements Runnable {

    public final PairView owner;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View separatorView;
    public final TextView valueView;
    public final TextView labelView;
    public final TextView hintView;

    public GridClearRunnable(PairView owner, TextView titleView, TextView subtitleView, View separatorView, TextView valueView, TextView labelView, TextView hintView) {
        this.owner = owner;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.separatorView = separatorView;
        this.valueView = valueView;
        this.labelView = labelView;
        this.hintView = hintView;
    }

    @Override
    public void run() {
        if (titleView != null) {
            titleView.setText("");
        }
        if (subtitleView != null) {
            subtitleView.setText("");
        }
        // Only title and subtitle were cleared above; separator, value, label and hint are handed
        // over with whatever they hold.
        PairView.attachView(owner, separatorView);
        PairView.attachView(owner, valueView);
        PairView.attachView(owner, labelView);
        PairView.attachView(owner, titleView);
        PairView.attachView(owner, hintView);
        PairView.attachView(owner, subtitleView);
    }

}
