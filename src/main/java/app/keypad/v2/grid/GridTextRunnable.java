/*
 * Runnable that sets one fixed text on one text view when run, so the change can be queued.
 */
package app.keypad.v2.grid;

import android.widget.TextView;

public class GridTextRunnable implements Runnable {

    public final TextView view;
    public final String text;

    public GridTextRunnable(PairView owner, TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }

}
