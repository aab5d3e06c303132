/*
 * Writes an order status label on the amend screen, then colours it through TextColorUtil from the
 * status code and the order's buy/sell side. The order must be non-null whenever the label exists,
 * or reading bsType throws.
 */
package app.order.amend;

import app.account.model.OrderInfo;
import app.field.OrderStatusCode;
import app.order.util.TextColorUtil;

public class StatusUpdateRunnable implements Runnable
{
  public StatusUpdateRunnable(AmendOrderFragment screen, String text, OrderStatusCode side, OrderInfo order)
  {
    this.screen = screen;
    this.text = text;
    this.side = side;
    this.order = order;
  }
  @Override
  public void run()
  {
    if (screen.views.lblStatus != null)
    {
      screen.views.lblStatus.setText(text);
      TextColorUtil.applyStatusColor(side, screen.views.lblStatus, order.bsType, false);
    }
  }

  private final AmendOrderFragment screen;

  private final String text;

  private final OrderStatusCode side;

  private final OrderInfo order;
}
