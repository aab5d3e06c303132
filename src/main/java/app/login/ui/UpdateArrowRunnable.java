/*
 * Marks the agreement icon activated while data usage is off and not activated while it is on;
 * skipped while the holder or its icon is missing.
 */
package app.login.ui;

public class UpdateArrowRunnable implements Runnable {
    public final AccountPage owner;

    public UpdateArrowRunnable(AccountPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.agreementHolder == null) {
            return;
        }
        if (owner.agreementHolder.icon != null) {
            owner.agreementHolder.icon.setActivated(!owner.dataUsageEnabled);
        }
    }
}
