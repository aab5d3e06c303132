package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustQty, the same handler ResetClickListenerA uses.
 */
public class ResetClickListenerB implements View.OnClickListener
{
  public ResetClickListenerB(AmendOrderFragment screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderFragment.adjustQty(screen, v);
  }

  private final AmendOrderFragment screen;
}
