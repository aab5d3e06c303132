/*
 * Runnable wrapper that calls refreshKeyVisibility on its pad, so the call can be queued as a
 * task.
 */
package app.numpad;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadRefresher implements Runnable {
    public final TCUCNumPadView numPad;

    public NumPadRefresher(TCUCNumPadView numPad) {
        this.numPad = numPad;
    }

    @Override
    public void run() {
        numPad.refreshKeyVisibility();
    }
}
