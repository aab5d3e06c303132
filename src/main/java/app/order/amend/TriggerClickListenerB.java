package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustPrice3, the same handler TriggerClickListenerA uses.
 */
public class TriggerClickListenerB implements View.OnClickListener
{
  public TriggerClickListenerB(AmendOrderView screen)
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
