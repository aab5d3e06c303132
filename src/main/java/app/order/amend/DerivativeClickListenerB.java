package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustPrice2, the same handler DerivativeClickListenerA uses.
 */
public class DerivativeClickListenerB implements View.OnClickListener
{
  public DerivativeClickListenerB(AmendOrderView screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderView.adjustPrice2(screen, v);
  }

  private final AmendOrderView screen;
}
