/*
 * Runnable that applies one text color to both the nominal and quantity labels of the mini order
 * view. OrderMiniFragment posts it after binding the quantity field.
 */
package app.order.ui;

public class ColorUpdateTask implements Runnable {

    public final int color;
    public final OrderMiniFragment screen;

    public ColorUpdateTask(OrderMiniFragment orderMiniFragment, int i) {
        screen = orderMiniFragment;
        color = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        OrderMiniFragment orderMiniFragment = screen;
        orderMiniFragment.setTextColorOnView(orderMiniFragment.views.nominalText, color);
        OrderMiniFragment orderMiniFragment2 = screen;
        orderMiniFragment2.setTextColorOnView(orderMiniFragment2.views.qtyText, color);
    }
}
