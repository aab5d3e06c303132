/*
 * Runnable that scrolls the owning fragment's composite control back to the top, passing true, and
 * does nothing while that control is still unset.
 */
package app.equity.hk.quote;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public class CtrlShowTask implements Runnable {
    public final EquityHkFragment owner;

    public CtrlShowTask(EquityHkFragment equityHkFragment) {
        this.owner = equityHkFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        CompositeCtrl compositeCtrl = this.owner.viewHolder.compositeCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.scrollToTop(true);
        }
    }
}
