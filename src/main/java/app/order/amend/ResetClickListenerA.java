package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustQty with the clicked view as the source.
 */
public class ResetClickListenerA implements View.OnClickListener
{
  public ResetClickListenerA(AmendOrderView screen)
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
