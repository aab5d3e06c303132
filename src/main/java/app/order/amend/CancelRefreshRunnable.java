/*
 * Runnable that calls requestClose on its AmendOrderFragment when run.
 */
package app.order.amend;

public class CancelRefreshRunnable implements Runnable {
    public final AmendOrderFragment owner;

    public CancelRefreshRunnable(AmendOrderFragment view) {
        owner = view;
    }

    @Override
    public void run() {
        owner.requestClose();
    }
}
