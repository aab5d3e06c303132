/*
 * Runnable that sets a fixed image resource on the host's btnOrderT1 when run and skips the call
 * while that button is null.
 */
package app.ticket.equity;

public class SetImageResourceTask implements Runnable {
    public final EquityOrderFragment host;
    public final int imageResId;

    // == Runnable ==

    @Override
    public void run() {
        if (host.views.btnOrderT1 != null) {
            host.views.btnOrderT1.setImageResource(imageResId);
        }
    }

    // ** constructor **

    public SetImageResourceTask(EquityOrderFragment host, int imageResId) {
        this.host = host;
        this.imageResId = imageResId;
    }
}
