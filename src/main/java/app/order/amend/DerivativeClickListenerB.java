package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustPrice2, the same handler DerivativeClickListenerA uses.
 */
public class DerivativeClickListenerB implements View.OnClickListener
{
  public DerivativeClickListenerB(AmendOrderFragment screen)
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
