package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustQty with the clicked view as the source.
 */
public class ResetClickListenerA implements View.OnClickListener
{
  public ResetClickListenerA(AmendOrderFragment screen)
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
