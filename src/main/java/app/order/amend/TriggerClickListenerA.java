package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustPrice3 with the clicked view as the source.
 */
public class TriggerClickListenerA implements View.OnClickListener
{
  public TriggerClickListenerA(AmendOrderView screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderView.adjustPrice3(screen, v);
  }

  private final AmendOrderView screen;
}
