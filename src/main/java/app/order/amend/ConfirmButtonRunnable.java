/*
 * Restyles the amend screen's confirm button for a buy or sell order, setting the background
 * drawable and the text resource to match. It does nothing while the button is null.
 */
package app.order.amend;

import app.order.R;
import app.order.util.UiUtil;

public class ConfirmButtonRunnable implements Runnable
{
  public ConfirmButtonRunnable(AmendOrderFragment screen, boolean isBuy)
  {
    this.screen = screen;
    this.buy = isBuy;
  }

  @Override
  public void run()
  {
    if (screen.views.btnConfirm != null)
    {
      screen.views.btnConfirm.setBackgroundResource(buy? R.drawable.bg_btn_buy:R.drawable.bg_btn_sell);
      final String text = UiUtil.getResString(buy? R.string.BTN_CONFIRM_AMEND_BUY:R.string.BTN_CONFIRM_AMEND_SELL);
      screen.views.btnConfirm.setText(text);
    }
  }

  private final AmendOrderFragment screen;

  private final boolean buy;
}
