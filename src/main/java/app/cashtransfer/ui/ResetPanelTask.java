package app.cashtransfer.ui;

/** Returns the cash-transfer panel to its input step, optionally resetting the form. */
public class ResetPanelTask implements Runnable {
    public final CashTransferFragment2 owner;
    public final boolean resetPanel;

    public ResetPanelTask(CashTransferFragment2 owner, boolean resetPanel) {
        this.owner = owner;
        this.resetPanel = resetPanel;
    }

    @Override
    public void run() {
        // Without the container the fragment swap below has nothing to target, so nothing is
        // reset.
        if (owner.viewHolder.fragmentContainer == null)
            return;

        // Passing null clears the confirm pane's transfer data without rebinding its labels.
        if (owner.otpFragment != null)
            owner.otpFragment.onRequestCompleted(null);

        if (owner.viewHolder.scrollView != null)
            owner.viewHolder.scrollView.smoothScrollTo(0, 0);

        if (owner.accountFragment != null) {
            if (resetPanel) owner.accountFragment.resetForm();
            // Puts the account form back into the container; earlier steps are cleared from the
            // back stack before commit.
            androidx.fragment.app.FragmentManager fm = owner.getChildFragmentManager();
            if (!fm.isStateSaved())
                fm.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.replace(owner.viewHolder.fragmentContainer.getId(), owner.accountFragment);
            ft.commitAllowingStateLoss();
        }
    }
}
