package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustPrice3, the same handler TriggerClickListenerA uses.
 */
public class TriggerClickListenerB implements View.OnClickListener
{
  public TriggerClickListenerB(AmendOrderFragment screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderFragment.adjustPrice3(screen, v);
  }

  private final AmendOrderFragment screen;
}
