package app.auth.otp;

import androidx.fragment.app.DialogFragment;

/**
 * The GalraTix alert panel that the root activity shows over the screen (tag "galraTixAlert").
 * Its views are filled by ButtonTextUpdater; ClosePageTask sets retainState before dismissing it.
 */
public class QuotePanel extends DialogFragment {
    public final ViewHolder views = new ViewHolder();
    public boolean retainState = false;

    /**
     * Closes the panel. With allowStateLoss the dismissal may run after the host saved its state;
     * fromOnDismiss means the dialog is already gone and only the fragment is removed.
     */
    public void dismiss(boolean allowStateLoss, boolean fromOnDismiss) {
        if (!isAdded()) {
            return;
        }
        if (allowStateLoss || fromOnDismiss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
