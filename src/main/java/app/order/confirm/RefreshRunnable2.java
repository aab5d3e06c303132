package app.order.confirm;

/**
 * Rebuilds the owner's sections when run.
 */
public class RefreshRunnable2 implements Runnable {
    public final RightSubFragment owner;

    public RefreshRunnable2(RightSubFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rebuildSections();
    }
}
