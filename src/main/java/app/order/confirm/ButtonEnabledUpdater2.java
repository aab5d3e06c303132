package app.order.confirm;

/**
 * Same enable rule as ButtonEnabledUpdater: enabled and isRightSubAllowed must both be true.
 */
public class ButtonEnabledUpdater2 implements Runnable {
    public final RightSubTicketFragment owner; public final boolean enabled;
    public ButtonEnabledUpdater2(RightSubTicketFragment minFragment, boolean enabled) {
        this.owner = minFragment;
        this.enabled = enabled;
    }
    @Override
    public void run() {
        // Null checks allow for layouts that lack some of these controls.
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
