package app.order.amend;

import android.view.View;

/**
 * Sends a click to AmendOrderView.adjustPrice1 with the clicked view, so that method tells the two
 * buttons apart.
 */
public class ToggleOneClickListener implements View.OnClickListener
{
  public ToggleOneClickListener(AmendOrderView screen)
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
