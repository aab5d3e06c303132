/*
 * Runnable that asks one view to measure and lay itself out again when run.
 */
package app.keypad.v2.grid;

import android.view.View;

public class GridLayoutRequest implements Runnable {

    public final View view;

    public GridLayoutRequest(PairView owner, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }

}
