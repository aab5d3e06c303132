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

            // A transaction is begun on the child fragment manager so the panel can be replaced in
            // it. Slide-in and slide-out animations are set before the replace call.
            androidx.fragment.app.FragmentManager manager = owner.getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction t = manager.beginTransaction();
            t.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
            t.addToBackStack(null);
            t.replace(owner.viewHolder.fragmentContainer.getId(), owner.otpFragment);
            t.commit();
        }
    }
}
