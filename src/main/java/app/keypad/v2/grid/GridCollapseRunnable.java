/*
 * When run, switches a text view to a fixed two-line height with end ellipsis; setLines sets both
 * minimum and maximum lines.
 */
package app.keypad.v2.grid;

import android.text.TextUtils;
import android.widget.TextView;

public class GridCollapseRunnable implements Runnable {

    public final TextView view;

    public GridCollapseRunnable(PairView owner, TextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setMaxLines(3);
        view.setSingleLine(false);
        view.setLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

}
