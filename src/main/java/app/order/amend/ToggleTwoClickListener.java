package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderFragment.adjustPrice1, the same handler ToggleOneClickListener uses.
 */
public class ToggleTwoClickListener implements View.OnClickListener
{
  public ToggleTwoClickListener(AmendOrderFragment screen)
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
