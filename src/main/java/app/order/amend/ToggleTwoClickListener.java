package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustPrice1, the same handler ToggleOneClickListener uses.
 */
public class ToggleTwoClickListener implements View.OnClickListener
{
  public ToggleTwoClickListener(AmendOrderView screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    AmendOrderView.adjustPrice1(screen, v);
  }

  private final AmendOrderView screen;
}
