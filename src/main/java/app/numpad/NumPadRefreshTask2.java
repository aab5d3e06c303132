package app.numpad;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Same behaviour as NumPadRefresher.
 */
public class NumPadRefreshTask2 implements Runnable {
    public final TCUCNumPadView numPad;

    public NumPadRefreshTask2(TCUCNumPadView numPad) {
        super();
        this.numPad = numPad;
    }

    @Override
    public void run() {
        numPad.refreshKeyVisibility();
    }
}
