/*
 * Posted by EquityInfoFragment.onResume, this task scrolls the fragment's composite control to the
 * top, and does nothing if the control is missing.
 */
package c.a.b.u2.b.equity;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public class EquityRefreshTask implements Runnable {
    public final EquityInfoFragment fragment;

    public EquityRefreshTask(EquityInfoFragment equityInfoFragment) {
        this.fragment = equityInfoFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        CompositeCtrl compositeCtrl = this.fragment.holder.compCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.scrollToTop(true);
        }
    }
}
