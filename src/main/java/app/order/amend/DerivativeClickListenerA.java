package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustPrice2 with the clicked view as the source.
 */
public class DerivativeClickListenerA implements View.OnClickListener
{
  public DerivativeClickListenerA(AmendOrderFragment screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderFragment.adjustPrice2(screen, v);
  }

  private final AmendOrderFragment screen;
}
