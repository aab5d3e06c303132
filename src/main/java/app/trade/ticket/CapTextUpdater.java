/*
 * Copies the order screen's lot label onto all three quantity edit fields as their cap text.
 */
package app.trade.ticket;

public class CapTextUpdater implements Runnable {
    public final OrderTicketFragment orderScreen;

    public CapTextUpdater(OrderTicketFragment orderScreen) {
        this.orderScreen = orderScreen;
    }

    @Override
    public void run() {
        // The label is read when run executes, not at construction, so the latest lotLabel is
        // used; null fields are skipped.
        if (this.orderScreen.views.mainQtyEdit != null) this.orderScreen.views.mainQtyEdit.setCapText(this.orderScreen.lotLabel);
        if (this.orderScreen.views.secondQtyEdit != null) this.orderScreen.views.secondQtyEdit.setCapText(this.orderScreen.lotLabel);
        if (this.orderScreen.views.thirdQtyEdit != null) this.orderScreen.views.thirdQtyEdit.setCapText(this.orderScreen.lotLabel);
    }
}
