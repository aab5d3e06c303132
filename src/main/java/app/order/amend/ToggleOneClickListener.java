package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustPrice1 with the clicked view, so that method tells the two
 * buttons apart.
 */
public class ToggleOneClickListener implements View.OnClickListener
{
  public ToggleOneClickListener(AmendOrderFragment screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderFragment.adjustPrice1(screen, v);
  }

  private final AmendOrderFragment screen;
}
