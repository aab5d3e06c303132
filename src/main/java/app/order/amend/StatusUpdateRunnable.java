package app.order.amend;

import app.order.data.order.OrderData;
import app.order.model.OrderStatus;
import app.order.util.TextColorUtil;

/**
 * Sets the status text and colours it by status and side; order must be non-null whenever the
 * label exists.
 */
public class StatusUpdateRunnable implements Runnable
{
  public StatusUpdateRunnable(AmendOrderFragment screen, String text, OrderStatus side, OrderData order)
  {
    this.screen = screen;
    this.text = text;
    this.side = side;
    this.order = order;
  }
  @Override
  public void run()
  {
    if (screen.views.statusValue != null)
    {
      screen.views.statusValue.setText(text);
      TextColorUtil.applyStatusColor(side, screen.views.statusValue, order.bsType, false);
    }
  }

  private final AmendOrderFragment screen;

  private final String text;

  private final OrderStatus side;

  private final OrderData order;
}
