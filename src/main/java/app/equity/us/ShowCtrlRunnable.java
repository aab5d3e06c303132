/*
 * Runnable that calls scrollToTop(true) on the screen's CompositeCtrl, doing nothing while that
 * control is unset.
 */
package app.equity.us;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public class ShowCtrlRunnable implements Runnable {
    public final EquityUsFragment page;

    public ShowCtrlRunnable(EquityUsFragment page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        CompositeCtrl ctrl = page.views.ctrl;
        if (ctrl != null) {
            ctrl.scrollToTop(true);
        }
    }
}
