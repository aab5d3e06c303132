package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustQty, the same handler ResetClickListenerA uses.
 */
public class ResetClickListenerB implements View.OnClickListener
{
  public ResetClickListenerB(AmendOrderView screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderView.adjustQty(screen, v);
  }

  private final AmendOrderView screen;
}
