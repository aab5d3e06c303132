/*
 * Runnable that sets the enabled state of the ticket fragment's security key input, refresh
 * button, key container and divider in one pass. Each view is enabled only when both the requested
 * flag and the owner's isRightSubAllowed, read at run time, are true; null views are skipped.
 */
package app.order.confirm;

public class ButtonEnabledUpdater implements Runnable {
    public final RightSubTicketFragment owner; public final boolean enabled;
    public ButtonEnabledUpdater(RightSubTicketFragment minFragment, boolean enabled) {
        this.owner = minFragment;
        this.enabled = enabled;
    }
    @Override
    public void run() {
        if (owner.views.secKeyEdit != null) {
            owner.views.secKeyEdit.setEnabled(enabled && owner.isRightSubAllowed);
        }
        if (owner.views.refreshButton != null) {
            owner.views.refreshButton.setEnabled(enabled && owner.isRightSubAllowed);
        }
        if (owner.views.secKeyContainer != null) {
            owner.views.secKeyContainer.setEnabled(enabled && owner.isRightSubAllowed);
        }
        if (owner.views.divider != null) {
            owner.views.divider.setEnabled(enabled && owner.isRightSubAllowed);
        }
    }
}
