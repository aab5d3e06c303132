package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustPrice3 with the clicked view as the source.
 */
public class TriggerClickListenerA implements View.OnClickListener
{
  public TriggerClickListenerA(AmendOrderFragment screen)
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
