package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustPrice2 with the clicked view as the source.
 */
public class DerivativeClickListenerA implements View.OnClickListener
{
  public DerivativeClickListenerA(AmendOrderView screen)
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
