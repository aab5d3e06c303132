package app.cashtransfer.ui;

import app.ui.AnimRes;

public class ScrollAndShowRunnable implements Runnable {
    public final CashTransferFragment2 owner;

    public ScrollAndShowRunnable(CashTransferFragment2 owner){
        this.owner = owner;
    }

    @Override
    public void run(){
        // Without a container there is nowhere to place the confirm fragment, so even the
        // scroll-to-top is skipped.
        if (owner.viewHolder.fragmentContainer == null) return;

        if (owner.viewHolder.scrollView != null)
            owner.viewHolder.scrollView.smoothScrollTo(0, 0);

        CashTransferConfirmFragment fragment = owner.otpFragment;
        if (fragment != null) {
            // The secret-key requirement is refreshed from the owner on every show, so the confirm
            // screen reflects the current OTP state.
            fragment.setSecKeyRequired(owner.isOtpRequired());

            // The fragment manager from P0() is cast to g0 so a transaction object can be built on
            // it. Slide-in and slide-out animations are set before the replace call.
            b.k.a.g0 manager = (b.k.a.g0) owner.P0();
            b.k.a.a_2 t = new b.k.a.a_2(manager);
            t.t(AnimRes.slide_in_right, AnimRes.slide_out_left);
            t.c(null);
            t.s(owner.viewHolder.fragmentContainer.getId(), owner.otpFragment);
            t.f();
        }
    }
}
