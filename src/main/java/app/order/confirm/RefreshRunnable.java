/*
 * Runnable that asks its owning RightSubFragment to rebuild its sections.
 */
package app.order.confirm;

public class RefreshRunnable implements Runnable {
    public final RightSubFragment owner;

    public RefreshRunnable(RightSubFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rebuildSections();
    }
}
